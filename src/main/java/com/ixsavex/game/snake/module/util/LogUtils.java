/*
 * Thin wrappers over android.util.Log at verbose, info, warning and error levels, all under one
 * tag and gated by the LOG_OPEN switch. Each format overload builds the message with String.format
 * and passes it to the plain-text method.
 */
package com.ixsavex.game.snake.module.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    private static final String TAG = "snake";
    //如果为false日志不打印
    private static final boolean LOG_OPEN = true;


    public static void v(String text) {
        if (LOG_OPEN) {
            // Null or empty messages are dropped rather than logged.
            if (!TextUtils.isEmpty(text)) {
                Log.v(TAG, text);
            }
        }
    }

    public static void v(String format, Object... args) {
        // Formatting runs even when LOG_OPEN is false, and a bad pattern throws from
        // String.format.
        v(String.format(format, args));
    }

    public static void i(String text) {
        if (LOG_OPEN) {
            if (!TextUtils.isEmpty(text)) {
                Log.i(TAG, text);
            }
        }
    }

    public static void i(String format, Object... args) {
        i(String.format(format, args));
    }

    public static void w(String text) {
        if (LOG_OPEN) {
            if (!TextUtils.isEmpty(text)) {
                Log.w(TAG, text);
            }
        }
    }

    public static void w(String format, Object... args) {
        w(String.format(format, args));
    }

    public static void e(String text) {
        if (LOG_OPEN) {
            if (!TextUtils.isEmpty(text)) {
                Log.e(TAG, text);
            }
        }
    }

    public static void e(String format, Object... args) {
        e(String.format(format, args));
    }
}
