/*
 * Splits the map into a 4 by 4 grid, counts how many of a snake's nodes land in each cell, and
 * ranks the cells by that count. reset zeroes the counts, refreshMeshInfo bins one point per node
 * and sorts, and getMinSelfBodyMeshNum turns a rank back into a cell number whose top-left corner
 * getMeshStartX/Y give.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.util.CoordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ReviveMeshUtil {
    public static float withHalfBorder = GameConfig.MAP_WIDTH * CoordUtil.camera_left;
    public static float heightHalfBorder = GameConfig.MAP_HEIGHT * CoordUtil.camera_top;

    private static final int REVIVE_N = 4;
    private static final int REVIVE_M = 4;

    public static float unitx = 2 * withHalfBorder / REVIVE_N;
    public static float unity = 2 * heightHalfBorder / REVIVE_M;

    private MeshComparator comparator = new MeshComparator();


    public static int len = REVIVE_M * REVIVE_N;
    /**
     * meshInfos keeps the cells in grid order, while meshInfoArray holds the same objects but is
     * reordered by every sort.
     */
    public ReviveMeshInfo[] meshInfos = new ReviveMeshInfo[len];

    public ArrayList<ReviveMeshInfo> meshInfoArray = new ArrayList<>();

    public ReviveMeshUtil() {
        for (int i = 0; i < len; i++) {
            ReviveMeshInfo meshInfo = new ReviveMeshInfo();
            meshInfos[i] = meshInfo;

            meshInfoArray.add(meshInfo);
        }
    }

    public void reset() {
        for (int i = 0, length = meshInfos.length; i < length; i++) {
            meshInfos[i].bodyIndex = 0;
        }
    }

    /**
     * Counts add onto what is already there, so reset has to run first to get a fresh tally.
     * Starting at size minus PER_NODE_POINT_COUNT and stepping back by that amount samples one
     * point per node.
     */
    public void refreshMeshInfo(ArrayList<PointInfo> selfBodyArrayList) {
        int length = selfBodyArrayList.size();

        for (int i = length - GameConfig.PER_NODE_POINT_COUNT; i >= 0; i -= GameConfig.PER_NODE_POINT_COUNT) {
            PointInfo pointInfo = selfBodyArrayList.get(i);
            addBodyMesh(pointInfo);
        }

        // The sort is ascending by count, and Collections.sort is stable, so tied cells keep their
        // previous order.
        Collections.sort(meshInfoArray, comparator);
    }

    public void addBodyMesh(PointInfo pointInfo) {
        int meshNum = getMeshNum(pointInfo.x, pointInfo.y);
        meshInfos[meshNum].addBody(pointInfo);
    }

    public static int getMeshNum(float x, float y) {
        // Row 0 is the top band and column 0 the left band, and cells are numbered row by row. At
        // (0,0) both quotients are 2, which gives row 3, column 3 and cell 10. Results outside
        // 0..15 are clamped.
        int row = (int) ((heightHalfBorder - y) / unity) + 1;
        int col = (int) ((withHalfBorder + x) / unitx) + 1;

        int meshNum = (row - 1) * REVIVE_N + col - 1;
        if (meshNum < 0) {
            meshNum = 0;
        }

        if (meshNum > len - 1) {
            meshNum = len - 1;
        }

        return meshNum;
    }

    /**
     * Rank 0 is the cell with the fewest nodes after the last sort; if no match is found the
     * method returns cell 0.
     */
    public int getMinSelfBodyMeshNum(int minBodyIndex) {
        ReviveMeshInfo minSelfBodyMeshInfo = meshInfoArray.get(minBodyIndex);

        int meshNum = 0;
        for (int i = 0; i < len; i++) {
            ReviveMeshInfo meshInfo = meshInfos[i];
            if (meshInfo == minSelfBodyMeshInfo) {
                return i;
            }
        }

        return meshNum;
    }

    public static float getMeshStartX(int meshNum) {
        int col = meshNum % REVIVE_N;
        return col * unitx - withHalfBorder;
    }

    public static float getMeshStartY(int meshNum) {
        int row = meshNum / REVIVE_N;
        return heightHalfBorder - row * unity;
    }

    class MeshComparator implements Comparator<ReviveMeshInfo> {
        @Override
        public int compare(ReviveMeshInfo o1, ReviveMeshInfo o2) {
            if (o1.bodyIndex == o2.bodyIndex) {
                return 0;
            } else {
                return o1.bodyIndex > o2.bodyIndex ? 1 : -1;
            }
        }
    }
}
