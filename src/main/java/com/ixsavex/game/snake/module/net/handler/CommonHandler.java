/*
 * Reduces a reply to success or failure: onOk ignores the body and signals success, while onFail
 * passes on the message from BaseHandler. A null callback makes both do nothing.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

/**
 * 一些只是响应resultCode的接口，使用此Handler
 */
public class CommonHandler extends BaseHandler{

    CommonCallback callback;

    public CommonHandler(CommonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onFail(String data) {
        if (callback != null) {
            callback.onFail(data);
        }
    }

    public interface CommonCallback {
        void onSuccess();

        void onFail(String response);
    }
}
