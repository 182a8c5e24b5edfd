/*
 * Maps the data block of a successful reply onto a UserShareInfo with Gson and passes it, with the
 * raw JSON text, to the callback.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.net.entity.UserShareInfo;

public class ShareInfoHandler extends BaseHandler {

    ShareInfoCallback callback;

    public ShareInfoHandler(ShareInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        parseShareInfo(response, callback);
    }

    public static void parseShareInfo(JsonObject response, ShareInfoCallback callback) {
        // A null response is ignored. A missing data field throws, which through onOk becomes
        // BaseHandler's data-error onFail.
        if (response != null) {
            JsonObject data = response.get("data").getAsJsonObject();
            // Gson fills only the fields whose names match JSON keys; all others keep their
            // defaults.
            UserShareInfo shareInfo = new Gson().fromJson(data, UserShareInfo.class);
            callback.onSuccess(response.toString(), shareInfo);
        }
    }

    @Override
    public void onFail(String data) {
        callback.onFail(data);
    }


    public interface ShareInfoCallback {
        void onSuccess(String json, UserShareInfo shareInfo);

        void onFail(String data);
    }
}
