/*
 * Turns a login response into a saved local session. On success it reads the user object with Gson
 * and copies the login type and session id from the surrounding data onto it. It then persists the
 * user through LoginHelper, records the nickname for visitors, hands any skin id list to
 * UserSkinManager and passes the user to the callback. A response without user_info, or a request
 * failure, also goes to the callback: the first as onLoginSuccess(null), the second as onFail.
 */
package com.ixsavex.game.snake.module.login;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;

public class LoginHandler extends BaseHandler {

    UserLoginCallback callback;

    public LoginHandler(UserLoginCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject data) {
        JsonObject res = data.get("data").getAsJsonObject();
        //json中有user_info才算登录成功
        if (res.has("user_info")) {
            JsonObject user = res.get("user_info").getAsJsonObject();
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(user, UserInfo.class);
            int loginType = res.get("login_type").getAsInt();
            String sid = res.get("sid").getAsString();
            // login_type and sid sit beside user_info, not inside it, so they are set after Gson
            // fills the rest.
            userInfo.login_type = loginType;
            userInfo.sid = sid;

            LoginHelper.saveLoginUser(userInfo);
            // This must follow saveLoginUser, because isVisitor reads the login type back from
            // preferences.
            if (LoginHelper.isVisitor()) {
                LoginHelper.saveVisitorNick(userInfo.nickname);
            }
            if (res.has("skin")) {
                JsonArray skin = res.get("skin").getAsJsonArray();
                ArrayList<Integer> skinList = new ArrayList<>();
                for (JsonElement s : skin) {
                    skinList.add(s.getAsInt());
                }
                UserSkinManager.getInstance().setSkinIds(skinList);
            }
            if (null != callback) {
                callback.onLoginSuccess(userInfo);
            }
        } else {
            //登录失败
            if (null != callback) {
                callback.onLoginSuccess(null);
            }
        }
    }

    @Override
    public void onFail(String err) {
        if (null != callback) {
            callback.onFail(err);
        }
    }
}
