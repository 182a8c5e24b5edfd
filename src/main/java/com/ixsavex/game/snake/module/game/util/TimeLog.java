/*
 * One shared stopwatch: mark stores the current time, and log prints the milliseconds since the
 * last mark under the given key.
 */
package com.ixsavex.game.snake.module.game.util;

import android.util.Log;

public class TimeLog {
    private static long time;
    public static void mark() {
        time = System.currentTimeMillis();
    }

    public static void log(String key) {
        long current = System.currentTimeMillis();
        long elapsed = current - time;
        Log.i("999", "----->TimeLog " + key + " time=" + elapsed);
    }

}
