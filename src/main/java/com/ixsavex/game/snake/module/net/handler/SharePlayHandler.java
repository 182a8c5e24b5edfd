/*
 * Forwards only failures to the callback, as the message from BaseHandler; a successful reply is
 * consumed without calling back.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

public class SharePlayHandler extends BaseHandler {

    SharePlayCallback callback;

    public SharePlayHandler(SharePlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        // 不做任何事
    }

    @Override
    public void onFail(String data) {
        callback.onFail(data);
    }


    public interface SharePlayCallback {
        void onSuccess();

        void onFail(String data);
    }
}
