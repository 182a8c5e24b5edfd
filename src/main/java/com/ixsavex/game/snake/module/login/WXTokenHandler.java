/*
 * Pulls the access token and union id out of a successful token response and passes them to the
 * callback, forwarding failures unchanged.
 */
package com.ixsavex.game.snake.module.login;

import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.net.handler.BaseHandler;

public class WXTokenHandler extends BaseHandler {
    WXTokenCallback callback;

    public WXTokenHandler(WXTokenCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject data) {

        // Reads both fields at the top level of the response, not under a data object as
        // LoginHandler does.
        callback.onSuccess(data.get("access_token").getAsString(),
                data.get("unionid").getAsString());
    }

    @Override
    public void onFail(String err) {

        callback.onFail(err);
    }

    public interface WXTokenCallback {

        void onSuccess(String access_token, String unionId);

        void onFail(String err);
    }
}
