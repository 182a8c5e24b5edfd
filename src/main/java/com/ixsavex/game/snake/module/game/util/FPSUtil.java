/*
 * Every 100 calls, averages the frame time and reports FPS through the callback. The first window
 * only records a start time.
 */
package com.ixsavex.game.snake.module.game.util;

import com.ixsavex.game.snake.module.game.SnakeSurfaceView;

public class FPSUtil {
    public static float mFPS;
    private static long lastMillis;
    private static int frameCount;

    public static void count(SnakeSurfaceView.GameStatusCallback callback) {
        frameCount++;
        if (frameCount >= 100) {
            frameCount = 0;
            long current = System.currentTimeMillis();
            if (lastMillis > 0) {
                // 100 frames in 2000 ms give 20 ms each, so 50 FPS.
                mFPS = 1000 / ((current - lastMillis) / 100f);
                callback.onFPSRefresh(mFPS);
            }
            lastMillis = current;
        }
    }
}
