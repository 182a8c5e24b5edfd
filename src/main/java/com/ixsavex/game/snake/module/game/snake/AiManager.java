/*
 * Keeps the list of computer-controlled snakes, moves and draws the living ones each frame, and
 * brings dead ones back after a delay. Revival is a per-frame state machine in checkAiAliveStatus.
 * A dead snake counts frames up to SnakeStatus.REVIVE_FRAME, then one background job picks a spawn
 * point away from the main snake's head and the borders and stages new body points. A later call
 * picks up the flag that job sets and restores the snake on the calling thread. The single-thread
 * executor runs queued jobs one at a time, so they can share one lazily created ReviveMeshUtil.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.food.FoodFactory;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AiManager {

    public ArrayList<SnakeInfo> snakeAis = new ArrayList<>();
    /**
     * Runs revival searches off the calling thread; having one thread means only one job uses
     * reviveMeshUtil at a time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Created by the first revival and reused by every later one.
     */
    private ReviveMeshUtil reviveMeshUtil;

    private Random r = new Random();

    public AiManager(SnakeInfo mainSnake){
        // Fills the list from SnakeFactory using the main snake; resetAis does the same after
        // dropping every existing snake.
        snakeAis.addAll(SnakeFactory.createSnakes(mainSnake));
    }

    public void resetAis(SnakeInfo mainSnake){
        snakeAis.clear();
        snakeAis.addAll(SnakeFactory.createSnakes(mainSnake));
    }

    /**
     * Dead snakes are skipped, so for this frame they neither move, draw nor add their points to
     * meshUtil.
     */
    public void doMoveAndDraw(MeshUtil meshUtil, FoodFactory foodFactory){
        for (SnakeInfo snakeInfo : snakeAis){
            if (snakeInfo.snakeStatus.isAlive){
                snakeInfo.doMove(foodFactory);
                snakeInfo.drawSelf();
                snakeInfo.bodyInfo.refreshMesh(meshUtil);
            }
        }
    }

    /**
     * Passes every AI snake, dead ones included, to the collision check.
     */
    public void detAis(CollisionUtil detManager){
        for (SnakeInfo snakeInfo2 : snakeAis){
            detManager.detectionSnake(snakeInfo2);
        }
    }

    /**
     * Meant to run once per frame. A dead snake first waits: reviveFrameCount rises by one per
     * call until it reaches REVIVE_FRAME, so with REVIVE_FRAME 60 and a count starting at 0 the
     * job is submitted on the 61st call. isReviving then blocks a second submission while the job
     * runs. Once the job has set needRevive, the next call swaps in the staged body and grants
     * SUPER_FRAME_COUNT frames.
     */
    public void checkAiAliveStatus(SnakeInfo mainSnake){
        int count = snakeAis.size();
        for (int i = 0; i < count; i++){
            SnakeInfo snakeInfo = snakeAis.get(i);
            if (!snakeInfo.snakeStatus.isAlive){
                if (snakeInfo.snakeStatus.needRevive){
                    // The counters are cleared here so that the next death starts a fresh wait.
                    snakeInfo.snakeStatus.isAlive = true;
                    snakeInfo.snakeStatus.needRevive = false;
                    snakeInfo.snakeStatus.isReviving = false;
                    snakeInfo.snakeStatus.reviveFrameCount = 0;
                    snakeInfo.snakeStatus.superFrameCount = SnakeStatus.SUPER_FRAME_COUNT;
                    snakeInfo.bodyInfo.doRevive();
                } else {
                    if (snakeInfo.snakeStatus.reviveFrameCount < SnakeStatus.REVIVE_FRAME){
                        snakeInfo.snakeStatus.reviveFrameCount++;
                    } else {
                        if (!snakeInfo.snakeStatus.isReviving){
                            snakeInfo.snakeStatus.isReviving = true;
                            doAliveAi(snakeInfo, mainSnake);
                        }
                    }
                }
            }
        }
    }

    private void doAliveAi(final SnakeInfo aiSnake, final SnakeInfo mainSnake) {
        if (reviveMeshUtil == null){
            reviveMeshUtil = new ReviveMeshUtil();
        }
        // The head position and a copy of the point list are taken before submitting, so the
        // worker reads its own list rather than the one the game thread keeps modifying.
        final float startX = mainSnake.bodyInfo.getHeadPoint().x;
        final float startY = mainSnake.bodyInfo.getHeadPoint().y;
        final ArrayList<PointInfo> tempArray = new ArrayList<>();
        tempArray.addAll(mainSnake.bodyInfo.pointArray);
        executor.submit(new Runnable() {
            float x;
            float y;

            // Minimum straight-line distance from the main snake's head, 100 dip converted to GL
            // units.
            float warnDis = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(100));
            // Minimum vertical gap from the head, converted from 200 raw screen units rather than
            // dip.
            float warnY = CoordUtil.screenSize2GLSize(200);

            // number of retries used by the last getRandomXY call
            int count = 0;

            @Override
            public void run() {
                reviveMeshUtil.reset();
                // The mesh is rebuilt from the main snake's points before a cell is chosen.
                reviveMeshUtil.refreshMeshInfo(tempArray);
                getRandomXY();

                // If the first search gave up after 1000 tries, one more search runs from a newly
                // picked cell, and its result is kept even if it also gave up.
                if (count >= 1000){
                    getRandomXY();
                }
                // The points are staged first and needRevive is set last, the order
                // checkAiAliveStatus relies on when it calls doRevive.
                aiSnake.bodyInfo.addRevivePoints(SnakeFactory.getBodyPoints(aiSnake, x, y, getRandomBodyLen()));
                aiSnake.snakeStatus.needRevive = true;
            }

            // Picks a cell from the mesh, then draws a point inside it: x rises from the cell's
            // start and y falls from it, in steps of 1/1000 GL unit. With unitx 0.25 there are 250
            // steps, so x lands between startX and startX + 0.249. A point too close to the head,
            // nearly level with it, or within 50 dip of a border is redrawn, up to 1000 times.
            private void getRandomXY() {
                int index = reviveMeshUtil.getMinSelfBodyMeshNum(r.nextInt(5));
                float distanceStartX = ReviveMeshUtil.getMeshStartX(index);
                float distanceStartY = ReviveMeshUtil.getMeshStartY(index);
                // The scaling lets nextInt give fractional offsets; a cell dimension must be at
                // least 0.001 so that the nextInt bound is positive.
                int mul = 1000;
                int selfBodyUnitX = (int) (ReviveMeshUtil.unitx * mul);
                int selfBodyUnitY = (int) (ReviveMeshUtil.unity * mul);

                x = distanceStartX + r.nextInt(selfBodyUnitX) * 1.0f / mul;
                y = distanceStartY - r.nextInt(selfBodyUnitY) * 1.0f / mul;

                float l = CollisionUtil.leftBorder;
                float right = CollisionUtil.rightBorder;
                float t = CollisionUtil.topBorder;
                float b = CollisionUtil.bottomBorder;

                // count is left at the number of retries so that run can tell whether the search
                // gave up.
                count = 0;
                float distance = (float) Math.sqrt((startX - x) * (startX - x) + (startY - y) * (startY - y));
                while (count < 1000
                        && (distance < warnDis || Math.abs(y - startY) < warnY || nearBorder(l, right, t, b))) {
                    x = distanceStartX + r.nextInt(selfBodyUnitX) * 1.0f / mul;
                    y = distanceStartY - r.nextInt(selfBodyUnitY) * 1.0f / mul;
                    distance = (float) Math.sqrt((startX - x) * (startX - x) + (startY - y) * (startY - y));
                    count++;
                }
            }

            // The top border is the largest y and the bottom the smallest, so y is compared with t
            // minus the margin and b plus it.
            private boolean nearBorder(float l, float r, float t, float b){
                float border = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(50));
                return x < l + border || x > r - border || y > t - border || y < b + border;
            }
        });
    }

    /**
     * r.nextInt(2) + 1 yields 1 or 2, so the result is either MEDIUM_SNAKE_INIT_LENGTH plus 0 to
     * 10, or exactly 5.
     */
    private int getRandomBodyLen(){
        int index = r.nextInt(2) + 1;
        int bodyLen;
        if (index == 0){
            bodyLen = GameConfig.BIG_SNAKE_INIT_LENGTH + r.nextInt(21);
        } else if(index == 1){
            bodyLen = GameConfig.MEDIUM_SNAKE_INIT_LENGTH + r.nextInt(11);
        } else {
            bodyLen = 5;
        }
        return bodyLen;
    }

}
