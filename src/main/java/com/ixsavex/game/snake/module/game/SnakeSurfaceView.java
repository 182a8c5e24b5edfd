/*
 * Hosts the snake game on an OpenGL ES 2.0 surface whose renderer, SKRender, redraws continuously.
 * Touch moves on the joystick set the player's target heading, and in time-limit mode a Timer
 * counts down once a second. The renderer builds all entities once the surface size is known. Each
 * frame it then moves the player, follows it with a clamped camera, draws the map, food, wrecks,
 * AI snakes and player, and runs collision checks. Restart and revive only set flags that the GL
 * thread applies at the start of its next frame, and game events go out through GameStatusCallback
 * to GameInfoView and VoiceUtil.
 */
package com.ixsavex.game.snake.module.game;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.module.game.food.FoodFactory;
import com.ixsavex.game.snake.module.game.food.WreckFactory;
import com.ixsavex.game.snake.module.game.map.MapRect;
import com.ixsavex.game.snake.module.game.snake.AiManager;
import com.ixsavex.game.snake.module.game.snake.CollisionUtil;
import com.ixsavex.game.snake.module.game.snake.GameConfig;
import com.ixsavex.game.snake.module.game.snake.MeshUtil;
import com.ixsavex.game.snake.module.game.snake.SnakeFactory;
import com.ixsavex.game.snake.module.game.snake.SnakeInfo;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;
import com.ixsavex.game.snake.module.util.VoiceUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 蛇界面
 */
public class SnakeSurfaceView extends GLSurfaceView {


    /**
     * Joystick view; touch handling skips all joystick work while this is null.
     */
    RouletteView rouletteView;
    private Context mContext;
    SKRender render;
    private Timer timer;
    /**
     * Screen width and height in GL units, recomputed by every onDrawFrame.
     */
    private float sw, sh;
    /**
     * Map edges in GL units, recomputed each frame as the configured map size times the camera's
     * half-extents.
     */
    private float leftBorder, topBorder, rightBorder, bottomBorder;
    /**
     * Half the difference between the screen and a 200-pixel window, in GL units; the camera
     * clamps keep the camera centre at least this far inside the map edges.
     */
    private float marginX, marginY;

    public SnakeSurfaceView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SnakeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    private void init() {
        setEGLContextClientVersion(2); //设置生成opengl es 2。0版本的上下文
        render = new SKRender();
        setRenderer(render);
        //设置渲染模式为主动渲染
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        // The zoom factor multiplies the camera position in onDrawFrame, so it is reset to 1
        // before any frame is drawn.
        GameConfig.factor = 1.0f;
        touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        // These callbacks run on the GL thread (from initEntity, resetEntity and collision checks)
        // and on the Timer thread, and most of them use gameInfoView directly, so setGameInfoView
        // must be called before the surface is first sized.
        gameStatusCallback = new GameStatusCallback() {

            @Override
            public void onKillAi() {
                // Passes the player's total kill count, not an increment; initEntity calls this
                // with a fresh snake to reset the display.
                gameInfoView.doKillAi(snakeInfo.snakeStatus.killNum);
                VoiceUtil.getInstance().startKillingVoice();
            }

            @Override
            public void onFPSRefresh(float fps) {
                gameInfoView.doFPSRefresh(fps);
            }

            @Override
            public void onGameOver(boolean isKillByWreck) {
                gameInfoView.doGameOver(gameType, isKillByWreck);
                // The flag is read by the next onDrawFrame, which calls doDie on the still-living
                // player there; pauseTimer only stops the countdown, the ticks keep refreshing the
                // time text.
                isGameOver = true;
                pauseTimer();
                VoiceUtil.getInstance().startEndVoice();
            }

            @Override
            public void onSnakeLengthChange(SnakeInfo snakeInfo) {
                // Only the player's length is shown; changes to AI snakes are ignored.
                if (!snakeInfo.isSnakeAi) {
                    gameInfoView.doEatFood(snakeInfo.getLength());
                }
            }

            @Override
            public void onRefreshRank(ArrayList<SnakeInfo> allSnakes) {
                // A copy, because refreshGameRank sorts the list it is given in place.
                gameInfoView.refreshGameRank(new ArrayList<>(allSnakes));
            }
        };

        // Read once at construction; gameInfoView is still null here, so setGameType skips its
        // text refresh.
        gameType = GameTypeUtil.getGameType();
        setGameType();
    }

