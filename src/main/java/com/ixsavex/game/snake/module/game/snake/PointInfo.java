/*
 * Holds one sampled point of a snake body: its centre, its heading, and the four corners of a
 * square quad around it for drawing. setPointsByDirection fills the heading and corners from a
 * half-width, a centre and a heading.
 */
package com.ixsavex.game.snake.module.game.snake;

public class PointInfo {
    public SnakeInfo snakeInfo;

    public float x;
    public float y;
    public float direction;
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
    public float x4;
    public float y4;

    // 1->2
    // 3->4
    public void setPointsByDirection(float bodyWith, float pointX, float pointY, float snakeDirection) {
        direction = snakeDirection;
        float bodyRadius = bodyWith;
        double corners_x_rate = Math.sqrt(2.0);

        // Adding 3π/2 and then π/4 puts corner 1 at direction-π/4, and the angle below puts corner
        // 2 at direction+π/4. The distance bodyWith*sqrt(2) is the half-diagonal of a square with
        // half-side bodyWith.
        float angle = (float) (snakeDirection + (3 * Math.PI / 2));
        float lefttopAngle = (float) (angle + (1 * Math.PI / 4));
        float x_corner = (float) ((float) (bodyRadius * corners_x_rate) * Math.cos(lefttopAngle));
        float y_corner = (float) ((float) (bodyRadius * corners_x_rate) * Math.sin(lefttopAngle));

        angle = (float) (snakeDirection + (3 * Math.PI / 2));
        float righttopAngle = (float)(angle + (3 * Math.PI / 4));
        float x_corner_vice = (float) ((float) (bodyRadius * corners_x_rate) * Math.cos(righttopAngle));
        float y_corner_vice = (float) ((float) (bodyRadius * corners_x_rate) * Math.sin(righttopAngle));


        x1 = pointX + x_corner;
        y1 = pointY + y_corner;

        x2 = pointX + x_corner_vice;
        y2 = pointY + y_corner_vice;

        // Corners 3 and 4 mirror corners 1 and 2 through the centre. With direction 0 and bodyWith
        // 1, the offsets for corners 1 to 4 are (1,-1), (1,1), (-1,1) and (-1,-1), so 1->2 is the
        // +x edge and 3->4 the -x edge.
        x3 = pointX - x_corner;
        y3 = pointY - y_corner;

        x4 = pointX - x_corner_vice;
        y4 = pointY - y_corner_vice;
    }
}
