/*
 * Runs collision checks and AI steering for one snake at a time. detectionSnake kills the snake if
 * its head is near the map edge. Otherwise it scans the 3×3 block of MeshUtil grid cells around
 * the head: contact with another live snake's body kills one or both snakes, food and wrecks
 * within reach are eaten, and for an AI snake the nearest visible body point and nearest wreck are
 * recorded. changeAiDirection then weighs those records against the border distances to choose the
 * AI's next target heading. The fields carry the current snake, its head position and the recorded
 * minimums between these calls.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.SnakeSurfaceView;
import com.ixsavex.game.snake.module.game.food.Food;
import com.ixsavex.game.snake.module.game.food.FoodInfo;
import com.ixsavex.game.snake.module.game.food.WreckFactory;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;

import java.util.Random;

/**
 * 负责管理碰撞检测的工具类
 */

public class CollisionUtil {
    /**
     * 边界
     */
    public static float leftBorder;
    public static float rightBorder;
    public static float topBorder;
    public static float bottomBorder;

    static {
        // Left and right, and top and bottom, are negatives of each other, so the map is centred
        // on the origin. The products match MeshUtil's half-widths, so the grid covers exactly
        // this area.
        leftBorder = -GameConfig.MAP_WIDTH * CoordUtil.camera_left;
        topBorder = GameConfig.MAP_HEIGHT * CoordUtil.camera_top;

        rightBorder = GameConfig.MAP_WIDTH * CoordUtil.camera_left;
        bottomBorder = -GameConfig.MAP_HEIGHT * CoordUtil.camera_top;

    }

    /**
     * 向下检测时块编号的上限
     */
    private static int size = 255;

