/*
 * Maps touch pixels to a GL space centered at (0, 0), whose half-extents camera_left and
 * camera_top are set elsewhere. Also measures the angle between two vectors.
 */
package com.ixsavex.game.snake.module.game.util;

public class CoordUtil {

    public static float camera_left;
    public static float camera_top;
    public static float rate;

    /**
     * The screen size is read once, when the class loads.
     */
    private static final int SW = ScreenUtil.getScreenWidth();
    private static final int SH = ScreenUtil.getScreenHeight();

    /**
     * 将屏幕坐标系统换算为OpenGL的坐标系统
     * 中心是Vec(0, 0)
     */
    public static float screenX2GLX(float screenX) {
        // Pixel 0 maps to -camera_left, SW/2 maps to 0, and SW maps to +camera_left.
        return -camera_left + ((screenX / SW) * 2 * camera_left);
    }

    public static float screenY2GLY(float screenY) {
        // Y is flipped: pixel 0 becomes +camera_top and SH becomes -camera_top.
        return camera_top - ((screenY / SH) * 2 * camera_top);
    }

    public static float screenSize2GLSize(float screenSize) {
        // Uses the width scale, so every length converts as if it were horizontal.
        return (screenSize / SW) * 2 * camera_left;
    }

    /**
     * 计算两向量的夹角(弧度)
     */
    public static float getVectorRadians(float ax, float ay, float bx, float by) {
        // cosβ=(x1x2+y1y2)/((x1²+y1²)½*(x2²+y2²)½)
        float cosB = (ax * bx + ay * by)
                / (((float) Math.sqrt(ax * ax + ay * ay)) * ((float) Math.sqrt(bx * bx + by * by)));
        // A zero-length vector gives NaN. Rounding can push cosB just past ±1, so it is kept
        // within ±1.
        return (float) Math.acos(Math.max(-1, Math.min(1, cosB)));
    }
}
