/*
 * Starts each login path. A visitor login is built entirely on the device, while the QQ, WeChat,
 * bind and logout calls post to the server and route replies through LoginHandler. The visitor
 * path fills a UserInfo with default coins, items and skins, a random avatar and a time-based uid.
 * It then stores the user through LoginHelper, copies its skins into UserSkinManager and reports
 * success. The countdown config step sends no request and reports success at once.
 */
package com.ixsavex.game.snake.module.net.api;

import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHandler;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.SkHttpClient;
import com.ixsavex.game.snake.module.net.UrlConfig;
import com.ixsavex.game.snake.module.net.handler.CountDownConfigHandler;
import com.ixsavex.game.snake.module.util.NativeData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class LoginApi {

    /**
     * 游客登录
     */
    public static void doVisitorLogin(UserLoginCallback callback) {
        // Visitor accounts are created locally with no request, so the callback fires
        // synchronously on the calling thread.
        final UserInfo userInfo = new UserInfo();
        userInfo.register_platform = 2;
        userInfo.register_time = System.currentTimeMillis();
        userInfo.coin = NativeData.DEFAULT_COIN;
        userInfo.sprite = NativeData.DEFAULT_SPIRIT;
        userInfo.shield = NativeData.DEFAULT_SHIELD;
        userInfo.avatar = getAvatar();
        userInfo.nickname = "游客";
        userInfo.login_type = UserInfo.LOGIN_TYPE_VISITOR;
        userInfo.sid = "";
        // The uid comes from getUserId, so two visitors created in the same second differ only in
        // its three random digits.
        userInfo.uid = getUserId();
        userInfo.skin = Arrays.asList(NativeData.DEFAULT_SKINS);
        // The skin list below is read back through LoginHelper.getLoginUser rather than from
        // userInfo, so the user has to be saved first.
        LoginHelper.saveLoginUser(userInfo);
        if (LoginHelper.isVisitor()) {
            LoginHelper.saveVisitorNick(userInfo.nickname);
        }
        // 把登录用户的皮肤Id赋值到UserSkinManager
        ArrayList<Integer> skinList = (ArrayList<Integer>) LoginHelper.getLoginUser().skin;
        UserSkinManager.getInstance().setSkinIds(skinList);
        // A null callback is skipped, but the user is still saved and the skins applied.
        if(callback != null) {
            callback.onLoginSuccess(userInfo);
        }

    }

    /**
     * qq登录
     */
    public static void qqLoginWithToken(String access_token, String qq_uid, UserLoginCallback callback) {
        HashMap<String, String> request = new HashMap<>();
        request.put("access_token", access_token);
        request.put("qq_uid", qq_uid);
        // The reply is parsed by LoginHandler, which reports to callback; the token and id are
        // sent exactly as given.
        SkHttpClient.post(UrlConfig.LOGIN_API_QQ_LOGIN, request, new LoginHandler(callback));
    }

    /**
     * 微信登录
     */
    public static void wxLoginWithToken(String access_token, String wx_uid, UserLoginCallback callback) {
        HashMap<String, String> request = new HashMap<>();
        request.put("access_token", access_token);
        // The WeChat id is sent under the key openid, not wx_uid.
        request.put("openid", wx_uid);
        SkHttpClient.post(UrlConfig.LOGIN_API_WACHAT_LOGIN, request, new LoginHandler(callback));
    }

    public static void bindUser(int inherit, UserLoginCallback callback) {
        HashMap<String, String> request = new HashMap<>();
        // inherit is sent as its decimal string.
        request.put("inherit", inherit + "");
        SkHttpClient.post(UrlConfig.LOGIN_API_BIND, request, new LoginHandler(callback));
    }

    /**
     * Makes no request and leaves CountDownConfig untouched: it calls callback.onSuccess
     * synchronously, so callback must not be null.
     */
    public static void getCountDownConfig(final CountDownConfigHandler.InitCallBack callback) {
        callback.onSuccess();
    }

    public static void doLogout(UserLoginCallback callback){
        // Logout posts an empty form, and its reply goes through LoginHandler like the login
        // calls.
        SkHttpClient.post(UrlConfig.LOGIN_API_LOGOUT, new HashMap<String, String>(), new LoginHandler(callback));
    }

    /**
     * 游客随机生成uid
     */
    public static String getUserId() {
        String userId = "";
        // The pattern yields 14 digits, year down to second, from the device clock in the default
        // time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        userId = simpleDateFormat.format(date);

        Random random = new Random();
        String digits = "";
        // Appends three random digits of 0 to 9, so the id is always 17 digits, e.g. the 14-digit
        // timestamp followed by "407".
        for (int i = 0; i < 3; i++) {
            int digit = random.nextInt(10);
            digits += digit;
        }
        userId += digits;
        return userId;
    }

    /**
     * 游客随机生成头像
     */
    public static String getAvatar() {
        // nextInt(17) picks 0 to 16, giving names from avatar_0.png to avatar_16.png.
        int index = new Random().nextInt(17);
        return "avatar_" + index + ".png";
    }
}
