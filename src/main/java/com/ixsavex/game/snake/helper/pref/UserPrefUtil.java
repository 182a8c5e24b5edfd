/*
 * Stores strings per logged-in user in the private "user_pref" preferences by appending the
 * current uid to each key. Users of one device therefore keep separate values under the same
 * logical key.
 */
package com.ixsavex.game.snake.helper.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.login.LoginHelper;

public class UserPrefUtil {
    public static final String LOCAL_AVATAR_URL = "local_avatar_url";

    private static UserPrefUtil sInstance;
    private static final String PREF_NAME = "user_pref";
    private SharedPreferences mPref;

    /**
     * Built on the first call with no locking, from SkApplication's context.
     */
    public static UserPrefUtil getInstance() {
        if (null == sInstance) {
            sInstance = new UserPrefUtil();
        }
        return sInstance;
    }

    private UserPrefUtil() {
        mPref = SkApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        mPref.edit().putString(getKey(key), value).commit();
    }

    public String getString(String key) {
        // A key with no stored value for the current uid gives an empty string.
        return mPref.getString(getKey(key), "");
    }

    /**
     * The uid is read on each call, so after a login change the same key reads a different entry.
     * For example, "local_avatar_url" with uid 42 becomes "local_avatar_url42".
     */
    private String getKey(String key) {
        return key + LoginHelper.getUid();
    }
}
