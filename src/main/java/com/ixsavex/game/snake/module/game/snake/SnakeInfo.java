/*
 * Represents one snake, player or AI, which owns its body points, movement, status and skin
 * textures. doMove advances the body and may drop food or a node. drawSelf writes the tail, body,
 * head and nickname quads into a MultiNode vertex buffer and draws them. The player also gets a
 * second shield node that blinks against the body. The eat methods grow the body when SnakeStatus
 * allows it, and doDie recycles the bitmaps.
 */
package com.ixsavex.game.snake.module.game.snake;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixsavex.game.snake.module.game.food.FoodFactory;
import com.ixsavex.game.snake.module.game.main.MultiNode;
import com.ixsavex.game.snake.module.game.skin.SkinInfo;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.util.VoiceUtil;

public class SnakeInfo {
    /**
     * Gap between consecutive sampled points: the default body diameter scaled by 4/5 and divided
     * over the points of one node.
     */
    public static float point_space = GameConfig.DEFAULT_BODY_RADIUS * 2 * 4 / 5 / GameConfig.PER_NODE_POINT_COUNT;

    /**
     * Capacity passed to each MultiNode when it is created.
     */
    private static final int CACHE_V_COUNT = 500;
    public boolean isSnakeAi;

    public String name;

    public SkinInfo skinInfo;
    public BodyInfo bodyInfo;
    public MoveInfo moveInfo;
    public SnakeStatus snakeStatus;

    private MultiNode bodyNode;
    private MultiNode shieldNode;
    private int visualDegree;
    /**
     * Half of the 45° view cone in radians (22.5°), used by isPointVisual.
     */
    private float halfVisualAngle;

    //身上盾牌
    public static final float shieldFactor = 1.0F;
    private float shieldNickW;
    private float shieldNickH;
    public boolean isShieldOn = false;


    private Object[] textures;
    private float nickW;
    private float nickH;

    private Object[] shiledTextures;

    //闪烁效果用
    private static long lastMillis = 0;

    public SnakeInfo(String nickName, SkinInfo skinInfo, boolean isSnakeAiParam) {
        isSnakeAi = isSnakeAiParam;
        name = "";
        visualDegree = 45;
        halfVisualAngle = (float) Math.toRadians(visualDegree) / 2;

        this.skinInfo = skinInfo;
        name = nickName;
        // A null or empty nickname falls back to snake.
        if (TextUtils.isEmpty(name)) {
            name = "snake";
        }

        bodyNode = new MultiNode(CACHE_V_COUNT);
        moveInfo = new MoveInfo();
        bodyInfo = new BodyInfo(this);
        snakeStatus = new SnakeStatus();

        // The first texture entry is a Bitmap whose pixel size, converted to GL units, sizes the
        // nickname quad.
        textures = skinInfo.getSkinTextures(name, isSnakeAi);
        Bitmap nickBitmap = (Bitmap) textures[0];
        int nickBitmapWith = nickBitmap.getWidth();
        int nickBitmapHeight = nickBitmap.getHeight();
        nickW = CoordUtil.screenSize2GLSize(nickBitmapWith);
        nickH = CoordUtil.screenSize2GLSize(nickBitmapHeight);

        bodyNode.initTextures(textures);

        // Only the player's snake gets a shield node and shield textures. For AI snakes both stay
        // null, which doDie skips.
        if (!isSnakeAiParam) {//给自己创建盾牌
            shieldNode = new MultiNode(CACHE_V_COUNT);
            shiledTextures = skinInfo.getShieldSkinTextures(name);
            Bitmap shieldBitmap = (Bitmap) shiledTextures[0];
            int shieldWith = shieldBitmap.getWidth();
            int shieldHeight = shieldBitmap.getHeight();
            shieldNickW = CoordUtil.screenSize2GLSize(shieldWith);
            shieldNickH = CoordUtil.screenSize2GLSize(shieldHeight);
            shieldNode.initTextures(shiledTextures);
        }
    }

