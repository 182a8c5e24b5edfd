package com.ixsavex.game.snake.module.game.util;

import android.util.DisplayMetrics;

import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.util.DensityUtils;

/**
 * Screen size in pixels and dp conversion, from the application's display metrics. The game
 * surface fills the window, so these are the sizes the renderer gets.
 */
public class ScreenUtil {

    private static DisplayMetrics getMetrics() {
        return SkApplication.getInstance().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    /**
     * dp to px, rounded, as DensityUtils does for the application.
     */
    public static int dip2px(float dpValue) {
        return DensityUtils.dip2px(SkApplication.getInstance(), dpValue);
    }
}
