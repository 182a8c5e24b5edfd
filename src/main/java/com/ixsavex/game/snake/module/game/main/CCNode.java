/*
 * Draws one textured rectangle with OpenGL ES 2.0 at a chosen centre, size and depth. The
 * constructor compiles the shader program and builds the six-vertex quad. setTexture uploads a
 * bitmap and adopts its pixel size, and setPosition moves the centre and rebuilds the vertex
 * buffer. drawSelf then binds the program, buffers and texture and issues the draw. These steps
 * make GL calls and so need a current GL context on the render thread.
 */
package com.ixsavex.game.snake.module.game.main;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ResUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 自定义节点,可在任意位置绘制
 */
public class CCNode {
    /**
     * Two triangles of three floats each (x, y, z): 6 vertices × 3 = 18.
     */
    private float[] mVertexArray=new float[18];
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    private int mTextureId;
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    private int mWidth=100;
    private int mHeight=100;
    /**
     * Becomes the z coordinate of every vertex, but it is only read when updateVertex runs.
     */
    private  int zOrder=2;
    /**
     * Centre of the quad in GL coordinates, while mWidth and mHeight are in screen pixels and are
     * converted in updateVertex.
     */
    private float cx=0;
    private float cy=0;
    public CCNode(){
        // initBuffer must run before updateVertex, because updateVertex writes into the vertex
        // buffer that initBuffer allocates.
        initShader();
        initBuffer();
        updateVertex();
    }
    private void initShader(){
        mProgram= ShaderUtil.createProgram(
                ShaderUtil.loadFromAssetsFile("common_texture_vertex.sh",
                        SkApplication.getInstance().getResources()),
                ShaderUtil.loadFromAssetsFile("common_texture_frag.sh",  SkApplication.getInstance().getResources()));
        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        maPositionHandle= GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }
    private void initBuffer(){
        // A direct buffer in native byte order, so GL can read it: 18 floats × 4 bytes.
        ByteBuffer vbb = ByteBuffer.allocateDirect(18 * 4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        // These pair one to one with the vertex order in updateVertex, so t = 0 falls on the top
        // edge and the bitmap shows upright.
        final float tex[] = {
                0f,0f,                0f,1f,                1f,1f,
                1f,1f,                1f,0f,                0f,0f,
        };
        ByteBuffer ctbb = ByteBuffer.allocateDirect(tex.length * 4);
        ctbb.order(ByteOrder.nativeOrder());
        mTexCoorBuffer = ctbb.asFloatBuffer();
        mTexCoorBuffer.put(tex);
        mTexCoorBuffer.position(0);
    }
    /**
     * Only stores the size; the vertices are rebuilt from it on the next setPosition call.
     */
    public void setSize(int width,int height){
        this.mWidth=width;
        this.mHeight=height;
    }

    public void setzOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public void setTexture(int resId){
        setTexture(ResUtil.getBitmapFromRes(resId));
    }
    /**
     * Each call creates a new GL texture name and makes the bitmap's pixel size the node size, and
     * the quad picks up that size on the next setPosition.
     */
    public void setTexture(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        mWidth =width; mHeight=height;
        int[] texIds = new int[1];
        GLES20.glGenTextures(1, texIds, 0);
        mTextureId  = texIds[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        // Nearest filtering when shrinking, linear when enlarging, and clamping so border pixels
        // are not wrapped to the opposite edge.
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    }
    public void setPosition(float cx,float cy){
        this.cx=cx;this.cy=cy;
        updateVertex();
    }
    private void updateVertex(){
        // Half width and height in GL units. For example, if 100 px converts to 0.4, then wf =
        // 0.2, and with cx = 1 the quad spans x from 0.8 to 1.2.
        float wf=CoordUtil.screenSize2GLSize(mWidth) / 2.0f;
        float hf=CoordUtil.screenSize2GLSize(mHeight) / 2.0f;
        float zf=zOrder;
        float cx1=-wf+cx,cx2=wf+cx;
        // cy1 is the top edge and cy2 the bottom, since GL y grows upward.
        float cy1=hf+cy,cy2=-hf+cy;
        // Vertex order is top-left, bottom-left, bottom-right, then bottom-right, top-right,
        // top-left, matching the texture coordinate order.
        mVertexArray[0]=cx1;mVertexArray[1]=cy1;mVertexArray[2]=zf;
        mVertexArray[3]=cx1;mVertexArray[4]=cy2;mVertexArray[5]=zf;
        mVertexArray[6]=cx2;mVertexArray[7]=cy2;mVertexArray[8]=zf;
        mVertexArray[9]= cx2;mVertexArray[10]=cy2;mVertexArray[11]=zf;
        mVertexArray[12]=cx2;mVertexArray[13]=cy1;mVertexArray[14]=zf;
        mVertexArray[15]=cx1;mVertexArray[16]=cy1;mVertexArray[17]=zf;
        // Clear then rewind, so the next draw reads all 18 floats from index 0.
        mVertexBuffer.clear();
        mVertexBuffer.put(mVertexArray);
        mVertexBuffer.position(0);
    }
    public void drawSelf(){
        GLES20.glUseProgram(mProgram);
        // The combined matrix from MatrixUtil is fetched on every draw, so camera changes apply
        // without touching the node.
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        // Stride of 12 bytes for 3 position floats; texture coordinates use 8 bytes for 2 floats.
        GLES20.glVertexAttribPointer(maPositionHandle,3,GLES20.GL_FLOAT, false,3*4,mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle,2,GLES20.GL_FLOAT, false,2*4,mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,6);
    }
}
