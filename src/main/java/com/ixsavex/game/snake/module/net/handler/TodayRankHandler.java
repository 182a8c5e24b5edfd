/*
 * Turns a server reply holding today's top endless and challenge entries into a single callback
 * call with two nickname and score pairs. onOk reads the data object, and onFail passes the error
 * message on unchanged.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

public class TodayRankHandler extends BaseHandler {
    TodayRankCallback callback;

    public TodayRankHandler(TodayRankCallback todayRankCallback) {
        callback = todayRankCallback;
    }
    @Override
    public void onOk(JsonObject json) {
        JsonObject data = json.get("data").getAsJsonObject();
        // These defaults are used when a mode's top entry is JSON null: an empty nickname and a
        // score of 0. The callback therefore always receives four values.
        String endlessNickName = "";
        int endlessScore = 0;
        String challengeNickName = "";
        int challengeScore = 0;
        // Only an explicit JSON null skips parsing. The key must still be present, because Gson's
        // get returns null for a missing key and this call would then throw.
        if (!data.get("endless_top_info").isJsonNull()) {
            JsonObject obj = data.get("endless_top_info").getAsJsonObject();
            endlessNickName = obj.get("nickname").getAsString();
            endlessScore = obj.get("score").getAsInt();
        }
        if (!data.get("challenge_top_info").isJsonNull()) {
            JsonObject obj2 = data.get("challenge_top_info").getAsJsonObject();
            challengeNickName = obj2.get("nickname").getAsString();
            challengeScore = obj2.get("score").getAsInt();
        }
        callback.onSuccess(endlessNickName, endlessScore, challengeNickName, challengeScore);
    }

    @Override
    public void onFail(String msg) {
        callback.onFail(msg);
    }

    public interface TodayRankCallback {
        void onSuccess(String endlessNickName,int endlessScore, String challengeNickName, int challengeScore);
        void onFail(String msg);
    }
}
