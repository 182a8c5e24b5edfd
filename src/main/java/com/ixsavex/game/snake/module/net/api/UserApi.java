/*
 * Updates the logged-in user's profile fields on the device only. Each single-field updater builds
 * a one-entry map and passes it to updateUserInfo, which writes every recognised key through
 * LoginHelper and then reports success. No request is sent, and getUserInfo just returns the
 * stored user through the callback.
 */
package com.ixsavex.game.snake.module.net.api;

import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.handler.UpdateUserInfoHandler;

import java.util.HashMap;

public class UserApi {
    public static void updateNick(String nick, final UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> value = new HashMap<>();
        value.put("nickname", nick);
        updateUserInfo(value, callback);
    }

    public static void updatGender(int gender, final UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> value = new HashMap<>();
        value.put("gender", gender + "");
        updateUserInfo(value, callback);
    }

    /**
     * age arrives as a string and is parsed to an int only inside updateUserInfo.
     */
    public static void updatAge(String age, final UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> value = new HashMap<>();
        value.put("age", age);
        updateUserInfo(value, callback);
    }

    public static void updateAvatar(String avatar, final UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        HashMap<String, String> value = new HashMap<>();
        value.put("avatar", avatar);
        updateUserInfo(value, callback);
    }

    public static void updateUserInfo(HashMap<String, String> userInfo, final UpdateUserInfoHandler.UpdateUserInfoCallback callback) {
        // Keys are matched against the constants below, and unknown keys are ignored. Gender and
        // age go through Integer.valueOf, so a non-numeric value such as "abc" throws
        // NumberFormatException and the loop stops before callback.onSuccess.
        for (String key : userInfo.keySet()) {
            if (nick_name_key.equals(key)) {
                LoginHelper.updateNick(userInfo.get(key));
            } else if (gender_key.equals(key)) {
                LoginHelper.updateGender(Integer.valueOf(userInfo.get(key)));
            } else if (age_key.equals(key)) {
                LoginHelper.updateAge(Integer.valueOf(userInfo.get(key)));
            } else if (avatar_key.equals(key)) {
                LoginHelper.updateAvatar(userInfo.get(key));
            }
        }
        // Called once after all keys are applied; here callback must not be null, unlike in
        // getUserInfo.
        callback.onSuccess();

    }

    private static final String nick_name_key = "nickname";
    private static final String gender_key = "gender";
    private static final String age_key = "age";
    private static final String avatar_key = "avatar";


    public static void getUserInfo(UserLoginCallback callback) {
        // Reads the locally saved user without any request, and a null callback is skipped.
        if(callback != null) {
            callback.onLoginSuccess(LoginHelper.getLoginUser());
        }
    }
}