    public void drawSelf() {
        // Blink state comes from the time elapsed since lastMillis. Under 200 ms there is no
        // blink, and from 200 to 399 ms there is a blink. At 400 ms or more the clock resets and
        // there is no blink. For example, 250 ms blinks, and 450 ms restarts the cycle.
        long currentMillis = System.currentTimeMillis();
        boolean shouldShieldBlink = false;//盾牌是否闪烁
        if (currentMillis - lastMillis >= 200) {//控制盾牌时间，大于200小于400出现间隔
            if (currentMillis - lastMillis >= 200 && currentMillis - lastMillis < 400) {
                shouldShieldBlink = true;
            } else if (currentMillis - lastMillis >= 400) {
                lastMillis = currentMillis;
                shouldShieldBlink = false;
            }
        }
        if (snakeStatus.isAlive) {
            float w = bodyInfo.bodyGlWith;

            int bodyCount = bodyInfo.getBodyCount();
            // Each vertex slot is 18 floats, in an array sized for bodyCount+2 slots. Slot 0 holds
            // the tail, the body is written from offset 18, the head goes in slot bodyCount and
            // the nickname in slot bodyCount+1.
            int headIndex = bodyCount * 18;
            int nickIndex = headIndex + 18;
            float[] vArray = bodyNode.getVertexArray(bodyCount + 2);

            {
                PointInfo tailPoint = bodyInfo.getTailPoint();
                // The tail quad sits behind the tail point by (0.9 + tailRateH) body widths,
                // against the tail's heading.
                float posX = (float) (tailPoint.x - (0.9f + skinInfo.tailRateH) * w * Math.cos(tailPoint.direction));
                float posY = (float) (tailPoint.y - (0.9f + skinInfo.tailRateH) * w * Math.sin(tailPoint.direction));
                BaseVertexInfo.updateVertexByDirection(vArray, 0, posX, posY, skinInfo.tailRateW * w, skinInfo.tailRateH * w, tailPoint.direction, SkinInfo.Z_ORDER_TAIL);
                bodyInfo.refreshVertexArray(vArray, 18);
            }

            {
                PointInfo headPoint = bodyInfo.getHeadPoint();
                // The head quad is pushed forward along the head's heading by headOffset body
                // widths.
                float posX = (float) (headPoint.x + w * skinInfo.headOffset * Math.cos(headPoint.direction));
                float posY = (float) (headPoint.y + w * skinInfo.headOffset * Math.sin(headPoint.direction));
                BaseVertexInfo.updateVertexByDirection(vArray, headIndex, posX, posY, skinInfo.headRateW * w, skinInfo.headRateH * w, headPoint.direction, SkinInfo.Z_ORDER_HEAD);
            }

            {
                PointInfo headPoint = bodyInfo.getHeadPoint();
                // The nickname quad is axis-aligned and sits 2.5 body widths above the head point.
                BaseVertexInfo.updateVertexBySize(vArray, nickIndex, headPoint.x, headPoint.y + 2.5f * w, nickW, nickH, SkinInfo.Z_ORDER_NAME);
            }

            bodyNode.refreshVertexBuffer();
            // With the shield on, the player's body is skipped during blink phases. The shield
            // pass below draws its full node in those same phases, so the body and the shield
            // alternate.
            if (!isSnakeAi && isShieldOn) {//如果不是ai，也就是自己蛇身上有盾牌
                if (!shouldShieldBlink) {//闪烁间隔内不画蛇身
                    bodyNode.drawSelfSnakeBody(skinInfo.render_tag);
                }
            } else {//Ai或自身不含盾牌
                bodyNode.drawSelf(skinInfo.render_tag);
            }


        }
        // Repeats the same slot layout into shieldNode, but sizes the nickname from the shield
        // texture. Outside blink phases only the shield's nickname is drawn.
        if (!isSnakeAi && isShieldOn && snakeStatus.isAlive) {//如果不是ai，并且自身有盾牌
            float w = bodyInfo.bodyGlWith;

            int bodyCount = bodyInfo.getBodyCount();
            int headIndex = bodyCount * 18;
            int nickIndex = headIndex + 18;
            float[] vArray = shieldNode.getVertexArray(bodyCount + 2);

            {
                PointInfo tailPoint = bodyInfo.getTailPoint();
                float posX = (float) (tailPoint.x - (0.9f + skinInfo.tailRateH) * w * Math.cos(tailPoint.direction));
                float posY = (float) (tailPoint.y - (0.9f + skinInfo.tailRateH) * w * Math.sin(tailPoint.direction));
                BaseVertexInfo.updateVertexByDirection(vArray, 0, posX, posY, skinInfo.tailRateW * w, skinInfo.tailRateH * w, tailPoint.direction, SkinInfo.Z_ORDER_TAIL);
                bodyInfo.refreshVertexArray(vArray, 18);
            }

            {
                PointInfo headPoint = bodyInfo.getHeadPoint();
                float posX = (float) (headPoint.x + w * skinInfo.headOffset * Math.cos(headPoint.direction));
                float posY = (float) (headPoint.y + w * skinInfo.headOffset * Math.sin(headPoint.direction));
                BaseVertexInfo.updateVertexByDirection(vArray, headIndex, posX, posY, skinInfo.headRateW * w, skinInfo.headRateH * w, headPoint.direction, SkinInfo.Z_ORDER_HEAD);
            }

            {
                PointInfo headPoint = bodyInfo.getHeadPoint();
                BaseVertexInfo.updateVertexBySize(vArray, nickIndex, headPoint.x, headPoint.y + 2.5f * w, shieldNickW, shieldNickH, SkinInfo.Z_ORDER_NAME);
            }

            shieldNode.refreshVertexBuffer();
            if (shouldShieldBlink) {
                shieldNode.drawSelf(skinInfo.render_tag);
            } else {
                shieldNode.drawSelfNickName(skinInfo.render_tag);
            }
        } else if (!snakeStatus.isAlive) {
            moveInfo.dx = 0.0f;
            moveInfo.dy = 0.0f;
        }
    }

