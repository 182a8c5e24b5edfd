/*
 * A singleton over the private "game_info" SharedPreferences, offering typed getters and setters
 * keyed by the constants below. Each setter calls commit(), which writes to disk on the calling
 * thread before it returns. The static helpers for the novice-gift flag and the free-sprite
 * timestamp go through the same singleton.
 */
package com.ixsavex.game.snake.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsavex.game.snake.base.SkApplication;

public class GamePrefUtil {

    public static final String TAG = GamePrefUtil.class.getName();

    public static final String NAME = "name";
    public static final String SKIN_ID  = "skin_id";                    // 当前皮肤
    public static final String IS_OPERATE_LEFT = "is_operate_left";     // 左右手设置
    public static final String IS_HAVA_NOVICIATE_GIFT = "noviciate_gift"; // 是否有新手礼包
    public static final String GET_FREE_SPRITE_TIMESTAMP = "get_free_timestamp"; // 上一次领取免费精灵的时间戳
    public static final String GAME_PRIVACY_TEXT = "GAME_PRIVACY_TEXT";
    public static final String GAME_BG_VOC = "game_bg_voc";
    public static final String GAME_VOC = "game_voc";
    private static GamePrefUtil sInstance;
    private static final String PREF_NAME = "game_info";
    private SharedPreferences mPref;

    /**
     * Built lazily on the first call, with a check repeated inside the class lock. The constructor
     * needs SkApplication.getInstance() to be available by then.
     */
    public static GamePrefUtil getInstance() {
        if (null == sInstance) {
            synchronized (GamePrefUtil.class) {
                if (null == sInstance) {
                    sInstance = new GamePrefUtil();
                }
            }
        }
        return sInstance;
    }

    private GamePrefUtil() {
        mPref = SkApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit() blocks until the write finishes; its boolean result is ignored here.
        mPref.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }

    /**
     * putLong takes a primitive, so a null Long throws NullPointerException on unboxing; the same
     * holds for setBoolean.
     */
    public void setLong(String key, Long value) {
        mPref.edit().putLong(key, value).commit();
    }

    /**
     * Boxes the primitive from SharedPreferences, so the result is never null.
     */
    public Boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void setBoolean(String key, Boolean value) {
        mPref.edit().putBoolean(key, value).commit();
    }

    public void clear(String key) {
        mPref.edit().remove(key).commit();
    }

    public static boolean isHaveNoviciateGift() {
        return GamePrefUtil.getInstance().getBoolean(IS_HAVA_NOVICIATE_GIFT, false);
    }

    public static void setHaveNoviciateGift(boolean isHaveNoviciateGift) {
        GamePrefUtil.getInstance().setBoolean(IS_HAVA_NOVICIATE_GIFT, isHaveNoviciateGift);
    }


    public static long getLastFreeSpriteTimeStamp() {
        // A key that was never saved returns this fixed default, never -1, and FreeSpriteUtil
        // relies on that when it falls back to the preferences.
        return GamePrefUtil.getInstance().getLong(GET_FREE_SPRITE_TIMESTAMP, 1477929600000L);
    }

    public static void setLastFreeSpriteTimeStamp(long timeStamp) {
        GamePrefUtil.getInstance().setLong(GET_FREE_SPRITE_TIMESTAMP, timeStamp);
    }

}
