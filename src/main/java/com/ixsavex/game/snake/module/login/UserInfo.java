/*
 * Holds one user's profile, currency counts, session id and login method as public fields. Gson
 * fills them from the login response, and LoginHelper copies them to and from preferences. The
 * KEY_ constants are the preference keys LoginHelper uses for its single-field reads and updates.
 * The LOGIN_TYPE_ constants are the values compared against the stored login type.
 */
package com.ixsavex.game.snake.module.login;

import java.util.List;

/**
 * 用户信息
 */

public class UserInfo {

    public static final String KEY_UID = "uid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_AGE = "age";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_REGISTER_TIME = "register_time";
    public static final String KEY_REGISTER_DEVICE_ID = "register_device_id";
    public static final String KEY_REGISTER_PLATFORM = "register_platform";
    public static final String KEY_QQ_UID = "qq_uid";
    public static final String KEY_WECHAT_UID = "wechat_uid";
    public static final String KEY_COIN = "coin";
    public static final String KEY_SPRITE = "sprite";
    public static final String KEY_SHIELD = "shield";
    public static final String KEY_NICKNAME_UPDATE_TIME = "nickname_update_time";
    public static final String KEY_PUSH_CHANNEL = "push_channel";
    public static final String KEY_PUSH_ID = "push_id";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_SID = "sid";
    public static final String KEY_GOOGLE_UID = "google_uid";
    public static final String KEY_SKIN = "skin";

    /**
     * These values are stored under login_type in preferences, so they must not change.
     */
    public static final int LOGIN_TYPE_VISITOR = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE_WX = 3;
    public static final int LOGIN_TYPE_GOOGLE = 4;
    public static final int LOGIN_TYPE_OPPO = 5;

    /**
     * String fields start as empty strings, so a UserInfo built with new, or parsed from JSON that
     * lacks the field, has no null there.
     */
    public String uid = "";
    public String nickname = "";
    public int gender; // 1 = man, 2 = female
    public int age;
    public String avatar = "";
    public long register_time;
    public String register_device_id = "";
    public int register_platform;
    public String qq_uid = "";
    public String wechat_uid = "";
    public int coin;  //金币数量
    public int sprite;
    public int shield;
    public long nickname_update_time; // 最后一次更新昵称时间
    public int push_channel; // 推送channel
    public String push_id = ""; // 推送id
    public int login_type = LOGIN_TYPE_VISITOR; // 登录方式，1游客 2QQ 3微信 4google play
    public String sid = ""; //登录时的session_id
    /**
     * Left null unless set; getLoginUser fills it from the stored JSON array.
     */
    public List<Integer> skin; //用户皮肤


    /**
     * gender 1 is male and 2 is female; any other value, such as the default 0, makes both isMale
     * and isFemale false.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public boolean isFemale() {
        return gender == 2;
    }
}
