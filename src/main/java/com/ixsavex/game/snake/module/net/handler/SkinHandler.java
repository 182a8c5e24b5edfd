/*
 * Reads the list of skin ids from a successful reply's data.skin array and passes it, with the raw
 * JSON text, to the callback.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SkinHandler extends BaseHandler {

    SkinCallback callback;

    public SkinHandler(SkinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        parseSkinInfo(response, callback);
    }

    public static void parseSkinInfo(JsonObject response, SkinCallback callback) {
        // A null response is skipped with no callback; a missing data or skin field throws, which
        // BaseHandler reports as onFail when reached through onOk.
        if (response != null) {
            JsonObject data = response.get("data").getAsJsonObject();
            JsonArray skin = data.get("skin").getAsJsonArray();
            ArrayList<Integer> skinList = new ArrayList<>();
            // Ids keep the server's order and duplicates stay, e.g. [3, 1, 3] gives [3, 1, 3]; a
            // non-numeric element throws.
            for (JsonElement e : skin) {
                int id = e.getAsInt();
                skinList.add(id);
            }

            callback.onSuccess(response.toString(), skinList);
        }
    }

    @Override
    public void onFail(String data) {
        // callback must not be null here, nor in parseSkinInfo.
        callback.onFail(data);
    }


    public interface SkinCallback {
        void onSuccess(String json, ArrayList<Integer> skinList);

        void onFail(String data);
    }
}
