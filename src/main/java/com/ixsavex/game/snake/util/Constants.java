/*
 * Holds shared string constants: a version label, a charset name and keys for first start, kill
 * and length.
 */
package com.ixsavex.game.snake.util;

public final class Constants {
    public final static String VERSION = "7.3.0";

    public static final String UTF_8 = "utf-8";
    /**
     * 第一次启动游戏
     */
    public static final String FIRST_START_GAME = "FIRST_START_GAME";

    public static final String KILL = "KILL";
    public static final String LENGTH = "LENGTH";

}
