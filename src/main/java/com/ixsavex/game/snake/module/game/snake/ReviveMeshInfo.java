/*
 * Collects the body points that fall in one grid cell. The array grows by 1000 slots whenever it
 * fills, and bodyIndex is both the count and the next free slot, so zeroing it empties the cell
 * without clearing the array.
 */
package com.ixsavex.game.snake.module.game.snake;

public class ReviveMeshInfo {
    private static final int PER_MESH_BODY_COUNT = 1000;
    public int bodyIndex = 0;

    public PointInfo[] bodyInfos = new PointInfo[PER_MESH_BODY_COUNT];

    public void addBody(PointInfo bodyInfo) {
        int meshArrayLen = bodyInfos.length;

        if (bodyIndex >= meshArrayLen) {
            PointInfo[] tmpMeshs = new PointInfo[PER_MESH_BODY_COUNT + meshArrayLen];
            System.arraycopy(bodyInfos, 0, tmpMeshs, 0, meshArrayLen);
            bodyInfos = tmpMeshs;
        }

        bodyInfos[bodyIndex] = bodyInfo;
        bodyIndex++;
    }
}
