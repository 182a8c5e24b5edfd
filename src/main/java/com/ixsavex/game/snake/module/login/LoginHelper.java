/*
 * Keeps the signed-in user in one private SharedPreferences file as separate keys, so single
 * fields can be read or rewritten without loading the whole user. saveLoginUser writes every field
 * of a UserInfo, and getLoginUser rebuilds one, filling defaults for keys never written. The
 * update and get methods each touch one key and write with commit. The stored login type drives
 * isVisitor, isQQUser and isWXUser, and the uid and sid feed the request parameters that
 * SkHttpClient adds. Skin ids are held as one JSON array string.
 */
package com.ixsavex.game.snake.module.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsavex.game.snake.base.SkApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 登录信息存储帮助类
 */

public class LoginHelper {

    private static final String PREF_FILE = "login_user";

    /**
     * Fetched from the application instance once, when the class is initialised, and shared by
     * every method.
     */
    private static SharedPreferences pref =
            SkApplication.getInstance().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);

    public static void saveLoginUser(UserInfo user) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", user.uid);
        editor.putString("nickname", user.nickname);
        editor.putInt("gender", user.gender);
        editor.putInt("age", user.age);
        editor.putString("avatar", user.avatar);
        editor.putLong("register_time", user.register_time);
        editor.putString("register_device_id", user.register_device_id);
        editor.putInt("register_platform", user.register_platform);
        editor.putString("qq_uid", user.qq_uid);
        editor.putString("wechat_uid", user.wechat_uid);
        editor.putInt("coin", user.coin);
        editor.putInt("sprite", user.sprite);
        editor.putInt("shield", user.shield);
        editor.putLong("nickname_update_time", user.nickname_update_time);
        editor.putInt("push_channel", user.push_channel);
        editor.putString("push_id", user.push_id);
        editor.putInt("login_type", user.login_type);
        editor.putString("sid", user.sid);
        // saveSkins uses its own editor and commit, so the skins are stored in a separate write
        // that lands before the user fields below.
        saveSkins(user.skin);
        editor.commit();
    }

    public static UserInfo getLoginUser() {
        UserInfo user = new UserInfo();
        // A missing uid reads back as "-1" here but as an empty string in getUid, and SkHttpClient
        // checks for the empty one.
        user.uid = pref.getString("uid", "-1");
        user.nickname = pref.getString("nickname", "");
        user.gender = pref.getInt("gender", 0);
        user.age = pref.getInt("age", 0);
        user.avatar = pref.getString("avatar", "");
        user.register_time = pref.getLong("register_time", 0);
        user.register_device_id = pref.getString("register_device_id", "");
        user.register_platform = pref.getInt("register_platform", 0);
        user.qq_uid = pref.getString("qq_uid", "");
        user.wechat_uid = pref.getString("wechat_uid", "");
        user.coin = pref.getInt("coin", 0);
        user.sprite = pref.getInt("sprite", 0);
        user.shield = pref.getInt("shield", 0);
        user.nickname_update_time = pref.getLong("nickname_update_time", 0);
        user.push_channel = pref.getInt("push_channel", 0);
        user.push_id = pref.getString("push_id", "");
        // With nothing saved, the user counts as a visitor, both here and in getLoginType.
        user.login_type = pref.getInt("login_type", UserInfo.LOGIN_TYPE_VISITOR);
        user.sid = pref.getString("sid", "");
        user.skin = getSkins();
        return user;
    }

    /**
     * Each updater rewrites one key, and commit writes synchronously before returning, so later
     * reads in the same process see the new value.
     */
    public static void updateLoginType(int type) {
        pref.edit().putInt(UserInfo.KEY_LOGIN_TYPE, type).commit();
    }

    public static void updateGoogleUID(String uid) {
        pref.edit().putString(UserInfo.KEY_GOOGLE_UID, uid).commit();
    }

    public static void updateCoin(int count) {
        pref.edit().putInt(UserInfo.KEY_COIN, count).commit();
    }

    public static void updateShield(int sheild) {
        pref.edit().putInt(UserInfo.KEY_SHIELD, sheild).commit();
    }

    public static void updateSprite(int sprite) {
        pref.edit().putInt(UserInfo.KEY_SPRITE, sprite).commit();
    }

    public static void updateNick(String nickname){
        pref.edit().putString(UserInfo.KEY_NICKNAME, nickname).commit();
    }

    public static void updateGender(int gender) {
        pref.edit().putInt(UserInfo.KEY_GENDER, gender).commit();
    }

    public static void updateAvatar(String avatar) {
        pref.edit().putString(UserInfo.KEY_AVATAR, avatar).commit();
    }

    public static void updateAge(int age) {
        pref.edit().putInt(UserInfo.KEY_AGE, age).commit();
    }

    public static String getGoogleUID() {
        return pref.getString(UserInfo.KEY_GOOGLE_UID, "");
    }

    /**
     * Returns an empty string when no user was saved, and SkHttpClient then sends neither uid nor
     * sid.
     */
    public static String getUid() {
        return pref.getString("uid", "");
    }

    public static String getSid() {
        return pref.getString("sid", "");
    }

    public static String getAvatar() {
        return pref.getString("avatar", "");
    }

    public static int getLoginType() {
        return pref.getInt("login_type", UserInfo.LOGIN_TYPE_VISITOR);
    }

    public static int getShield() {
        return pref.getInt(UserInfo.KEY_SHIELD, 0);
    }

    public static int getSprite() {
        return pref.getInt(UserInfo.KEY_SPRITE, 0);
    }

    public static int getCoin() {
        return pref.getInt(UserInfo.KEY_COIN, 0);
    }

    /**
     * Reads the stored type, so it reflects the last saveLoginUser or updateLoginType call, and it
     * is true when neither has run.
     */
    public static boolean isVisitor() {
        return getLoginType() == UserInfo.LOGIN_TYPE_VISITOR;
    }

    public static boolean isQQUser() {
        return getLoginType() == UserInfo.LOGIN_TYPE_QQ;
    }

    public static boolean isWXUser() {
        return getLoginType() == UserInfo.LOGIN_TYPE_WX;
    }

    /**
     * Kept under its own key, apart from nickname, which saveLoginUser overwrites on every login.
     */
    public static void saveVisitorNick(String nick) {
        pref.edit().putString("visitor_nick", nick).commit();
    }

    public static String getVisitorNick() {
        return pref.getString("visitor_nick", "");
    }

    /**
     * Replaces the stored list; for example, ids 3 and 7 are written as the string "[3,7]".
     */
    public static void saveSkins(List<Integer> skins) {
        JSONArray jsonArray = new JSONArray();
        for (int id : skins) {
            jsonArray.put(id);
        }
        pref.edit().putString(UserInfo.KEY_SKIN, jsonArray.toString()).commit();
    }

    /**
     * A missing key parses as "[]" and gives an empty list. If the stored string cannot be parsed,
     * or an item is not an int, the exception is printed and the ids read up to that point are
     * returned.
     */
    public static List<Integer> getSkins() {
        List<Integer> skins = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(pref.getString(UserInfo.KEY_SKIN, "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                int id = jsonArray.getInt(i);
                skins.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return skins;
    }

    /**
     * Unlike saveSkins, this appends to what is stored and keeps duplicates: stored [3] plus [3,
     * 5] becomes [3,3,5]. On a parse error, nothing is written.
     */
    public static void updateSkins(List<Integer> skins) {
        try {
            JSONArray jsonArray = new JSONArray(pref.getString(UserInfo.KEY_SKIN, "[]"));
            for (int id : skins) {
                jsonArray.put(id);
            }
            pref.edit().putString(UserInfo.KEY_SKIN, jsonArray.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
