package com.ixsavex.game.snake.module.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * Game preferences: flags, the best scores ("KILL", "LENGTH") and their weekly bests, and whether
 * the player rated the game.
 */
public class SPUtils {

    private static final String PREF_NAME = "sp_utils";
    private static final String KEY_RATE_ON_STORE = "RATE_ON_STORE";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SPUtils sInstance;
    private final SharedPreferences mPref;

    private SPUtils(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SPUtils(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void put(String key, boolean value) {
        mPref.edit().putBoolean(key, value).commit();
    }

    public void put(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    /**
     * The key of this week's best for type ("KILL" or "LENGTH"), e.g. "LENGTH_WEEK_2850". Weeks
     * start on Monday, local time.
     */
    public String getWeekScoreKey(String type) {
        long now = System.currentTimeMillis();
        long localDay = (now + TimeZone.getDefault().getOffset(now)) / DAY_MILLIS;
        // Day 0 (1970-01-01) was a Thursday; adding 3 makes each week begin on a Monday.
        return type + "_WEEK_" + (localDay + 3) / 7;
    }

    public int getWeekScore(String type) {
        return getInt(getWeekScoreKey(type), 0);
    }

    public void saveWeekScore(String type, int score) {
        put(getWeekScoreKey(type), score);
    }

    /**
     * The all-time best length that the game-over view stores under "LENGTH".
     */
    public int getBestLengthScore() {
        return getInt("LENGTH", 0);
    }

    public boolean isRateOnStore() {
        return getBoolean(KEY_RATE_ON_STORE, false);
    }

    public void saveRateOnStore() {
        put(KEY_RATE_ON_STORE, true);
    }
}
