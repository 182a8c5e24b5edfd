/*
 * Reports a score upload to the callback as success or failure.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

public class SendScoreHandler extends BaseHandler {
    private Callback callback;

    public SendScoreHandler(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        // Reads code again from the body; any value other than 200 is reported with a fixed
        // upload-failure message instead of the server's text.
        int code = response.get("code").getAsInt();
        if(code == 200){
            callback.onSuceess();
        }else{
            callback.onFail("成绩上传失败");
        }
    }

    @Override
    public void onFail(String data) {
        callback.onFail(data);
    }

    public interface Callback {
        void onSuceess();
        void onFail(String data);
    }
}
