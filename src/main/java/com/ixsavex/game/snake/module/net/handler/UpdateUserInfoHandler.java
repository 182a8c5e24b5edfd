/*
 * Handles the reply to a user-info update. A null data field counts as success; any other value
 * counts as failure and carries the server message. The callback may be null, and then results are
 * dropped after any side effects.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.login.LoginHelper;

public class UpdateUserInfoHandler extends BaseHandler {
    UpdateUserInfoCallback callback;

    public UpdateUserInfoHandler(UpdateUserInfoCallback updateUserInfoCallback) {
        callback = updateUserInfoCallback;
    }

    @Override
    public void onOk(JsonObject json) {
        if (json.get("data").isJsonNull()) {
            // On success, a visitor's current login nickname is saved as the visitor nick before
            // the callback runs.
            if (LoginHelper.isVisitor()) {
                LoginHelper.saveVisitorNick(LoginHelper.getLoginUser().nickname);
            }
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            // A non-null data field is treated as an error, and the reply's message field becomes
            // the failure text.
            String errMsg = json.get("message").getAsString();
            json.get("data").getAsJsonObject();
            if (callback != null) {
                callback.onFail(errMsg);
            }
        }
    }

    @Override
    public void onFail(String error) {
        if (callback != null) {
            callback.onFail(error);
        }
    }

    public interface UpdateUserInfoCallback {
        void onSuccess();

        void onFail(String error);
    }
}
