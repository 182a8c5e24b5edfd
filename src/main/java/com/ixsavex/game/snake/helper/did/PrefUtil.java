/*
 * Stores small settings in a private SharedPreferences file named "snake" through one lazily
 * created shared instance. Getters return the stored value or the caller's default. Each setter
 * and clear writes with commit, so the change is on disk when the call returns. The constructor
 * opens the preferences through SkApplication.getInstance().
 */
package com.ixsavex.game.snake.helper.did;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsavex.game.snake.base.SkApplication;

public class PrefUtil {

    public static final String TAG = "com.ixsavex.game.snake.helper.did.PrefUtil";

    public static final String KEY_COIN = "key_coin";

    private static final String PREF_NAME = "snake";
    private static PrefUtil sInstance;

    public static PrefUtil getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (PrefUtil.class) {
                if (sInstance == null) {
                    sInstance = new PrefUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences mPref;

    private PrefUtil() {
        mPref = SkApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }


    public void setString(String key, String value) {
        // commit blocks until the write finishes; its success flag is ignored.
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


    public void setLong(String key, Long value) {
        // The boxed Long is unboxed, so a null value throws NullPointerException.
        mPref.edit().putLong(key, value).commit();
    }

    public Boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void setBoolean(String key, Boolean value) {
        mPref.edit().putBoolean(key, value).commit();
    }

    /**
     * Removes only this key; other settings in the file stay.
     */
    public void clear(String key) {
        mPref.edit().remove(key).commit();
    }

}
