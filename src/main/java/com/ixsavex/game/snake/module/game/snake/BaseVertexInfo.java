/*
 * Writes one quad into a flat vertex array as two triangles of three xyz vertices each, 18 floats
 * from startIndex. Each position is scaled by the global GameConfig.factor and each z is set to
 * zorder. updateVertexByDirection rotates the quad around its centre by a heading, while
 * updateVertexBySize builds an axis-aligned one. Both walk the corners in the same winding, so
 * callers can mix them in one buffer.
 */
package com.ixsavex.game.snake.module.game.snake;

public class BaseVertexInfo {

    /**
     * w and h act as half extents: the corners sit sqrt(w²+h²) from the centre, at angles of plus
     * or minus atan(h/w) from the heading turned back a quarter turn, and at the opposites of
     * those. Example: alpha π/2 with w = h = 1 gives alpha_temp 2π and corner offsets (1,1) and
     * (-1,1), so before scaling the quad is an axis-aligned 2×2 square around (x0, y0).
     */
    public static void updateVertexByDirection(float[] vertexArray, int startIndex, float x0, float y0, float w, float h, float alpha, final float zorder){
        float factor = GameConfig.factor;
        float alpha_temp = (float) (3 * Math.PI / 2 + alpha);
        float beta2 = (float) Math.atan(h / w);
        float b2 = (float) Math.sqrt(w * w + h * h);
        float alpha2 = beta2 + alpha_temp;
        float gamma2 = (float) (Math.PI - beta2 + alpha_temp);

        float x2 = (float) (b2 * Math.cos(alpha2));
        float y2 = (float) (b2 * Math.sin(alpha2));
        float x3 = (float) (b2 * Math.cos(gamma2));
        float y3 = (float) (b2 * Math.sin(gamma2));

        float x4 = (x0 + x2) * factor;
        float y4 = (y0 + y2) * factor;
        float x1 = (x0 + x3) * factor;
        float y1 = (y0 + y3) * factor;
        float x5 = (x0 - x3) * factor;
        float y5 = (y0 - y3) * factor;
        float x6 = (x0 - x2) * factor;
        float y6 = (y0 - y2) * factor;


        // The triangles are (x1, x6, x5) and (x5, x4, x1), sharing the x1–x5 diagonal.
        vertexArray[startIndex] = x1;
        vertexArray[startIndex + 1] = y1;
        vertexArray[startIndex + 2] = zorder;

        vertexArray[startIndex + 3] = x6;
        vertexArray[startIndex + 4] = y6;
        vertexArray[startIndex + 5] = zorder;

        vertexArray[startIndex + 6] = x5;
        vertexArray[startIndex + 7] = y5;
        vertexArray[startIndex + 8] = zorder;

        vertexArray[startIndex + 9] = x5;
        vertexArray[startIndex + 10] = y5;
        vertexArray[startIndex + 11] = zorder;

        vertexArray[startIndex + 12] = x4;
        vertexArray[startIndex + 13] = y4;
        vertexArray[startIndex + 14] = zorder;

        vertexArray[startIndex + 15] = x1;
        vertexArray[startIndex + 16] = y1;
        vertexArray[startIndex + 17] = zorder;
    }

    /**
     * Here w and h are full sizes, halved to reach the edges; for example x0 0, w 2 and factor 0.5
     * give left -0.5 and right 0.5. The triangles are top-left, bottom-left, bottom-right, then
     * bottom-right, top-right, top-left.
     */
    public static void updateVertexBySize(float[] vertexArray, int startIndex, float x0, float y0, float w, float h, final float zorder){

        float h2 = h / 2;
        float w2 = w / 2;

        float x1 = (-w2 + x0) * GameConfig.factor;
        float x2 = (w2 + x0) * GameConfig.factor;
        float y1 = (h2 + y0) * GameConfig.factor;
        float y2 = (-h2 + y0) * GameConfig.factor;

        vertexArray[startIndex] = x1;
        vertexArray[startIndex + 1] = y1;
        vertexArray[startIndex + 2] = zorder;

        vertexArray[startIndex + 3] = x1;
        vertexArray[startIndex + 4] = y2;
        vertexArray[startIndex + 5] = zorder;

        vertexArray[startIndex + 6] = x2;
        vertexArray[startIndex + 7] = y2;
        vertexArray[startIndex + 8] = zorder;

        vertexArray[startIndex + 9] = x2;
        vertexArray[startIndex + 10] = y2;
        vertexArray[startIndex + 11] = zorder;

        vertexArray[startIndex + 12] = x2;
        vertexArray[startIndex + 13] = y1;
        vertexArray[startIndex + 14] = zorder;

        vertexArray[startIndex + 15] = x1;
        vertexArray[startIndex + 16] = y1;
        vertexArray[startIndex + 17] = zorder;
    }

}
