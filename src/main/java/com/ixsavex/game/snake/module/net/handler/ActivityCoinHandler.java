/*
 * Turns a successful coin-claim reply into a message for the callback, using the server's
 * data.text or a default claim-success text when that text is empty.
 */
package com.ixsavex.game.snake.module.net.handler;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.JsonObject;

public class ActivityCoinHandler extends BaseHandler {

    private Callback callback;

    public ActivityCoinHandler( Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        JsonObject data = response.getAsJsonObject("data");
        // A missing data or text field throws here, and BaseHandler then reports onFail with its
        // data-error message.
        String text = data.get("text").getAsString();
        // TextUtils.isEmpty is true for both null and "", so either gives the default text.
        if (TextUtils.isEmpty(text)) {
            text = "领取成功";
        }
        if (callback != null) {
            callback.onSuccess(text);
        }
    }

    @Override
    public void onFail(String data) {
        if (callback != null) {
            callback.onFailure(data);
        }
    }

    public interface Callback {

        void onSuccess(@NonNull String text);

        void onFailure(@NonNull String msg);
    }

}
