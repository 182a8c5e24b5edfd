/*
 * Turns a leaderboard reply into four lists of ScoreInfo, built by Gson, and hands them with the
 * raw JSON to the callback. The server's kill_top_list and length_top_list fill the total lists,
 * while challenge_kill_top_list and challenge_length_top_list fill the week lists. parseRankInfo
 * is static, so it can parse any such JSON object, not only a live reply.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.net.entity.ScoreInfo;

import java.util.ArrayList;

public class RankInfoHandler extends BaseHandler {
    private RankInfoCallback callback;

    public RankInfoHandler(RankInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        parseRankInfo(response, callback);
    }

    public static void parseRankInfo(JsonObject response, RankInfoCallback callback) {
        // All four arrays must be present. A missing one throws before any callback, which through
        // onOk becomes BaseHandler's data-error onFail.
        JsonObject data = response.get("data").getAsJsonObject();
        JsonArray kill_top_list = data.get("kill_top_list").getAsJsonArray();
        JsonArray length_top_list = data.get("length_top_list").getAsJsonArray();
        JsonArray challenge_kill_top_list = data.get("challenge_kill_top_list").getAsJsonArray();
        JsonArray challenge_length_top_list = data.get("challenge_length_top_list").getAsJsonArray();
        // One Gson instance serves all four conversions.
        Gson gson = new Gson();
        ArrayList<ScoreInfo> totalKillList = new ArrayList<ScoreInfo>();
        ArrayList<ScoreInfo> totalLengthList = new ArrayList<ScoreInfo>();
        ArrayList<ScoreInfo> weekKillList = new ArrayList<ScoreInfo>();
        ArrayList<ScoreInfo> weekLengthList = new ArrayList<ScoreInfo>();
        // Each list keeps the server's order, and an empty array gives an empty list, e.g.
        // kill_top_list [] yields a totalKillArray of size 0.
        for (JsonElement e : kill_top_list) {
            ScoreInfo info = gson.fromJson(e, ScoreInfo.class);
            totalKillList.add(info);
        }

        for (JsonElement e : length_top_list) {
            ScoreInfo info = gson.fromJson(e, ScoreInfo.class);
            totalLengthList.add(info);
        }

        for (JsonElement e : challenge_kill_top_list) {
            ScoreInfo info = gson.fromJson(e, ScoreInfo.class);
            weekKillList.add(info);
        }

        for (JsonElement e : challenge_length_top_list) {
            ScoreInfo info = gson.fromJson(e, ScoreInfo.class);
            weekLengthList.add(info);
        }
        // Each field is replaced by the freshly built list, so RankInfo's initial empty lists
        // matter only when a RankInfo is created elsewhere.
        RankInfo rankInfo = new RankInfo();
        rankInfo.totalKillArray = totalKillList;
        rankInfo.totalLengthArray = totalLengthList;
        rankInfo.weekKillArray = weekKillList;
        rankInfo.weekLengthArray = weekLengthList;
        // 总击杀 总长度 挑战击杀 挑战长度
        callback.onSuccess(rankInfo, response.toString());
    }

    @Override
    public void onFail(String data) {
        // Failures are reported through onError, not onFail as in the other callbacks.
        callback.onError(data);
    }


    public interface RankInfoCallback {
        void onSuccess(RankInfo rankInfo, String json);
        void onError(String data);
    }

    /**
     * Starts with four empty lists so readers never meet null fields.
     */
    public static class RankInfo {
        //总击杀，总长度，挑战击杀，挑战长度
        public ArrayList<ScoreInfo> totalKillArray = new ArrayList<ScoreInfo>();
        public ArrayList<ScoreInfo> totalLengthArray = new ArrayList<ScoreInfo>();
        public ArrayList<ScoreInfo> weekKillArray = new ArrayList<ScoreInfo>();
        public ArrayList<ScoreInfo> weekLengthArray = new ArrayList<ScoreInfo>();
    }

}
