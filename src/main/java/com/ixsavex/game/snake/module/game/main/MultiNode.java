/*
 * Draws a batch of textured quads in one call, using a shader that can sample up to ten textures
 * and picks among them through the uRender_tag uniform. Callers take the shared vertex array from
 * getVertexArray, write six vertices per quad, copy them with refreshVertexBuffer and then call
 * one of the draw methods. Texture coordinates are prefilled per quad whenever the arrays are
 * sized. initTextures uploads the textures and records their sampler locations, and actTexture
 * binds texture i to unit i before each draw. The last quad in the buffer can be drawn apart from
 * the rest, to separate the name label from the snake body.
 */
package com.ixsavex.game.snake.module.game.main;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ResUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 多个Texture,一次调用
 */
public class MultiNode {

    /**
     * Ten resource ids for body images, with body1 and body2 reused in the last two slots.
     */
    public static int [] res_array={
            R.drawable.body1,R.drawable.body2,R.drawable.body3,
            R.drawable.body4,R.drawable.body5,R.drawable.body6,
            R.drawable.body7,R.drawable.body8,R.drawable.body1,
            R.drawable.body2
    };

    private FloatBuffer mVertexBuffer;;
    private FloatBuffer mTexCoorBuffer;
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;

    float[] textureCoordArray;

    /**
     * actTexture pairs texture unit i with sampler uniform usTexture i; the ten units match the
     * ten handle slots.
     */
    private int[] mGLTexUnitArray = {
            GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE1, GLES20.GL_TEXTURE2, GLES20.GL_TEXTURE3,
            GLES20.GL_TEXTURE4, GLES20.GL_TEXTURE5, GLES20.GL_TEXTURE6, GLES20.GL_TEXTURE7,
            GLES20.GL_TEXTURE8, GLES20.GL_TEXTURE9
    };
    /**
     * Sampler locations. This array stays at ten entries, while initTextures resizes mTexIdArray
     * to the texture count.
     */
    private int[] mTexHandlerArray=new int[10];
    private int[] mTexIdArray=new int[10];
    private int muRenderTagHandle;
    /**
     * Capacity counted in vertices, six per quad, so maxCount 20 gives 120.
     */
    private int initVCount;
    public MultiNode(int maxCount){
        // Both arrays are sized from the same vertex count, so texture coordinates line up quad by
        // quad with the vertices.
        this.initVCount=maxCount*6;
        initShader();
        initVertexArray(initVCount);
        initTexCoorArray(initVCount);
    }
    private void initShader(){
        mProgram= ShaderUtil.createProgram(ShaderUtil.loadFromAssetsFile("multi_texture_vertex.sh", SkApplication.getInstance().getResources()),
                ShaderUtil.loadFromAssetsFile("multi_texture_frag.sh", SkApplication.getInstance().getResources()));
        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
        maPositionHandle= GLES20.glGetAttribLocation(mProgram, "aPosition");
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
        muRenderTagHandle = GLES20.glGetUniformLocation(mProgram, "uRender_tag");
    }

    /**
     * Each element must be a Bitmap or a boxed int resource id. Any other object fails the cast
     * with ClassCastException, and null fails on unboxing. Index i is bound to uniform usTexture
     * i, so the order of args decides which texture the shader samples for each index. Up to ten
     * entries fit the handle and unit arrays.
     */
    public void initTextures(Object[] args){
        int length = args.length;
        mTexIdArray=new int[length];
        for(int i=0;i<length;i++){
            Object obj = args[i];
            if(obj instanceof Bitmap){
                mTexIdArray[i]=initTexture((Bitmap) obj);
            }else{
                mTexIdArray[i]=initTexture((int)obj);
            }
            mTexHandlerArray[i]=GLES20.glGetUniformLocation(mProgram, "usTexture"+i);
        }
    }

    private void initTextureHandler(){
        for(int i=0;i<mTexHandlerArray.length;i++){
            mTexHandlerArray[i] = GLES20.glGetUniformLocation(mProgram,"usTexture"+i);
            mTexIdArray[i] = initTexture(res_array[i]);
            Log.i("999","---->initTextureHandler id="+mTexIdArray[i]);
        }
    }
    /**
     * Loads the resource as a bitmap and uploads it as a new texture with the same filter and
     * clamp settings as the Bitmap overload, then returns the GL texture name.
     */
    private int initTexture(int resId) {
        int[] texIds = new int[1];
        GLES20.glGenTextures(1, texIds, 0);
        int mTexId = texIds[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexId);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, ResUtil.getBitmapFromRes(resId), 0);
        return mTexId;
    }
    private int initTexture(Bitmap bitmap) {
        int[] texIds = new int[1];
        GLES20.glGenTextures(1, texIds, 0);
        int mTexId = texIds[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexId);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return mTexId;
    }
    /**
     * vCount is a number of quads. The returned array holds room for at least vCount × 6 vertices
     * of three floats each, and the caller fills the first vCount × 18 floats.
     */
    public float[] getVertexArray(int vCount){
        checkCapacity(vCount);
        return vertexArray;
    }
    /**
     * When the request does not fit, capacity grows by the requested amount: capacity 60 plus a
     * request for 15 quads (90 vertices) gives 150. Both arrays are then replaced by new empty
     * ones, so vertex data must be written after this call. The vertex count recorded here is what
     * the draw methods use.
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
     * Copies the whole array into the direct buffer and rewinds it. Call it after writing vertices
     * and before drawing.
     */
    public void refreshVertexBuffer(){
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);
    }
    private int vCount;
    /**
     * renderTag goes to the shader as uRender_tag, and then all vCount vertices are drawn.
     */
    public void drawSelf(float renderTag){
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glUniform1f(muRenderTagHandle,renderTag);
        actTexture();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount);
    }
    //focus draw nickName
    public void drawSelfNickName(float renderTag){

        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glUniform1f(muRenderTagHandle,renderTag);
        actTexture();
        // Draws only the last quad: with 5 quads, vCount = 30, so vertices 24 to 29 are drawn.
        // This needs at least one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, vCount - 6, 6);

    }
    //focus draw snake's body
    public void drawSelfSnakeBody(float renderTag){
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 3*4, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glUniform1f(muRenderTagHandle,renderTag);
        actTexture();
        // Draws every quad except the last; with vCount = 30 that is vertices 0 to 23.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, vCount-6);
    }
    private void actTexture(){
        // Texture i is bound to unit i, and sampler usTexture i is told to read from that unit.
        for(int i=0;i<mTexIdArray.length;i++){
            GLES20.glActiveTexture(mGLTexUnitArray[i]);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTexIdArray[i]);
            GLES20.glUniform1i(mTexHandlerArray[i],i);
        }
    }
    private float[] vertexArray;
    ByteBuffer vbb;
    /**
     * Three floats per vertex, with a direct buffer in native order allocated to match. The buffer
     * stays empty until refreshVertexBuffer fills it.
     */
    private void initVertexArray(int maxCount){
        vertexArray = new float[maxCount*3];
        vbb= ByteBuffer.allocateDirect(vertexArray.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer= vbb.asFloatBuffer();
    }
    ByteBuffer cbb; //纹理坐标数据缓冲
    private void initTexCoorArray(int maxCount){
        textureCoordArray = new float[maxCount*2];
        int len = textureCoordArray.length;
        int step=12;
        // Twelve floats per quad (six vertices × two). maxCount is always a whole number of quads
        // times six, so the length is a multiple of 12 and i + 11 stays in range.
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
