/*
 * Splits the map into an N × M grid of MeshInfo cells, so collision checks only look at nearby
 * cells. The cell geometry is static and computed once from the map size, while each instance owns
 * its cells. reset clears the cells, and the refresh and add methods fill them with normal food,
 * normal wrecks and body points for CollisionUtil to scan.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.food.FoodInfo;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.TimeLog;

import java.util.ArrayList;

public class MeshUtil {
    /**
     * Half the map's width and height; the map spans minus to plus these values, and unitx and
     * unity are one cell's width and height.
     */
    public static float withHalfBorder;
    public static float heightHalfBorder;
    public static float unitx;
    public static float unity;

    static {
        withHalfBorder = GameConfig.MAP_WIDTH * CoordUtil.camera_left;
        heightHalfBorder = GameConfig.MAP_HEIGHT * CoordUtil.camera_top;

        unitx = (withHalfBorder * 2) / GameConfig.N;
        unity = (heightHalfBorder * 2) / GameConfig.M;
    }

    /**
     * 矩阵的长度
     */
    static int len = GameConfig.M * GameConfig.N;
    /**
     * 每块网格的状态信息
     */
    public MeshInfo[] meshInfos;

    public MeshUtil() {
        meshInfos = new MeshInfo[len];

        for (int i = 0; i < len; i++) {
            meshInfos[i] = new MeshInfo();
        }
    }

    public void reset() {
        TimeLog.mark();
        for (MeshInfo temp : meshInfos) {
            temp.bodyIndex = 0;
            temp.foodIndex = 0;
            temp.wreckIndex = 0;
        }
    }

    /**
     * 获得坐标所在的块的编号
     */
    public static int getMeshNum(float x, float y) {
        //由y坐标取得的行号
        int row = (int) ((y - heightHalfBorder) / unity);
        // Rows count down from the top edge. (y - heightHalfBorder) / unity is negative inside the
        // map, and the cast truncates toward zero. For example, y = top − 1.5 units gives −1.5,
        // then −1, then row 1.
        row = -row + 1 - 1;
        //由x坐标取得的列号（从1开始）
        int col = (int) ((x + withHalfBorder) / unitx) + 1;

        // Columns are counted from 1, hence the −1. For example, x = left + 2.5 units gives column
        // 3, and with row 1 the index is 16 + 3 − 1 = 18.
        int i = row * GameConfig.N + col - 1;

        // Only the final index is clamped to 0..len−1; row and column are not clamped separately.
        if (i < 0) {
            i = 0;
        }

        if (i > len - 1) {
            i = len - 1;
        }

        return i;
    }

    /**
     * 获得某块的坐标起始位置
     */
    public static float getMeshStartX(int i) {
        // 0-N
        int disNX = i % GameConfig.N;
        return unitx * disNX - withHalfBorder;
    }

    /**
     * 获得某块的坐标起始位置
     */
    public static float getMeshStartY(int i) {
        // 0-N
        int disNY = i / GameConfig.N;
        // Rows go downward, so this is the cell's top edge.
        return heightHalfBorder - unity * disNY;
    }

    /**
     * 将食物进行分块
     */
    public void refreshFoodMesh(ArrayList<FoodInfo> foodInfos) {
        int size = foodInfos.size();
        FoodInfo foodInfo;

        for (int i = 0; i < size; i++) {
            foodInfo = foodInfos.get(i);
            // Items that are not in the normal state stay out of the grid.
            if (!foodInfo.isNormal()) {
                continue;
            }

            int meshNum = getMeshNum(foodInfo.x, foodInfo.y);
            MeshInfo meshInfo = meshInfos[meshNum];

            meshInfo.addFood(foodInfo);
        }
    }

    /**
     * 将尸体进行分块
     */
    public void refreshWreckMesh(ArrayList<FoodInfo> wrecks) {
        int size = wrecks.size();
        FoodInfo wreckInfo;

        for (int i = 0; i < size; i++) {
            wreckInfo = wrecks.get(i);
            if (!wreckInfo.isNormal()) {
                continue;
            }

            int meshNum = getMeshNum(wreckInfo.x, wreckInfo.y);
            MeshInfo meshInfo = meshInfos[meshNum];

            meshInfo.addWreck(wreckInfo);
        }
    }

    /**
     * 将蛇的节点进行分块
     */
    public void addBodyMesh(PointInfo bodyInfo) {
        int meshNum = getMeshNum(bodyInfo.x, bodyInfo.y);
        MeshInfo meshInfo = meshInfos[meshNum];

        meshInfo.addBody(bodyInfo);
    }
}
