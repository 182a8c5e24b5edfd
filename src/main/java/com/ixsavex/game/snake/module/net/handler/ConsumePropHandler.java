/*
 * Reports a prop-consumption reply either as bare success or as the failure message from
 * BaseHandler, ignoring the body; with a null callback both paths do nothing.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

/**
 * 只是响应resultCode的接口，使用此Handler
 * 消费道具
 */
public class ConsumePropHandler extends BaseHandler {

    CommonCallback callback;

    public ConsumePropHandler(CommonCallback callback) {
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
        void onNotEnough(int code);
        void onFail(String response);
    }
}