    /**
     * 食物半径
     */
    private static float foodWith = Food.ur * 6.0F;
    /**
     * 40dp converted to GL units; an AI snake only chases a wreck nearer than this.
     */
    private static final float WRECK_VISIBLE_DIS = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(40));
    /**
     * 边界测试距离因子，边界测试距离为蛇半径的BORDER_TEST_DIS_FACTOR
     */
    private static final int BORDER_TEST_DIS_FACTOR = 6;
    /**
     * Ai测试距离因子
     */
    private static final int AI_TEST_DIS_FACTOR = 3;

    /**
     * Means nothing found yet. Both minimums are reset to it for each snake, and changeAiDirection
     * compares the wreck minimum against it with ==.
     */
    private final static float DEFAULT_MIN_AI_DISTANCE = 10000f;

    /**
     * 筛选后的最小的Ai检测距离
     */
    private float minAIDistance = DEFAULT_MIN_AI_DISTANCE;

    /**
     * 筛选后的最小尸体检测距离
     */
    private float minWreckDistance = DEFAULT_MIN_AI_DISTANCE;
    /**
     * 筛选后的最小Ai及尸体距离坐标
     */
    private float minDisX, minDisY, minWreckX, minWreckY;
    /**
     * Shared grid whose cells must already hold body points, food and wrecks when detectionSnake
     * reads them.
     */
    private MeshUtil meshUtil;
    /**
     * Set by detectionSnake and read by every helper below in place of a parameter.
     */
    private SnakeInfo curSnake;
    /**
     * 当前蛇的坐标
     */
    private float x, y;
    /**
     * 监测食物时的最小距离=curSnake.bodyInfo.bodyGlWith+foodWith
     */
    private float foodDis;

    private Random random = new Random();

    private WreckFactory wreckFactory;
    private SnakeSurfaceView.GameStatusCallback gameStatusCallback;

    public CollisionUtil(MeshUtil meshUtil, WreckFactory wreckFactory,
                         SnakeSurfaceView.GameStatusCallback gameStatusCallback) {
        this.meshUtil = meshUtil;
        this.wreckFactory = wreckFactory;
        this.gameStatusCallback = gameStatusCallback;
    }

    public void detectionSnake(SnakeInfo snakeInfo) {
        if (!snakeInfo.snakeStatus.isAlive) {
            return;
        }

        this.curSnake = snakeInfo;
        PointInfo pointInfo = curSnake.bodyInfo.getHeadPoint();

        x = pointInfo.x;
        y = pointInfo.y;

        // A snake killed at the border skips all other checks and steering.
        if (!checkBorder()) {
            return;
        }

        // Food or a wreck is eaten when its centre lies within the snake's width plus the food
        // radius of the head.
        foodDis = curSnake.bodyInfo.bodyGlWith + foodWith;

        int i = MeshUtil.getMeshNum(x, y);

        // Reset for each snake, otherwise an AI would steer by values left from the previous
        // snake.
        minAIDistance = DEFAULT_MIN_AI_DISTANCE;
        minWreckDistance = DEFAULT_MIN_AI_DISTANCE;

        testNum(i);
        testTop(i);
        testBottom(i);

        // Column 0 has no left neighbour. For example, i = 16 starts the second row, and i - 1 =
        // 15 is the far right of the row above.
        if (i % GameConfig.N != 0) {
            testLeftMesh(i);
        }

        // Likewise, the last column (i = 15, 31, …) has no right neighbour.
        if ((i + 1) % GameConfig.N != 0) {
            testRightMesh(i);
        }

        //在完成了某个蛇的所有检测之后才来改变它的方向呢
        changeAiDirection();
    }

    private boolean checkBorder() {
        //做一定的缓冲
        float dis = curSnake.bodyInfo.bodyGlWith * 0.6f;

        // The head must stay 0.6 body widths inside every edge; with width 0.05 that is 0.03.
        if (x < leftBorder + dis || x > rightBorder - dis || y > topBorder - dis || y < bottomBorder + dis) {
            doSnakeDie(curSnake, null);
            // The shield is cleared on any edge contact, even when super frames keep the snake
            // alive.
            curSnake.isShieldOn = false;
            return false;
        }
        return true;
    }

    /**
     * Does nothing while the dying snake, or a given killer, still has super frames. Otherwise
     * wrecks are made from the snake before doDie. The player's death ends the game. An AI killed
     * by a snake adds a kill to that snake, and onKillAi is reported only when the killer is the
     * player.
     */
    private void doSnakeDie(SnakeInfo dieSnake, SnakeInfo killerSnake) {
        if (dieSnake.snakeStatus.superFrameCount <= 0
                && (killerSnake == null || killerSnake.snakeStatus.superFrameCount <= 0)) {
            wreckFactory.addWrecks(dieSnake);

            dieSnake.doDie();

            if (!dieSnake.isSnakeAi) {
                gameStatusCallback.onGameOver(true);
            } else {
                if (killerSnake != null) {
                    killerSnake.snakeStatus.killNum++;

                    if (!killerSnake.isSnakeAi) {
                        gameStatusCallback.onKillAi();
                    }
                }
            }
        }
    }

    private void testTop(int i) {
        // Subtracting M moves one row up, because rows are N wide and M equals N. A negative
        // result means the top row, which has no cell above.
        int top_mesh = i - GameConfig.M;

        if (top_mesh >= 0) {
            testNum(top_mesh);
        }
    }

    private void testBottom(int i) {
        int bottom_mesh = i + GameConfig.M;

        if (bottom_mesh < size) {
            testNum(bottom_mesh);
        }
    }

    private void testLeftMesh(int i) {
        int left_mesh = i - 1;

        testNum(left_mesh);
        testTop(left_mesh);
        testBottom(left_mesh);
    }

    private void testRightMesh(int i) {
        int right_mesh = i + 1;

        testNum(right_mesh);
        testTop(right_mesh);
        testBottom(right_mesh);
    }

    /**
     * @param i 编号i
     */
    private void testNum(int i) {
        // An earlier cell in the same scan may already have killed this snake.
        if (!curSnake.snakeStatus.isAlive) {
            return;
        }

        MeshInfo meshInfo = meshUtil.meshInfos[i];

        PointInfo[] pointInfos = meshInfo.bodyInfos;
        int arrayIndex = meshInfo.bodyIndex;
        PointInfo temp;
        SnakeInfo tempSnake;
        float x_con;
        float y_con;
        float dis;

        // Only the first bodyIndex entries are current; later slots can hold stale points.
        for (int j = 0; j < arrayIndex; j++) {
            temp = pointInfos[j];

            tempSnake = temp.snakeInfo;

            if (tempSnake.equals(curSnake) || !tempSnake.snakeStatus.isAlive) {
                continue;
            }

            x_con = temp.x;
            y_con = temp.y;

            dis = (float) Math.sqrt((x - x_con) * (x - x_con) + (y - y_con) * (y - y_con));

            // Contact is at 80% of the summed widths; widths 0.05 and 0.03 collide at 0.064 or
            // less.
            float minDis = (tempSnake.bodyInfo.bodyGlWith + curSnake.bodyInfo.bodyGlWith) * 0.8f;
            if (dis <= minDis) {
                PointInfo tempHeadPoint = tempSnake.bodyInfo.getHeadPoint();
                float tempHeadX = tempHeadPoint.x;
                float tempHeadY = tempHeadPoint.y;

                // The point touched is the other snake's head, so this is a head-to-head meeting.
                if (tempHeadX == x_con && tempHeadY == y_con) {
                    PointInfo headSecondPoint = tempSnake.bodyInfo.pointArray.get(1);
                    float headSecondX = headSecondPoint.x;
                    float headSecondY = headSecondPoint.y;

                    PointInfo selfSecondPoint = curSnake.bodyInfo.pointArray.get(1);
                    float selfSecondX = selfSecondPoint.x;
                    float selfSecondY = selfSecondPoint.y;

                    // disA is this head to the other snake's second point, and disB is the other
                    // head to this snake's second point. The head nearer the other's neck is taken
                    // as the one that ran in.
                    float disA = (float) Math.sqrt((x - headSecondX) * (x - headSecondX) + (y - headSecondY) * (y - headSecondY));
                    float disB = (float) Math.sqrt((tempHeadX - selfSecondX) * (tempHeadX - selfSecondX) + (tempHeadY - selfSecondY) * (tempHeadY - selfSecondY));

                    // This snake ran in and dies, unless its shield is up; then the shield is used
                    // up and the other snake dies instead.
                    if (disA < disB) {
                        if (curSnake.isShieldOn) {
                            curSnake.isShieldOn = false;
                            doSnakeDie(tempSnake, curSnake);
                            ToastUtil.show("Note: shield is no longer valid.");
                        } else {
                            doSnakeDie(curSnake, tempSnake);
                        }
                    } else if (disA > disB) {
                        doSnakeDie(tempSnake, curSnake);
                    } else {
                        // A tie kills both snakes, unless a shield turns it into the other snake's
                        // death alone.
                        if (curSnake.isShieldOn) {
                            curSnake.isShieldOn = false;
                            doSnakeDie(tempSnake, curSnake);
                            ToastUtil.show("Note: shield is no longer valid.");
                        } else {
                            doSnakeDie(curSnake, tempSnake);
                            doSnakeDie(tempSnake, curSnake);
                        }
                    }
                } else {
                    // Touching any point but the head kills this snake, unless its shield is up.
                    if (curSnake.isShieldOn) {
                        curSnake.isShieldOn = false;
                        doSnakeDie(tempSnake, curSnake);

                        ToastUtil.show("Note: shield is no longer valid.");
                    } else {
                        doSnakeDie(curSnake, tempSnake);
                    }
                }

                // After any contact the rest of this cell, including its food and wrecks, is
                // skipped, even when super frames blocked the death.
                return;
            }

            if (!curSnake.isSnakeAi) {//不是AI就无须记录距离
                continue;
            }

            // Only visible points count. The value stored is the clearance beyond contact
            // distance, not the raw distance, and it is positive here because contact has already
            // returned.
            if (curSnake.isPointVisual(x_con, y_con)) {
                if (dis - minDis < minAIDistance) {
                    minAIDistance = dis - minDis;

                    minDisX = x_con;
                    minDisY = y_con;
                }
            }
        }

        FoodInfo[] foodInfos = meshInfo.foodInfos;
        arrayIndex = meshInfo.foodIndex;
        FoodInfo tempFood;
        for (int j = 0; j < arrayIndex; j++) {
            tempFood = foodInfos[j];

            // Items that are not in the normal state are skipped, so each item is eaten once.
            if (!tempFood.isNormal()) {
                continue;
            }

            x_con = tempFood.x;
            y_con = tempFood.y;

            dis = (float) Math.sqrt((x - x_con) * (x - x_con) + (y - y_con) * (y - y_con));

            if (dis < foodDis) {
                // The item flies to a point 1.5 × PER_NODE_POINT_COUNT moves ahead of the head;
                // with 5 that is 7.5 × (dx, dy).
                tempFood.setEndXY(x + curSnake.moveInfo.dx * GameConfig.PER_NODE_POINT_COUNT * 1.5f,
                        y + curSnake.moveInfo.dy * GameConfig.PER_NODE_POINT_COUNT * 1.5f);
                //食物飞向蛇头
                tempFood.status = FoodInfo.STATUS_ANIMING;

                //蛇的长度增加
                curSnake.doEatFood();

                gameStatusCallback.onSnakeLengthChange(curSnake);
            }
        }

        FoodInfo[] wreckInfos = meshInfo.wreckInfos;
        arrayIndex = meshInfo.wreckIndex;

        for (int j = 0; j < arrayIndex; j++) {
            tempFood = wreckInfos[j];

            if (!tempFood.isNormal()) {
                continue;
            }

            x_con = tempFood.x;
            y_con = tempFood.y;

            dis = (float) Math.sqrt((x - x_con) * (x - x_con) + (y - y_con) * (y - y_con));

            if (dis < foodDis) {
                tempFood.setEndXY(x + curSnake.moveInfo.dx * GameConfig.PER_NODE_POINT_COUNT * 1.5f,
                        y + curSnake.moveInfo.dy * GameConfig.PER_NODE_POINT_COUNT * 1.5f);
                //尸体飞向蛇头
                tempFood.status = FoodInfo.STATUS_ANIMING;

                //蛇的长度增加
                curSnake.doEatWreck();
                gameStatusCallback.onSnakeLengthChange(curSnake);
            } else if (curSnake.isSnakeAi && dis < minWreckDistance) {
                minWreckDistance = dis;
                minWreckX = x_con;
                minWreckY = y_con;
            }
        }
    }

    private void changeAiDirection() {
        if (!curSnake.snakeStatus.isAlive || !curSnake.isSnakeAi) {
            return;
        }

        // No wreck was found in the 3×3 block, so the AI slows down.
        if (minWreckDistance == DEFAULT_MIN_AI_DISTANCE) {
            curSnake.snakeStatus.speedDown();
        }

        // Distances from the head to each edge; all are positive while the head is inside the map.
        float borderX_left = x - leftBorder;
        float borderY_top = topBorder - y;
        float borderX_right = rightBorder - x;
        float borderY_bottom = y - bottomBorder;

        float minBorderDis = Math.min(Math.min(Math.min(borderX_left, borderX_right), borderY_top), borderY_bottom);//左，右，上，下的最小值

        float borderNear = curSnake.bodyInfo.bodyGlWith * BORDER_TEST_DIS_FACTOR;
        float aiNear = curSnake.bodyInfo.bodyGlWith * AI_TEST_DIS_FACTOR;

        // The nearer hazard goes first. A nearer snake is dodged before the border is checked;
        // otherwise the border comes first. Dodging needs clearance within 3 widths, and border
        // turning needs an edge within 6. For example, width 0.05, clearance 0.1 and edge 0.2
        // dodge the snake. Wreck chasing and random turns come only after both.
        if (minAIDistance < minBorderDis) {
            if (minAIDistance <= aiNear) {
                changeDirectionForAi();
            } else if (minBorderDis <= borderNear) {
                changeDirectionForBorder(minBorderDis, borderX_left, borderY_top, borderX_right, borderY_bottom);
            } else if (minWreckDistance < WRECK_VISIBLE_DIS) {
                changeDirectionForWreck();
            } else {
                changeRandomDirection();
            }
        } else {
            if (minBorderDis <= borderNear) {
                changeDirectionForBorder(minBorderDis, borderX_left, borderY_top, borderX_right, borderY_bottom);
            } else if (minAIDistance <= aiNear) {
                changeDirectionForAi();
            } else if (minWreckDistance < WRECK_VISIBLE_DIS) {
                changeDirectionForWreck();
            } else {
                changeRandomDirection();
            }
        }
    }

    /**
     * The heading points from the nearest body point toward the head, which is away from the
     * obstacle.
     */
    private void changeDirectionForAi() {
        float dis_y = y - minDisY;
        float dis_x = x - minDisX;

        float radians = CoordUtil.getVectorRadians(dis_x, dis_y, 1, 0);
        // When the vector points downward, the angle is mirrored to 2π minus it, so headings span
        // the full circle.
        if (dis_y < 0) {
            radians = (float) (2 * Math.PI - radians);
        }

        curSnake.moveInfo.setTargetDirection(radians);
        curSnake.moveInfo.changeDirectionType = MoveInfo.DIR_TYPE_BODY;
    }

    private void changeDirectionForBorder(float minBorderDis, float borderX_left, float borderY_top, float borderX_right, float borderY_bottom) {
        // Retargets only after the last turn is finished, or when the AI was steering for another
        // reason, so a border turn in progress is not restarted. The == works because MoveInfo
        // snaps the heading exactly onto its target.
        if (curSnake.moveInfo.cur_direction == curSnake.moveInfo.target_rad
                || curSnake.moveInfo.changeDirectionType != MoveInfo.DIR_TYPE_BORDER) {
            float radians = 0;
            // The headings are left edge 0, top 270°, right 180° and bottom 90°. When edges are
            // equally close, the first match in this order wins.
            if (minBorderDis == borderX_left) {
                //靠近左边界时朝向0
            } else if (minBorderDis == borderY_top) {
                radians = (float) Math.toRadians(270);
            } else if (minBorderDis == borderX_right) {
                radians = (float) Math.toRadians(180);
            } else if (minBorderDis == borderY_bottom) {
                radians = (float) Math.toRadians(90);
            }

            curSnake.moveInfo.setTargetDirection(radians);
            curSnake.moveInfo.changeDirectionType = MoveInfo.DIR_TYPE_BORDER;
        }
    }

    private void changeDirectionForWreck() {
        // Also retargets when the nearest wreck is a different point from the one being chased.
        if (curSnake.moveInfo.target_rad == curSnake.moveInfo.cur_direction
                || curSnake.moveInfo.changeDirectionType != MoveInfo.DIR_TYPE_WRECK
                || (curSnake.moveInfo.dirTargetX != minWreckX || curSnake.moveInfo.dirTargetY != minWreckY)) {
            float dx = minWreckX - x;
            float dy = minWreckY - y;
            float radians = CoordUtil.getVectorRadians(dx, dy, 1, 0);
            if (dy < 0) {
                radians = (float) (2 * Math.PI - radians);
            }

            curSnake.moveInfo.setTargetDirection(radians);
            // Chasing also speeds the snake up; the stored target lets later calls detect a change
            // of wreck.
            curSnake.speedUp();

            curSnake.moveInfo.changeDirectionType = MoveInfo.DIR_TYPE_WRECK;
            curSnake.moveInfo.dirTargetX = minWreckX;
            curSnake.moveInfo.dirTargetY = minWreckY;
        }
    }

    private void changeRandomDirection() {
        // Each call has a 1-in-100 chance to pick a whole-degree heading from 0 to 359;
        // changeDirectionType is left unchanged.
        if (random.nextInt(100) == 1) {
            int degrees = random.nextInt(360);
            float radians = (float) Math.toRadians(degrees);
            curSnake.moveInfo.setTargetDirection(radians);
        }
    }
}
