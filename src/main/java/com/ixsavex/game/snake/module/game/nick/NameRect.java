/*
 * Renders a player name as a small textured rectangle centred on the origin, using the same
 * texture shader as the map. The constructor sets the name, draws it into a bitmap, uploads that
 * bitmap as a texture, then sizes the vertices from the bitmap's pixel size. This order matters
 * because getMapBitmap is where bitmapWith and bitmapHeight are set. drawSelf only issues the draw
 * with the current final matrix from MatrixUtil, so that matrix alone places the name on screen.
 */
package com.ixsavex.game.snake.module.game.nick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.text.TextPaint;
import android.util.Log;

import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NameRect {

    /**
     * Default text; the constructor replaces it before the bitmap is drawn.
     */
    String name=" ";
    private int vCount;
    private FloatBuffer mVertexBuffer;
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    private FloatBuffer mTexCoorBuffer;
    private int mapTextureId;
    private Context mContext;
    private int bitmapWith;
    private int bitmapHeight;


    public NameRect(String name) {

        initShader();
        // Must be set before initTexture, which draws this text.
        this.name=name;
        mapTextureId=initTexture();
        initVertexData();
    }

    private void initShader() {
        String vertexShader= ShaderUtil.loadFromAssetsFile("common_texture_vertex.sh",SkApplication.getInstance().getResources());
        String fragShader=ShaderUtil.loadFromAssetsFile("common_texture_frag.sh",SkApplication.getInstance().getResources());
        mProgram= ShaderUtil.createProgram(vertexShader,fragShader);
        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
        maPositionHandle=GLES20.glGetAttribLocation(mProgram,"aPosition");
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }
    private  void initVertexData(){
        vCount=6;
        // Half the bitmap's pixel size after conversion by CoordUtil.screenSize2GLSize, so the
        // quad keeps the bitmap's aspect ratio.
        float each_r= CoordUtil.screenSize2GLSize(bitmapWith)/2f;
        float  x_each_h = CoordUtil.screenSize2GLSize(bitmapHeight)/2f;


        float vertices[]=new float[]{
                -each_r,x_each_h,2,
                -each_r,-x_each_h,2,
                each_r,-x_each_h,2,


                each_r,-x_each_h,2,
                each_r,x_each_h,2,
                -each_r,x_each_h,2,
        };
        ByteBuffer vbb=ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer=vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
        // The texture covers the quad once; t = 0 sits on the top vertices so the text appears
        // upright.
        float textTextures[]=new float[]{
                0f,0f,
                0f,1f,
                1f,1f,

                1f,1f,
                1f,0f,
                0f,0f
        };
        ByteBuffer byteBuffer1=ByteBuffer.allocateDirect(textTextures.length*4);
        byteBuffer1.order(ByteOrder.nativeOrder());
        mTexCoorBuffer=byteBuffer1.asFloatBuffer();
        mTexCoorBuffer.put(textTextures);
        mTexCoorBuffer.position(0);

    }
    public int initTexture(){
        int[]textures=new int[1];
        GLES20.glGenTextures(1,textures,0);
        int textureId=textures[0];
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // 设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        // 设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
               GLES20.GL_CLAMP_TO_EDGE);
        // 设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
               GLES20.GL_CLAMP_TO_EDGE);
       // Also sets bitmapWith and bitmapHeight, which initVertexData needs afterwards.
       Bitmap bitmap=getMapBitmap();
        Log.i("999","----->nameRect initTexture bw="+bitmapWith+" bh="+bitmapHeight);

        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }
    /**
     * The bitmap and vertices are built once, so changing name after construction does not change
     * what is drawn.
     */
    public void drawSelf(){
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1,false,MatrixUtil.getFinalMatrix(),0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3,GLES20.GL_FLOAT,false,3*4,mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D,mapTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,vCount);
    }

    public Bitmap getMapBitmap(){
        Paint txtPaint=new Paint();
        txtPaint.setTextSize(ScreenUtil.dip2px(10));
        txtPaint.setStrokeWidth(10);
        txtPaint.setColor(Color.RED);
        txtPaint.setAntiAlias(true);
        Rect bounds = new Rect();
        // Bounds of the first character only, used below for vertical centring.
        txtPaint.getTextBounds(name, 0, 1, bounds);
        TextPaint nameP=new TextPaint();
        nameP.setTextSize(ScreenUtil.dip2px(10));
        // Ten pixels of padding beyond the measured text width; both paints use the same text
        // size, so x below comes out at about 5.
        int name_w = (int) nameP.measureText(name)+ 10;
        bitmapWith=name_w;
        int shield_h = ScreenUtil.dip2px(20);
        bitmapHeight=shield_h;
        /**
         * 画名字的坐标准备
         */
        int txtWith = (int) txtPaint.measureText(name);
        int x =(bitmapWith - txtWith) / 2;
        // bounds.top is negative above the baseline, so half of bottom + top is the glyph's centre
        // offset; adding its magnitude to half the height centres the glyph. For example, a 60 px
        // bitmap with top = -24 and bottom = 0 gives y = 30 + 12 = 42, so the glyph spans 18 to 42
        // around the centre at 30.
        int y = (bitmapHeight) / 2 + Math.abs((bounds.bottom + bounds.top) / 2);
        Bitmap b = Bitmap.createBitmap(bitmapWith, shield_h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawText(name, x, y, txtPaint);
        return b;
    }

}
