package com.ixsavex.game.snake.module.util;

import android.content.Context;

/**
 * Unit conversion for views.
 */
public class DensityUtils {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
