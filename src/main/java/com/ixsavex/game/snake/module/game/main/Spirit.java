/*
 * Draws a batch of quads that share one texture, in a single draw call. The constructor builds the
 * shader from the given Context's assets, uploads the texture, and sizes the vertex and
 * texture-coordinate arrays for maxCount quads. Each frame, callers take the array from
 * getVertexArray, fill six vertices per quad, copy it to GL with refreshVertexBuffer and then call
 * drawSelf. Construction and drawing need a current GL context.
 */
package com.ixsavex.game.snake.module.game.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ResUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 顶点相关定义
 */
public class Spirit {
    private Context mContext;
    /**
     * maxCount is a quad count; capacity is kept in vertices, six per quad, so 10 quads give 60.
     */
    public Spirit(Context mContext,int texId,int maxCount){
        this.mContext=mContext;
        this.initVCount=maxCount*6;
        initShader(mContext);
        initTexture(texId);
        initVertexArray(initVCount);
        initTexCoorArray(initVCount);
    }
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    private void initShader(Context mContext){
        mProgram= ShaderUtil.createProgram(ShaderUtil.loadFromAssetsFile("common_texture_vertex.sh", mContext.getResources()),
                ShaderUtil.loadFromAssetsFile("common_texture_frag.sh", mContext.getResources()));
        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        maPositionHandle= GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }
    private int textureId;
    /**
     * Creates a new GL texture from the drawable and makes it the texture drawSelf binds.
     * Filtering is nearest when shrinking and linear when enlarging, with edges clamped.
     */
    public int initTexture(int drawableId){
        int[] textures = new int[1];
        GLES20.glGenTextures(1,textures,0);
        textureId =textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
        Bitmap bitmapTmp= ResUtil.getBitmapFromRes(drawableId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapTmp, 0);
        return textureId;
    }

    private  float[] vertexArray;
    /**
     * vCount counts quads. After the call the array has room for at least vCount × 6 vertices, and
     * drawSelf will draw exactly that many.
     */
    public float[] getVertexArray(int vCount){
        checkCapacity(vCount);
        return vertexArray;
    }
    private int initVCount;
    private int vCount;
    /**
     * When the request does not fit, capacity grows by the requested amount: 60 vertices plus a
     * 90-vertex request gives 150. The arrays are then new and empty, so fill them after this
     * call.
     */
    private void checkCapacity(int vCount){
        int temp_vCount=vCount*6;
        if(temp_vCount>initVCount){
            initVCount+=temp_vCount;
            initTexCoorArray(initVCount);
            initVertexArray(initVCount);
        }
        this.vCount=temp_vCount;
    }
    /**
     * The buffer is rewound after the copy, so GL reads from the first float.
     */
    public void refreshVertexBuffer(){
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);
    }
    /**
     * Binds the texture from initTexture on unit 0 and draws vCount vertices as triangles, three
     * floats per position and two per texture coordinate.
     */
    public void drawSelf(){
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }
    private FloatBuffer mVertexBuffer;// 顶点坐标数据缓冲
    ByteBuffer vbb;
    /**
     * Capacity in vertices times three floats. The matching direct buffer stays empty until
     * refreshVertexBuffer copies into it.
     */
    private void initVertexArray(int maxCount){
        vertexArray=new float[maxCount*3];
        vbb= ByteBuffer.allocateDirect(vertexArray.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer= vbb.asFloatBuffer();
    }
    float [] textureCoordArray;
    private FloatBuffer mTexCoorBuffer;
    ByteBuffer cbb; //纹理坐标数据缓冲
    private void initTexCoorArray(int maxCount){
        textureCoordArray = new float[maxCount*2];
        int len = textureCoordArray.length;
        int step=12;
        // Each quad gets the same twelve values, with corners (0,0), (0,1), (1,1), (1,1), (1,0),
        // (0,0). The length is a multiple of 12, so the writes stay in bounds.
        for (int i=0;i<len;i+=step){
            textureCoordArray[i]=0f;textureCoordArray[i+1]=0f;
            textureCoordArray[i+2]=0f;textureCoordArray[i+3]=1f;
            textureCoordArray[i+4]=1f;textureCoordArray[i+5]=1f;
            textureCoordArray[i+6]=1f;textureCoordArray[i+7]=1f;
            textureCoordArray[i+8]=1f;textureCoordArray[i+9]=0f;
            textureCoordArray[i+10]=0f;textureCoordArray[i+11]=0f;
        }

        cbb= ByteBuffer.allocateDirect(textureCoordArray.length*4);
        cbb.order(ByteOrder.nativeOrder());
        mTexCoorBuffer= cbb.asFloatBuffer();
        mTexCoorBuffer.put(textureCoordArray);
        mTexCoorBuffer.position(0);
    }
}
