/*
 * Tracks one snake's per-frame state: alive and revive flags, speed mode, invincibility frames,
 * kill count, and a counter that turns eaten food into body length. Callers pass in the current
 * length. The methods return whether the snake should grow or what it should drop, and the caller
 * changes the body. While the snake is boosting, updateMoveStatus spends the food counter. Once
 * the counter is empty, it asks for a body node to be dropped and refills the counter.
 */
package com.ixsavex.game.snake.module.game.snake;

public class SnakeStatus {
    /**
     * 蛇身体掉落状态码: 不掉落
     */
    public static final int CODE_DEFAULT = 0;
    /**
     * 蛇身体掉落状态码: 掉落身体节点
     */
    public static final int CODE_DROP_NODE = 1;
    /**
     * 蛇身体掉落状态码: 掉落果实
     */
    public static final int CODE_DROP_FOOD = 2;
    /**
     * 吃到几个果实, 长度能加1
     */
    public static final int EAT_FOOD_COUNT_FOR_INCREASE_NODE = 6;
    /**
     * 吃到尸体, 增加的果实数
     */
    private static final int EAT_WRECK_FOR_INCREASE_FOOD = 3;
    /**
     * 复活的帧数
     */
    public static final int REVIVE_FRAME = 100;
    /**
     * 无敌的帧数
     */
    public static final int SUPER_FRAME_COUNT = 60;
    /**
     * 是否处于活蹦乱跳的阶段
     */
    public boolean isAlive = true;
    /**
     * 是否打开复活界面
     */
    public boolean needRevive = false;
    /**
     * 是否正在复活中
     */
    public boolean isReviving = false;
    /**
     * 速率速率(1: 普通, 2: 加速)
     */
    public int speedRate = 1;
    /**
     * 在加速阶段, 需要走特定的帧数去掉落一个食物. 这是一个计数器
     */
    private int speedUpFrameCount = 0;
    /**
     * 此时复活的帧数. 用于计算无敌状态
     */
    public int reviveFrameCount = 0;
    /**
     * 当前剩下的无敌帧数
     */
    public int superFrameCount = 0;
    /**
     * 已经吃到但还没有换成长度的食物数量. 凑够一定数量让长度加1
     */
    public int foodCount = 0;
    /**
     * 存活期间的击杀数量
     */
    public int killNum = 0;

    /**
     * Called once per frame and returns one of the CODE_ constants. superFrameCount counts down on
     * every call, whatever the speed.
     */
    public int updateMoveStatus(int length) {
        int code = CODE_DEFAULT;
        if (superFrameCount > 0) {
            superFrameCount--;
        }
        // 加速状态
        if (speedRate == 2) {
            speedUpFrameCount++;
            if (speedUpFrameCount > GameConfig.FRAMES_COUNT_FOR_DROP_FOOD) {
                speedUpFrameCount = 0;
                // When the counter is empty at length 300, it is refilled with
                // getFoodCountForIncreaseNode(299) = 12 and a node drops. At length 5 or less,
                // boosting stops and this call returns CODE_DEFAULT.
                if (foodCount == 0) { // 需要掉落身体节点
                    if (length > 5) {
                        foodCount = getFoodCountForIncreaseNode(length - 1);
                        return CODE_DROP_NODE;
                    } else {
                        speedDown();
                    }
                }
                // Checked again because speedDown may have just run.
                if (speedRate == 2) {
                    foodCount--;
                    code = CODE_DROP_FOOD;
                }
            }
        }
        return code;
    }

    /**
     * 吃到果实
     */
    public boolean eatFood2Increase(int length) {
        foodCount++;
        if (length < 5000) {
            // Length 100 needs (0+1)*6 = 6, so the sixth food resets the counter and the snake
            // grows. At length 5000 or more, food still counts but the snake never grows.
            if (foodCount >= getFoodCountForIncreaseNode(length)) {
                foodCount = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * 吃到尸体
     */
    public boolean eatWreck2Increase(int length) {
        foodCount += EAT_WRECK_FOR_INCREASE_FOOD;
        if (length >= 5000) {
            return false;
        }
        int need = getFoodCountForIncreaseNode(length);
        if (foodCount >= need) {
            // The remainder is kept: 5 + 3 = 8 against a need of 6 leaves 2.
            foodCount -= need;
            return true;
        }
        return false;
    }

    public int getFoodCountForIncreaseNode(int length) {
        // Integer division raises the cost every 250 units: lengths 0–249 need 6, 250–499 need 12,
        // and 500 needs 18.
        return ((length / 250 + 1) * EAT_FOOD_COUNT_FOR_INCREASE_NODE);
    }

    /**
     * 退出游戏, 或死亡时的方法
     * 清空复活倒计时, 击杀数, 缓存食物数量
     */
    public void doDie() {
        // speedRate, superFrameCount, needRevive and isReviving are left as they are.
        isAlive = false;
        reviveFrameCount = 0;
        killNum = 0;
        foodCount = 0;
        speedUpFrameCount = 0;
    }

    public void speedUp(int length) {
        // At length 5 or less the speed stays unchanged.
        if (length > 5) {
            speedRate = 2;
        }
    }

    public void speedDown() {
        speedRate = 1;
    }

}