    public void doMove(FoodFactory foodFactory) {
        if (snakeStatus.isAlive) {
            // Order matters here: moveByDirection sets dx and dy for this step before moveBody
            // reads them, and updateMoveStatus then sees the resulting body count.
            moveInfo.moveByDirection(point_space);
            bodyInfo.moveBody(moveInfo.dx, moveInfo.dy, snakeStatus.speedRate, moveInfo.cur_direction);
            int status = snakeStatus.updateMoveStatus(bodyInfo.getBodyCount());
            // A drop-food status spawns food at the tail position, and a drop-node status removes
            // a node from the body.
            if (status == SnakeStatus.CODE_DROP_FOOD) {
                addFood(foodFactory);
            } else if (status == SnakeStatus.CODE_DROP_NODE) {
                removeNode();
            }
        }
    }

    /**
     * 普通蛇自己增长
     */
    public void doEatFood() {
        if (!isSnakeAi)
            VoiceUtil.getInstance().startJewelVoice();
        // Growth is not one node per food: SnakeStatus decides from the current node count when
        // enough has been eaten.
        if (snakeStatus.eatFood2Increase(bodyInfo.getBodyCount())) {
            addNode();
        }
    }

    /**
     * 已死亡蛇的碎片
     */
    public void doEatWreck() {
        if (!isSnakeAi)
            VoiceUtil.getInstance().startEatVoice();
        if (snakeStatus.eatWreck2Increase(bodyInfo.getBodyCount())) {
            addNode();
        }
    }

    /**
     * Recycles every Bitmap not already recycled in both texture sets before the status is marked
     * dead. Recycled bitmaps cannot be drawn again.
     */
    public void doDie() {
        Object[][] skins = {textures, shiledTextures};
        for (int j = 0; j < skins.length; j++) {
            Object[] textures = skins[j];
            if (textures == null) {
                continue;
            }

            for (int i = 0; i < textures.length; i++) {
                Object obj = textures[i];
                if (obj instanceof Bitmap) {
                    Bitmap b = (Bitmap) obj;
                    if (b != null && !b.isRecycled()) {
                        b.recycle();
                    }
                }
            }
        }
        snakeStatus.doDie();
    }

    public void speedUp() {
        snakeStatus.speedUp(bodyInfo.getBodyCount());
    }

    private void addNode() {
        bodyInfo.addNode();
    }

    private void removeNode() {
        bodyInfo.removeNode();
    }

    private void addFood(FoodFactory foodFactory) {
        PointInfo pointInfo = bodyInfo.getTailPoint();
        foodFactory.addFood(pointInfo.x, pointInfo.y, skinInfo.drop_id);
    }

    public boolean isPointVisual(float x, float y) {
        if (!snakeStatus.isAlive) {
            return false;
        }

        PointInfo headPointInfo = bodyInfo.pointArray.get(0);
        float dx = x - headPointInfo.x;
        float dy = y - headPointInfo.y;
        // Returns true when the angle CoordUtil.getVectorRadians reports between the head-to-point
        // vector and the current heading is below halfVisualAngle, which means the point lies
        // inside a 45° cone ahead of the head.
        float direction = CoordUtil.getVectorRadians(dx, dy, (float) Math.cos(moveInfo.cur_direction), (float) Math.sin(moveInfo.cur_direction));
        if (direction < halfVisualAngle) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each full band of 250 nodes is worth 1500 times its band number, so k full bands give
     * 1500*k*(k+1)/2. Leftover nodes are priced at the current food-per-node rate, and foodCount
     * is added on top. For example, 600 nodes give 2 bands worth 4500, plus 100 times
     * getFoodCountForIncreaseNode(600), plus foodCount.
     */
    public int getLength() {
        int length = 0;

        int totalNodeCount = bodyInfo.getBodyCount();

        int count1500 = 1500;
        int node2stepCount = 250;
        int stepCount = totalNodeCount / node2stepCount;

        length = stepCount * count1500 * (stepCount + 1) / 2 + (totalNodeCount - stepCount * node2stepCount) * snakeStatus.getFoodCountForIncreaseNode(totalNodeCount) + snakeStatus.foodCount;

        return length;
    }

}
