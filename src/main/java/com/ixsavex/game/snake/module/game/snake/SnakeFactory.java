/*
 * Builds snakes: the player's snake at the origin, and the starting AI snakes at random positions
 * kept at a minimum distance from the player's start. Each snake is laid out as a straight line of
 * points and given a length from a small, medium or big tier. The AI snakes also get a random
 * heading. The static counters cap how many big and medium snakes one createSnakes call makes, and
 * one shared Random drives every choice.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.module.game.nick.NickConfig;
import com.ixsavex.game.snake.module.game.skin.SkinManager;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Random;

public class SnakeFactory {
    private static Random random = new Random();

    /**
     * bodyLen is the node count, and the player always starts at the origin.
     */
    public static SnakeInfo creatSnakeSelf(String nickName, int bodyLen) {
        SnakeInfo snake = new SnakeInfo(nickName, SkinManager.getSkin(SkinConfig.getInUserSkinId()), false);
        ArrayList<PointInfo> bodyArrayList = getBodyPoints(snake, 0, 0, bodyLen);
        snake.bodyInfo.initBodyPoints(bodyArrayList);

        return snake;
    }

    /**
     * These counters are shared across calls: createSnakes zeroes them, and getRandomBodyLen
     * raises them until they reach the GameConfig caps.
     */
    static int bigSnakeCount = 0;//大蛇数量
    static int mediumSnakeCount = 0;//中蛇数量

    public static ArrayList<SnakeInfo> createSnakes(SnakeInfo mySnake) {
        ArrayList<SnakeInfo> creatList = new ArrayList<>();
        //初始化大蛇中蛇数量
        bigSnakeCount = 0;
        mediumSnakeCount = 0;
        float minDisX = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(300));//蛇相距最小距离 x
        float minDisY = CoordUtil.screenSize2GLSize(300);//蛇相距最小距离y
        float self_x = mySnake.bodyInfo.initX;
        float self_y = mySnake.bodyInfo.initY;
        for (int i = 0; i < GameConfig.INIT_SNAKE_COUNT; i++) {
            float x = getRandomHeadX();
            float y = getRandomHeadY();
            double aiDistance = Math.sqrt((self_x - x) * (self_y - x) + (self_y - y) * (self_x - y));
            // Redraws the head position until both the distance and the vertical gap from the
            // player's start reach their minimums.
            while (!((float) aiDistance >= minDisX && Math.abs(y - self_y) >= minDisY)) {//在屏幕外才创建
                x = getRandomHeadX();
                y = getRandomHeadY();
                aiDistance = Math.sqrt((self_x - x) * (self_y - x) + (self_y - y) * (self_x - y));
            }
            //蛇角度
            float angle = (float) Math.toRadians(random.nextInt(360));

            SnakeInfo aiSnake = new SnakeInfo(NickConfig.getRandomNick(), SkinManager.getRandomSkin(), true);
            ArrayList<PointInfo> bodyList = getBodyPoints(aiSnake, x, y, getRandomBodyLen());
            aiSnake.bodyInfo.initBodyPoints(bodyList);
            aiSnake.moveInfo.cur_direction = angle;
            aiSnake.moveInfo.target_rad = angle;
            aiSnake.snakeStatus.superFrameCount = SnakeStatus.SUPER_FRAME_COUNT;
            creatList.add(aiSnake);
        }

        return creatList;
    }

    private static int getRandomBodyLen() {

        // nextInt(4) gives a 1 in 4 chance to try a big snake and 1 in 4 to try a medium one. When
        // that tier's cap is already reached, or the roll is 2 or 3, the snake keeps the default
        // of 7 nodes.
        int bodyLen = 7;

        int rand = random.nextInt(4);
        if (rand == 0) {//随机生成
            if (bigSnakeCount < GameConfig.BIG_SNAKE_COUNT) {//限制生成数量（其余的就是小蛇7节点）
                bodyLen = getInitBigSnakeBodyLen();
                bigSnakeCount++;
            } else
                return bodyLen;
        } else if (rand == 1) {
            if (mediumSnakeCount < GameConfig.MEDIUM_SNAKE_COUNT) {
                bodyLen = getInitMediumSnakeBodyLen();
                mediumSnakeCount++;
            } else
                return bodyLen;
        } else {
            return bodyLen;
        }

        return bodyLen;

    }


    /**
     * 大蛇随机初始长度 (30 ~ 50节点)
     */
    private static int getInitBigSnakeBodyLen() {
        // nextInt(21) adds 0 to 20 nodes to the base length.
        return GameConfig.BIG_SNAKE_INIT_LENGTH + random.nextInt(21);
    }

    /**
     * 中蛇随机初始长度 (10 ~ 20节点)
     */
    private static int getInitMediumSnakeBodyLen() {
        // nextInt(11) adds 0 to 10 nodes to the base length.
        return GameConfig.MEDIUM_SNAKE_INIT_LENGTH + random.nextInt(11);
    }


    /**
     * Lays out bodylen*PER_NODE_POINT_COUNT points in a line: point i sits at centerX plus the GL
     * size of i*point_space, all at centerY with heading 0. clearZorder runs first, then addZorder
     * is called at every multiple of PER_NODE_POINT_COUNT, so bodylen times in all. For example,
     * bodylen 7 with 5 points per node gives 35 points and 7 addZorder calls.
     */
    public static ArrayList<PointInfo> getBodyPoints(SnakeInfo snakeInfo, float centerX, float centerY, int bodylen) {
        ArrayList<PointInfo> bodyList = new ArrayList<>();
        int totalPointCount = bodylen * GameConfig.PER_NODE_POINT_COUNT;
        int direction = 0;
        float initX = centerX;
        float initY = centerY;

        BodyInfo bodyInfo = snakeInfo.bodyInfo;
        bodyInfo.clearZorder();
        for (int i = 0; i < totalPointCount; i++) {
            float x = initX + CoordUtil.screenSize2GLSize(i * SnakeInfo.point_space);

            float y = initY + 0.0F;
            PointInfo pointInfo = new PointInfo();
            pointInfo.x = x;
            pointInfo.y = y;
            float radius = bodyInfo.bodyGlWith;
            pointInfo.setPointsByDirection(radius, pointInfo.x, pointInfo.y, direction);
            pointInfo.snakeInfo = snakeInfo;
            bodyList.add(pointInfo);
            if (i % GameConfig.PER_NODE_POINT_COUNT == 0) {
                bodyInfo.addZorder();
            }
        }

        return bodyList;
    }

    public static float getRandomHeadX() {
        return CoordUtil.screenSize2GLSize(getRandomScreenBetweenX());
    }

    public static float getRandomHeadY() {
        return CoordUtil.screenSize2GLSize(getRandomScreenBetweenY());
    }

    private static int getRandomScreenBetweenX() {
        // randRangeX is a quarter of screen width times MAP_WIDTH, less 40 dp. nextInt throws
        // IllegalArgumentException unless that value is positive. Subtracting 100 gives a range of
        // -100 to randRangeX-101 before the random sign is applied.
        int randRangeX = ((int) (ScreenUtil.getScreenWidth() * GameConfig.MAP_WIDTH) / 2 - ScreenUtil.dip2px(80)) / 2;
        int absBetweenX = random.nextInt(randRangeX) - 100;
        return absBetweenX * (random.nextInt(2) == 0 ? -1 : 1);//随机符号
    }

    private static int getRandomScreenBetweenY() {
        int randRangeY = ((int) (ScreenUtil.getScreenHeight() * GameConfig.MAP_HEIGHT) / 2 - ScreenUtil.dip2px(80)) / 2;
        // Unlike X there is no offset here: the draw is 0 to randRangeY-1, and then a random sign
        // is applied.
        int absBetweenY = random.nextInt(randRangeY);
        return absBetweenY * (random.nextInt(2) == 0 ? -1 : 1);
    }
}
