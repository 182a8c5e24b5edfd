/*
 * Holds one grid cell's contents: body points, food and wrecks, each in an array filled from the
 * front with its own count. The count, not the array length, marks the live entries. reset only
 * zeroes the counts, so old references stay in place until new entries overwrite them. When an
 * array is full, the add method copies it into one larger by its starting capacity and logs the
 * growth; for example, the 301st body point grows the body array from 300 to 600.
 */
package com.ixsavex.game.snake.module.game.snake;

import android.util.Log;

import com.ixsavex.game.snake.module.game.food.FoodInfo;

public class MeshInfo {
    public PointInfo[] bodyInfos;
    public FoodInfo[] foodInfos;
    public FoodInfo[] wreckInfos;
    public int foodIndex = 0;
    public int wreckIndex = 0;
    public int bodyIndex = 0;
    /**
     * Starting capacities, which are also the growth steps.
     */
    private static final int PER_MESH_BODY_COUNT = 300;
    private static final int PER_MESH_FOOD_COUNT = 50;
    private static final int PER_MESH_WRECK_COUNT = 50;

    public MeshInfo() {
        bodyInfos = new PointInfo[PER_MESH_BODY_COUNT];
        foodInfos = new FoodInfo[PER_MESH_FOOD_COUNT];
        wreckInfos = new FoodInfo[PER_MESH_WRECK_COUNT];
    }

    public void reset() {
        foodIndex = 0;
        bodyIndex = 0;
        wreckIndex = 0;
    }

    public void addFood(FoodInfo foodInfo) {
        int length = foodInfos.length;

        if (foodIndex >= length) {
            FoodInfo[] tempArray = new FoodInfo[length + PER_MESH_FOOD_COUNT];
            System.arraycopy(foodInfos, 0, tempArray, 0, length);

            foodInfos = tempArray;

            Log.i("999", "----->foodarray expand len=" + length + " index=" + foodIndex);
        }

        foodInfos[foodIndex] = foodInfo;
        foodIndex++;
    }

    public void addWreck(FoodInfo wreckInfo) {
        int length = wreckInfos.length;

        if (wreckIndex >= length) {
            FoodInfo[] tempArray = new FoodInfo[length + PER_MESH_WRECK_COUNT];
            System.arraycopy(wreckInfos, 0, tempArray, 0, length);

            wreckInfos = tempArray;

            Log.i("999", "----->wreckArray expand len=" + length + " index=" + wreckIndex);
        }

        wreckInfos[wreckIndex] = wreckInfo;
        wreckIndex++;
    }

    public void addBody(PointInfo bodyInfo) {
        int length = bodyInfos.length;

        if (bodyIndex >= length) {
            PointInfo[] tempArray = new PointInfo[length + PER_MESH_BODY_COUNT];
            System.arraycopy(bodyInfos, 0, tempArray, 0, length);

            bodyInfos = tempArray;

            Log.i("999", "----->bodyarray expand len=" + length + " index=" + bodyIndex);
        }

        bodyInfos[bodyIndex] = bodyInfo;
        bodyIndex++;
    }
}
