/*
 * Stores the chosen game mode and the saved remaining time in GamePrefUtil under fixed keys, and
 * turns seconds into a clock string and a mode into its display name. Reads fall back to the
 * time-limit mode and to the full TIME_LIMIT when nothing is stored.
 */
package com.ixsavex.game.snake.module.game;

import com.ixsavex.game.snake.helper.pref.GamePrefUtil;

public class GameTypeUtil {
    private static final String PREF_KEY = "game_type";
    private static final String REMAIN_TIME = "REMAIN_TIME";
    public static final int GAME_TYPE_ENDLESS = 1;//无尽模式
    public static final int GAME_TYPE_TIME_LIMIT = 2;//限时模式

    /**
     * This is the length of a timed game in seconds, 300 or five minutes, and also the default
     * remaining time.
     */
    public static final int TIME_LIMIT = 5 * 60;
    
    /**
     * 将数字转为时间类型字符串
     */
    public static String getTimeString(int remainTime) {
        StringBuilder format = new StringBuilder();
        // A leading 0 is always added before the minutes, and seconds below 10 get their own 0:
        // 125 gives 2 minutes and 5 seconds, so "02:05".
        format.append("0");
        int seconds = remainTime % 60;
        format.append(remainTime / 60).append(":").append(seconds < 10 ? "0" + seconds : seconds);
        return format.toString();
    }

    public static void setGameType(int type) {
        GamePrefUtil.getInstance().setInt(PREF_KEY, type);
    }



    public static int getGameType() {
        return GamePrefUtil.getInstance().getInt(PREF_KEY, GAME_TYPE_TIME_LIMIT);
    }

    public static void saveRemainTime(int remainTime) {
        GamePrefUtil.getInstance().setInt(REMAIN_TIME, remainTime);
    }

    public static int getRemainTime() {
        return GamePrefUtil.getInstance().getInt(REMAIN_TIME, TIME_LIMIT);
    }

    public static String getGameTypeName(int gameType) {
        // Any value other than GAME_TYPE_TIME_LIMIT, not only GAME_TYPE_ENDLESS, gets the
        // endless-mode name.
        return gameType == GAME_TYPE_TIME_LIMIT ? "限时模式" : "无尽模式";
    }
}