    private void setGameType() {
        // Time-limit mode cancels any running timer and restarts the countdown from the full
        // limit; other modes only clear the time text.
        if (gameType == GameTypeUtil.GAME_TYPE_TIME_LIMIT) {
            closeTimer();
            //300秒
            remainSecond = GameTypeUtil.TIME_LIMIT;
            if (gameInfoView != null)
                gameInfoView.doRefreshTime("");
            startTimer();
        } else {
            if (gameInfoView != null)
                gameInfoView.doRefreshTime("");
        }
    }

    /**
     * Resumes the countdown from the value saved by saveRemainTime; it is skipped after game over
     * so a finished countdown is not restarted.
     */
    public void checkRestartTimer() {
        if (gameType == GameTypeUtil.GAME_TYPE_TIME_LIMIT && !isGameOver) {
            closeTimer();
            remainSecond = GameTypeUtil.getRemainTime();
            String time = GameTypeUtil.getTimeString(remainSecond);
            if (gameInfoView != null)
                gameInfoView.doRefreshTime(time);
            startTimer();
        }
    }

    /**
     * Ticks run on the Timer's own thread, first after 1 s and then every 1 s. Each tick shows
     * remainSecond and then decrements it unless paused. Starting from 3, the ticks show 3, 2 and
     * 1; on the fourth tick the value is 0, game over fires, 0 is shown, and the pause set by
     * onGameOver stops any further decrement.
     */
    private void startTimer() {
        isTimerPaused = false;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Game over fires only once gameInfoView is set; without it the count is clamped
                // back to 0 on each tick and the game is not ended from here.
                if (remainSecond <= 0) {
                    remainSecond = 0;
                    if (gameInfoView != null) {
                        // Cancelling from inside the task lets this run finish, so the final time
                        // is still displayed below.
                        closeTimer();
                        gameStatusCallback.onGameOver(false);
                    }
                }
                String time = GameTypeUtil.getTimeString(remainSecond);
                if (gameInfoView != null)
                    gameInfoView.doRefreshTime(time);
                if (!isTimerPaused)
                    remainSecond--;
            }
        }, 1000, 1000);
    }

    /**
     * Can be called when no timer runs; nulling the field lets startTimer create a new one.
     */
    public void closeTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stops only the decrement; doReviveSelf and startTimer clear it again.
     */
    private void pauseTimer() {
        isTimerPaused = true;
    }

    /**
     * Persists the current count so that checkRestartTimer can resume from it.
     */
    public void saveRemainTime() {
        GameTypeUtil.saveRemainTime(remainSecond);
    }

    public void setRouletteView(RouletteView rouletteView) {
        this.rouletteView = rouletteView;
    }

    public void setGameInfoView(GameInfoView gameInfoView) {
        this.gameInfoView = gameInfoView;
        // Loads today's best result for the game type read in init.
        gameInfoView.gameRankView.updateTodayBestInfo(gameType);
    }

    /**
     * These do nothing until the player snake is created in onSurfaceChanged.
     */
    public void speedUp() {
        if (snakeInfo != null) {
            snakeInfo.speedUp();
        }
    }

    public void speedDown() {
        if (snakeInfo != null) {
            snakeInfo.snakeStatus.speedDown();
        }
    }

    /**
     * Camera target in world units, not clamped; it starts at the player's initial position and
     * moves by the player's step each frame.
     */
    float cx = 0, cy = 0;
    int touchSlop;


    /**
     * Down events are not handled, so the heading changes only on move; returning true keeps the
     * rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();//触控点转换成摇杆坐标系
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rouletteView != null)
                    rouletteView.refresh(0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (rouletteView != null) {
                    float dx = x - rouletteView.getCenterX();
                    // The joystick centre uses a bottom-up y, so the touch y is flipped against
                    // the screen height; dy is positive when the finger is above the centre.
                    float dy = (ScreenUtil.getScreenHeight() - y) - rouletteView.getCenterY();
                    float dx1 = 1;
                    float dy1 = 0;
                    float len1 = (float) Math.sqrt(dx * dx + dy * dy);
                    // The angle is measured from the +x axis. For touches below the centre it is
                    // mirrored to 2π minus the angle, so a touch straight below (dx 0, dy −50)
                    // ends at 3π/2 if the unsigned angle is π/2.
                    float angle = CoordUtil.getVectorRadians(dx, dy, dx1, dy1);
                    // 下半圆时换算为 0~2π 的角度
                    if (dy < 0) {
                        angle = (float) (Math.PI * 2 - angle);
                    }
                    if (snakeInfo != null)
                        snakeInfo.moveInfo.setTargetDirection(angle);
                    rouletteView.refresh(len1, angle);
                }
                break;
        }
        return true;
    }


    /**
     * 重新开始游戏
     */
    public void doReStartGame() {
        // Clears any pending revive so the new snake gets the initial length; the GL thread
        // rebuilds entities on its next frame, and setGameType restarts the countdown in
        // time-limit mode.
        isReviveSelf = false;
        render.reset = true;
        GameConfig.factor = 1.0f;
        setGameType();
    }

    private boolean isReviveSelf = false;
    private int lastSelfLen = GameConfig.SNAKE_INIT_LENGTH;

    /**
     * Keeps the current body count for resetEntity and unpauses the countdown without restarting
     * it, so the remaining seconds carry on.
     */
    public void doReviveSelf() {
        isReviveSelf = true;
        if (snakeInfo != null)
            lastSelfLen = snakeInfo.bodyInfo.getBodyCount();
        isTimerPaused = false;
        render.reset = true;
    }

    public boolean isGameOver() {
        return isGameOver;
    }

    private boolean isGameOver = false;

    /**
     * Requires the player snake to exist, which is only true after onSurfaceChanged has run.
     */
    public void setShield(boolean shield) {
        snakeInfo.isShieldOn = shield;
    }

    public boolean getShieldStatus() {
        return snakeInfo.isShieldOn;
    }

    class SKRender implements Renderer {
        /**
         * Set from the UI thread and consumed at the start of onDrawFrame.
         */
        boolean reset = false;

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            //设置屏幕背景颜色RGBA
            GLES20.glClearColor(0.4784f, 0.545f, 0.6f, 0.0f);
            //关闭深度检测
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            // Alpha blending for textured sprites; with counter-clockwise front faces and
            // back-face culling, meshes must be wound counter-clockwise to be visible.
            GLES20.glDisable(GLES20.GL_DITHER);
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glFrontFace(GLES20.GL_CCW);
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(GLES20.GL_BACK);
            // A new surface means a new GL context, so entities are dropped here and rebuilt in
            // onSurfaceChanged.
            snakeInfo = null;
            Log.i("999", "----->SnakeSurfaceView onSurfaceCreated");
            ShaderUtil.checkGlError("SnakeSurfaceView onSurfaceCreated");
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // The orthographic view spans ±ratio in x and ±1 in y, so one GL unit is half the
            // screen height; at 1920×1080 x runs from about −1.78 to 1.78.
            float ratio = (float) width / height;
            CoordUtil.rate = CoordUtil.camera_left = ratio;
            CoordUtil.camera_top = 1;
            //设置视口
            GLES20.glViewport(0, 0, width, height);
            //设置正交投影
            MatrixUtil.setProjectOrtho(-CoordUtil.camera_left, CoordUtil.camera_left, -CoordUtil.camera_top, CoordUtil.camera_top, 1, 100);
            //设置摄像机
            MatrixUtil.setCamera(0, 0, 20, 0, 0, 0, 0f, 1.0f, 0.0f);
            MatrixUtil.initStack();

            Log.i("999", "----->SnakeSurfaceView onSurfaceChanged");
            ShaderUtil.checkGlError("SnakeSurfaceView onSurfaceChanged");
            // Entities are built only when none exist, so a size change on the same surface keeps
            // the running game.
            if (snakeInfo == null) {
                Log.i("999", "before initEntity");
                ShaderUtil.checkGlError("before initEntity");
                initEntity();
                Log.i("999", "after initEntity");
                ShaderUtil.checkGlError("after initEntity");
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            leftBorder = -GameConfig.MAP_WIDTH * CoordUtil.camera_left;
            topBorder = GameConfig.MAP_HEIGHT * CoordUtil.camera_top;
            rightBorder = GameConfig.MAP_WIDTH * CoordUtil.camera_left;
            bottomBorder = -GameConfig.MAP_HEIGHT * CoordUtil.camera_top;
            sw = CoordUtil.screenSize2GLSize(ScreenUtil.getScreenWidth());
            sh = CoordUtil.screenSize2GLSize(ScreenUtil.getScreenHeight());
            float smallScreenSize = CoordUtil.screenSize2GLSize(200);
            marginX = (sw - smallScreenSize) / 2;
            marginY = (sh - smallScreenSize) / 2;
            //清除屏幕上的颜色和深度
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Game over may come from the Timer thread, so the player's death is carried out here
            // on the GL thread.
            if (isGameOver && snakeInfo.snakeStatus.isAlive) {
                snakeInfo.doDie();
            }
            // Checked after the death step; a reset clears game over and rebuilds the player
            // before it moves.
            if (reset) {
                isGameOver = false;
                reset = false;
                resetEntity();
            }
            // The mesh is cleared before this frame's moves and mesh refreshes, and collision
            // detection runs after them.
            meshUtil.reset();
            snakeInfo.doMove(foodFactory);


            // The camera target is advanced by the player's step, scaled by its speed rate, rather
            // than read from the head position.
            cx += snakeInfo.moveInfo.dx * snakeInfo.snakeStatus.speedRate;
            cy += snakeInfo.moveInfo.dy * snakeInfo.snakeStatus.speedRate;

            // Only the copy is clamped, so near an edge the camera stays still until cx moves back
            // into range.
            float camera_x = correctCameraX(cx);
            float camera_y = correctCameraY(cy);

            // The eye sits at z 20 above the clamped point and looks straight down at it, with
            // both scaled by the zoom factor.
            MatrixUtil.setCamera(camera_x * GameConfig.factor, camera_y * GameConfig.factor, 20, camera_x * GameConfig.factor, camera_y * GameConfig.factor, 0, 0, 1, 0);
            mapRect.drawSelf();

            foodFactory.drawFoods();
            wreckFactory.drawWrecks();

            aiManager.checkAiAliveStatus(snakeInfo);
            aiManager.doMoveAndDraw(meshUtil, foodFactory);

            snakeInfo.drawSelf();
            foodFactory.initFoodMesh();
            wreckFactory.initWreckMesh();
            snakeInfo.bodyInfo.refreshMesh(meshUtil);
            collisionUtil.detectionSnake(snakeInfo);
            aiManager.detAis(collisionUtil);
            // The rank is refreshed every 60 frames, about once a second at 60 fps.
            frameCount++;
            if (frameCount >= 60) {
                frameCount = 0;
                gameStatusCallback.onRefreshRank(allSnakes);
            }
        }

        int frameCount = 0;


        /**
         * If leftBorder is −10 and marginX is 2, any value below −8 becomes −8.
         */
        private float correctCameraX(float camera_x) {
            if (camera_x < leftBorder + marginX) {
                camera_x = leftBorder + marginX;
            } else if (camera_x > rightBorder - marginX) {
                camera_x = rightBorder - marginX;
            }
            return camera_x;
        }

        private float correctCameraY(float camera_y) {
            // The y test is flipped compared with x because the top edge is positive.
            if (camera_y > topBorder - marginY) {
                camera_y = topBorder - marginY;
            } else if (camera_y < bottomBorder + marginY) {
                camera_y = bottomBorder + marginY;
            }
            return camera_y;
        }

        /**
         * Returns true when camera_y lies within the same range that correctCameraY clamps to.
         */
        private boolean checkHeightBorder(float camera_y) {
            if (camera_y > topBorder - marginY || camera_y < bottomBorder + marginY) {
                return false;
            }
            return true;
        }

        /**
         * The player is created first so AiManager can use it. allSnakes then holds the player
         * first and the AI snakes after it, and the final callbacks push the starting length,
         * kills and rank to the UI.
         */
        private void initEntity() {
            snakeInfo = SnakeFactory.creatSnakeSelf(GamePrefUtil.getInstance().getString("name", "snake"), GameConfig.SNAKE_INIT_LENGTH);
            aiManager = new AiManager(snakeInfo);
            allSnakes.clear();
            allSnakes.add(snakeInfo);
            allSnakes.addAll(aiManager.snakeAis);
            meshUtil = new MeshUtil();
            mapRect = new MapRect(mContext);
            foodFactory = new FoodFactory(mContext, meshUtil);
            wreckFactory = new WreckFactory(meshUtil);
            collisionUtil = new CollisionUtil(meshUtil, wreckFactory, gameStatusCallback);
            cx = snakeInfo.bodyInfo.initX;
            cy = snakeInfo.bodyInfo.initY;
            frameCount = 0;
            gameStatusCallback.onSnakeLengthChange(snakeInfo);
            gameStatusCallback.onKillAi();
            gameStatusCallback.onRefreshRank(allSnakes);
        }

        /**
         * Keeps the mesh, map, factories and collision helper, and replaces only the player while
         * resetting the AI snakes, food and wrecks.
         */
        private void resetEntity() {
            if (snakeInfo == null) {
                initEntity();
            } else {
                int len = GameConfig.SNAKE_INIT_LENGTH;
                // A revive length is used once and then set back to the default, so a later
                // restart starts at the initial length.
                if (isReviveSelf) {
                    len = lastSelfLen;
                    isReviveSelf = false;
                    lastSelfLen = GameConfig.SNAKE_INIT_LENGTH;
                }
                snakeInfo = SnakeFactory.creatSnakeSelf(GamePrefUtil.getInstance().getString("name", "snake"), len);
                aiManager.resetAis(snakeInfo);
                allSnakes.clear();
                allSnakes.add(snakeInfo);
                allSnakes.addAll(aiManager.snakeAis);
                foodFactory.reset();
                wreckFactory.reset();
                cx = snakeInfo.bodyInfo.initX;
                cy = snakeInfo.bodyInfo.initY;
                frameCount = 0;
                gameStatusCallback.onSnakeLengthChange(snakeInfo);
                gameStatusCallback.onKillAi();
                gameStatusCallback.onRefreshRank(allSnakes);
            }
        }
    }

    class DetectionThread extends Thread {
        /**
         * The loop below runs until this flag is cleared; each pass makes 10000 getMeshNum calls
         * and then sleeps 20 ms.
         */
        public boolean flag = true;

        @Override
        public void run() {
            while (flag) {
                long taskStartMills = System.currentTimeMillis();
                for (int i = 0; i < 10000; i++) {
                    float mx = 1;
                    float my = 1;
                    int q = MeshUtil.getMeshNum(mx, my);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private DetectionThread detectionThread;

    private MeshUtil meshUtil;

    private SnakeInfo snakeInfo;
    private FoodFactory foodFactory;
    private WreckFactory wreckFactory;
    MapRect mapRect;
    CollisionUtil collisionUtil;

    private GameStatusCallback gameStatusCallback;
    private AiManager aiManager;
    /**
     * Seconds left in time-limit mode; written by the Timer thread and by the UI thread.
     */
    int remainSecond;

    private boolean isTimerPaused = false;
    private GameInfoView gameInfoView;
    private int gameType;

    /**
     * Player plus AI snakes, rebuilt on every init and reset; the rank callback receives a copy of
     * it.
     */
    private ArrayList<SnakeInfo> allSnakes = new ArrayList<>();

    public interface GameStatusCallback {
        void onSnakeLengthChange(SnakeInfo snakeInfo);

        void onGameOver(boolean isKillByWreck);

        void onKillAi();

        void onFPSRefresh(float fps);

        void onRefreshRank(ArrayList<SnakeInfo> allSnakes);
    }

}
