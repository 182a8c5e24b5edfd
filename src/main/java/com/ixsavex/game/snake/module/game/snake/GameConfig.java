/*
 * Game-wide settings: the collision grid size, snake counts and starting lengths, radii converted
 * from dp to pixels when the class loads, the food drop rate and the map size.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.util.ScreenUtil;

public class GameConfig {
    /**
     * N is the number of grid columns and M the number of rows, giving 256 cells; a cell's index
     * is row × N + column.
     */
    public static final int N = 16;
    public static final int M = 16;

    /**
     * 初始化时的蛇的数量
     */
    public static final int INIT_SNAKE_COUNT = 25;
    /**
     * 巨大型蛇
     */
    public static final int BIG_SNAKE_COUNT = 4;
    /**
     * 中庸型蛇
     */
    public static final int MEDIUM_SNAKE_COUNT = 7;

    /**
     * 每节的点数
     */
    public static int PER_NODE_POINT_COUNT = 5;

    /**
     * 每帧旋转的角度
     */
    public static final float per_frame_rad = (float) (Math.PI / 18);

    /**
     * 每蛇的旋转因子
     */
    public static float factor = 1;

    /**
     * 默认蛇半径dp值 10
     */
    public static int DEFAULT_BODY_RADIUS = ScreenUtil.dip2px(10);

    /**
     * 最大蛇半径dp值 30
     */
    public static int MAX_BODY_RADIUS = ScreenUtil.dip2px(20 * 1.5f);

    /**
     * 食物半径dp值 5
     */
    public static int DEFAULT_FOOD_RADIUS = ScreenUtil.dip2px(5);

    /**
     * 尸体半径dp值 8
     */
    public static int DEFAULT_WRECK_RADIUS = ScreenUtil.dip2px(8);

    /**
     * 蛇的起始长度
     */
    public static final int SNAKE_INIT_LENGTH = 5;
    public static final int BIG_SNAKE_INIT_LENGTH = 30;
    public static final int BIG_SNAKE_INIT_LENGTH_ADD_RANDOM = 20;
    public static final int MEDIUM_SNAKE_INIT_LENGTH = 10;
    public static final int MEDIUM_SNAKE_INIT_LENGTH_ADD_RANDOM = 10;

    /**
     * 最大分数，到达此分数后，蛇的半径不会再增加
     */
    public static final int BODY_CHANGE_MAX_SCORE = 5200;

    /**
     * 每隔多少帧掉落一个食物
     */
    public static int FRAMES_COUNT_FOR_DROP_FOOD = 12;

    /**
     * 游戏场景的长宽
     */
    public static float MAP_WIDTH = 4f;
    /**
     * The map size is multiplied by CoordUtil's camera factors to give the half-width and
     * half-height of the playable area.
     */
    public static float MAP_HEIGHT = 4f;
}
