/*
 * Holds a snake's body as a flat list of points, head first, where each run of
 * GameConfig.PER_NODE_POINT_COUNT points forms one node, plus a list with one z value per added
 * node. Moving inserts new head points and recycles the removed tail objects, so the list length
 * stays fixed. addNode and removeNode grow or shrink the body by whole nodes and recompute its
 * width. The points feed rendering through refreshVertexArray and the mesh through refreshMesh.
 * AiManager's worker stages revival points in reviveArray, and doRevive swaps them in.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.skin.SkinInfo;
import com.ixsavex.game.snake.module.game.util.CoordUtil;

import java.util.ArrayList;

public class BodyInfo {

    private SnakeInfo  snakeInfo;

    /**
     * Index 0 is the head; node k starts at k * PER_NODE_POINT_COUNT.
     */
    public ArrayList<PointInfo> pointArray = new ArrayList<>();
    /**
     * One entry per added node, taken in turn from SkinInfo.bodyZIndexArray.
     */
    public ArrayList<Integer> zOrderArray = new ArrayList<>();

    public ArrayList<PointInfo> reviveArray = new ArrayList<>();

    /**
     * Spare point objects: moveBody inserts them as new head points and refills them from the
     * removed tail, so moving allocates nothing.
     */
    private PointInfo movePoint0 = new PointInfo();
    private PointInfo movePoint1 = new PointInfo();

    private static final float BODY_GL_WIDTH_DEFAULT = CoordUtil.screenSize2GLSize(GameConfig.DEFAULT_BODY_RADIUS);
    private static final float BODY_GL_WIDTH_MAX = CoordUtil.screenSize2GLSize(GameConfig.MAX_BODY_RADIUS);
    /**
     * GL width gained per unit of snake length.
     */
    private static final float BODY_SCALE_RATE = CoordUtil.screenSize2GLSize((GameConfig.MAX_BODY_RADIUS - GameConfig.DEFAULT_BODY_RADIUS)) / GameConfig.BODY_CHANGE_MAX_SCORE;

    public float bodyGlWith = BODY_GL_WIDTH_DEFAULT;

    public float initX = BODY_SCALE_RATE;
    public float initY = BODY_SCALE_RATE;

    private static final float MAP_SCALE_RATE = 9.6153846e-05F;

    public int zIndex = 0;
    /**
     * Copied from the skin when bound; zIndex wraps at this count.
     */
    public int bodyTypeCount = 1;

    public BodyInfo(SnakeInfo snakeInfo){
        bindSnake(snakeInfo);
    }

    public void initBodyPoints(ArrayList<PointInfo> points){
        pointArray.clear();
        pointArray.addAll(points);
    }

    private void bindSnake(SnakeInfo snakeInfo){
        this.snakeInfo = snakeInfo;
        movePoint0.snakeInfo = snakeInfo;
        movePoint1.snakeInfo = snakeInfo;
        bodyTypeCount = snakeInfo.skinInfo.bodyTypeCount;
    }

    public PointInfo getHeadPoint(){
        return pointArray.get(0);
    }

    public PointInfo getTailPoint(){
        // The first point of the last node, not the last point in the list.
        return pointArray.get(pointArray.size() - GameConfig.PER_NODE_POINT_COUNT);
    }

    /**
     * moveFactor 1 adds one head point and drops one tail point; 2 adds two, with the farther one
     * at index 0; any other value changes nothing. The list length is unchanged afterwards.
     * Dropped tail objects become the next spares, so a reference to a tail point will later see
     * it reused as a head point.
     */
    public void moveBody(float splitX, float splitY, int moveFactor, float direction){
        PointInfo headInfo0 = pointArray.get(0);
        if (headInfo0 == null){
            return;
        }
        float headX = headInfo0.x;
        float headY = headInfo0.y;

        if (moveFactor == 1){
            movePoint0.x = headX + splitX;
            movePoint0.y = headY + splitY;
            pointArray.add(0, movePoint0);

            movePoint0.setPointsByDirection(bodyGlWith, movePoint0.x, movePoint0.y, direction);

            movePoint0 = pointArray.get(pointArray.size() - 1);
            pointArray.remove(pointArray.size() - 1);
        } else if (moveFactor == 2){
            movePoint0.x = headX + splitX * 2;
            movePoint0.y = headY + splitY * 2;
            movePoint0.setPointsByDirection(bodyGlWith, movePoint0.x, movePoint0.y, direction);

            movePoint1.x = headX + splitX;
            movePoint1.y = headY + splitY;
            movePoint1.setPointsByDirection(bodyGlWith, movePoint1.x, movePoint1.y, direction);

            pointArray.add(0, movePoint1);
            pointArray.add(0, movePoint0);

            movePoint0 = pointArray.get(pointArray.size() - 1);
            pointArray.remove(pointArray.size() - 1);

            movePoint1 = pointArray.get(pointArray.size() - 1);
            pointArray.remove(pointArray.size() - 1);
        }
    }

    public int getBodyCount(){
        return pointArray.size() / GameConfig.PER_NODE_POINT_COUNT;
    }

    /**
     * Extends the body along the vector from the second-to-last point to the last; i starts at 0,
     * so the first new point repeats the last one. With the last two x values 1.0 and 1.1 and
     * three points per node, the new points get x 1.1, 1.2 and 1.3. The list needs at least two
     * points.
     */
    public void addNode(){
        PointInfo info0 = pointArray.get(pointArray.size() - 2);
        PointInfo info1 = pointArray.get(pointArray.size() - 1);

        float x0 = info0.x;
        float y0 = info0.y;
        float x1 = info1.x;
        float y1 = info1.y;
        float dx = x1 - x0;
        float dy = y1 - y0;
        for (int i = 0; i < GameConfig.PER_NODE_POINT_COUNT; i++){
            PointInfo info = new PointInfo();
            info.x = x1 + dx * i;
            info.y = y1 + dy * i;
            info.setPointsByDirection(bodyGlWith, info.x, info.y, info0.direction);
            info.snakeInfo = snakeInfo;
            pointArray.add(info);
        }
        addZorder();
        refreshBodyWidth();
    }

    public void addZorder(){
        zOrderArray.add(SkinInfo.bodyZIndexArray[zIndex]);
        nextZIndex();
    }

    private void nextZIndex(){
        zIndex++;
        if (zIndex >= bodyTypeCount){
            zIndex = 0;
        }
    }

    public void clearZorder(){
        zOrderArray.clear();
        zIndex = 0;
    }

    /**
     * Removing index - i in turn always takes the current last element, so the loop strips exactly
     * the final node. zIndex steps back with wrap-around, so the next addNode reuses the removed
     * node's z value.
     */
    public void removeNode(){
        int index = pointArray.size() - 1;
        for (int i = 0; i < GameConfig.PER_NODE_POINT_COUNT; i++){
            pointArray.remove(index - i);
        }
        zOrderArray.remove(zOrderArray.size() - 1);
        zIndex--;
        if (zIndex < 0){
            zIndex = bodyTypeCount - 1;
        }
        refreshBodyWidth();
    }

    public void refreshBodyWidth(){
        int bodyLength = snakeInfo.getLength();
        // Width grows linearly with length and is capped at BODY_GL_WIDTH_MAX.
        bodyGlWith = BODY_GL_WIDTH_DEFAULT + bodyLength * BODY_SCALE_RATE;
        bodyGlWith = bodyGlWith > BODY_GL_WIDTH_MAX ? BODY_GL_WIDTH_MAX : bodyGlWith;
        if(!snakeInfo.isSnakeAi){
            refreshMapScaleFactor(bodyLength);
        }
    }

    private void refreshMapScaleFactor(int bodyLength){
        // Only the player snake sets this global scale, which every vertex writer multiplies by.
        // Length 100 gives 1.00057 - 0.0096 ≈ 0.991, and the 0.5 floor is reached near length
        // 5206.
        float factor = 1.00057f - (bodyLength * MAP_SCALE_RATE);
        factor = factor < 0.5f ? 0.5f : factor;
        GameConfig.factor = factor;
    }

    /**
     * Walks the nodes from the tail toward the head, writing each node's first point as a quad
     * from its precomputed corners. It stops before node 0, so the head node is not written here.
     * z values are read backwards from the end of zOrderArray in step with the nodes. A body of N
     * nodes writes (N - 1) * 18 floats from startIndex.
     */
    public void refreshVertexArray(float[] vertexArray, int startIndex){
        int start = pointArray.size();
        int nodeCount = GameConfig.PER_NODE_POINT_COUNT;
        int vertexIndex = startIndex;
        float factor = GameConfig.factor;
        int zOrderIndex = zOrderArray.size() - 1;
        for (int i = start - nodeCount; i >= nodeCount; i -= nodeCount){
            PointInfo pointInfo = pointArray.get(i);
            float zOrder = zOrderArray.get(zOrderIndex);
            zOrderIndex--;

            float x1 = pointInfo.x1 * factor;
            float x2 = pointInfo.x2 * factor;
            float x3 = pointInfo.x3 * factor;
            float x4 = pointInfo.x4 * factor;

            float y1 = pointInfo.y1 * factor;
            float y2 = pointInfo.y2 * factor;
            float y3 = pointInfo.y3 * factor;
            float y4 = pointInfo.y4 * factor;

            vertexArray[vertexIndex] = x2;
            vertexArray[vertexIndex + 1] = y2;
            vertexArray[vertexIndex + 2] = zOrder;

            vertexArray[vertexIndex + 3] = x3;
            vertexArray[vertexIndex + 4] = y3;
            vertexArray[vertexIndex + 5] = zOrder;

            vertexArray[vertexIndex + 6] = x4;
            vertexArray[vertexIndex + 7] = y4;
            vertexArray[vertexIndex + 8] = zOrder;

            vertexArray[vertexIndex + 9] = x4;
            vertexArray[vertexIndex + 10] = y4;
            vertexArray[vertexIndex + 11] = zOrder;

            vertexArray[vertexIndex + 12] = x1;
            vertexArray[vertexIndex + 13] = y1;
            vertexArray[vertexIndex + 14] = zOrder;

            vertexArray[vertexIndex + 15] = x2;
            vertexArray[vertexIndex + 16] = y2;
            vertexArray[vertexIndex + 17] = zOrder;

            vertexIndex += 18;
        }
    }

    public void refreshMesh(MeshUtil meshUtil){
        int start = pointArray.size();
        int nodeCount = GameConfig.PER_NODE_POINT_COUNT;
        // Unlike refreshVertexArray, this loop reaches i = 0, so the head node is added to the
        // mesh too.
        for (int i = start - nodeCount; i >= 0; i -= nodeCount) {
            PointInfo pointInfo = pointArray.get(i);
            meshUtil.addBodyMesh(pointInfo);
        }
    }

    /**
     * The staged points stay here until doRevive copies them into pointArray and recomputes the
     * width.
     */
    public void addRevivePoints(ArrayList<PointInfo> points){
        reviveArray.clear();
        reviveArray.addAll(points);
    }

    public void doRevive(){
        pointArray.clear();
        pointArray.addAll(reviveArray);
        refreshBodyWidth();
    }

}
