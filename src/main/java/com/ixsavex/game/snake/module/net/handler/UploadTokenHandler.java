/*
 * Parses an upload-token reply. Code 200 yields the token and domain from data; any other code
 * yields the message as a failure. Transport failures reach onFail and are forwarded unchanged.
 * The callback is used without a null check.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

public class UploadTokenHandler extends BaseHandler {
    private Callback callback;
    private String TAG = UploadTokenHandler.class.getSimpleName();
    public UploadTokenHandler(Callback callback){
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject json) {
        int code = json.get("code").getAsInt();
        if (code == 200) {
            JsonObject infoObject = json.get("data").getAsJsonObject();
            String token = infoObject.get("token").getAsString();
            // The domain field becomes the second onSuccess argument, which the Callback interface
            // calls domain.
            String url = infoObject.get("domain").getAsString();
            callback.onSuccess(token, url);
        } else {
            String message = json.get("message").getAsString();
            callback.onFail(message);
        }
    }

    @Override
    public void onFail(String error) {
        callback.onFail(error);
    }

    public interface Callback {
        void onSuccess(String token, String domain);
        void onFail(String msg);
    }
}
