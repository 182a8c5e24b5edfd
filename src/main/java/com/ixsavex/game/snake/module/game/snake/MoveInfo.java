/*
 * Turns a snake's heading a limited amount toward a target angle on each call, then converts the
 * heading into a displacement. setTargetDirection only records the goal; moveByDirection does the
 * turning and sets dx and dy in GL units.
 */
package com.ixsavex.game.snake.module.game.snake;

import com.ixsavex.game.snake.module.game.util.CoordUtil;

public class MoveInfo {
    public static final int DIR_TYPE_BODY = 1;
    public static final int DIR_TYPE_BORDER = 2;
    public static final int DIR_TYPE_WRECK = 3;

    public float cur_direction = 0;//当前的角度
    public float target_rad = 0;//期望的角度

    public static final float per_frame_rad = (float) (Math.PI / 18);

    public float dx, dy;//运动方向速度

    //方向改变类型 1 躲避其他蛇 2 靠近边界 3 追逐尸体
    public int changeDirectionType = DIR_TYPE_BODY;

    /**
     * 针对DIR_TYPE_WRECK才有用
     */
    public float dirTargetX, dirTargetY;

    public void setTargetDirection(float target_rad) {
        this.target_rad = target_rad;
    }

    public void moveByDirection(float disFactory) {
        if (target_rad != cur_direction) {
            boolean isPositive;
            float dis = Math.abs(target_rad - cur_direction);

            // The final step lands exactly on the target, which lets callers compare the two
            // angles with ==.
            if (dis <= per_frame_rad) {
                cur_direction = target_rad;
            } else {
                // Turns the shorter way around. For example, cur 0.1 and target 6.0 differ by 5.9,
                // which is more than π, so the heading steps −π/18 and wraps to about 6.21. It
                // then steps to 6.03 and snaps onto the target on the next call.
                if (target_rad > cur_direction) {
                    isPositive = dis < Math.PI;
                } else {
                    isPositive = dis > Math.PI;
                }

                float tempStep = isPositive ? per_frame_rad : -per_frame_rad;

                cur_direction += tempStep;
                // Keeps the heading within 0 to 2π.
                if (cur_direction < 0) {
                    cur_direction += 2 * Math.PI;
                }

                if (cur_direction >= 2 * Math.PI) {
                    cur_direction -= 2 * Math.PI;
                }
            }
        }

        // disFactory is the distance per call in screen units; a heading of 0 moves along +x.
        float disY = (float) (disFactory * Math.sin(cur_direction));
        float disX = (float) (disFactory * Math.cos(cur_direction));

        this.dx = CoordUtil.screenSize2GLSize(disX);
        this.dy = CoordUtil.screenSize2GLSize(disY);
    }
}
