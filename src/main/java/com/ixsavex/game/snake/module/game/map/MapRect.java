/*
 * Draws the game map as one textured rectangle made of two triangles, with a map bitmap tiled
 * across it through repeating texture coordinates. The constructor compiles the texture shader,
 * uploads the bitmap, then builds the vertex and texture-coordinate buffers. That order is
 * required because the tiling count divides by the bitmap size that the texture upload records.
 * Each drawSelf call rebuilds the rectangle from the current camera extents in CoordUtil and
 * GameConfig, so the map follows them, while the texture coordinates stay as they were set at
 * construction.
 */
package com.ixsavex.game.snake.module.game.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.snake.GameConfig;
import com.ixsavex.game.snake.module.game.util.CoordUtil;
import com.ixsavex.game.snake.module.game.util.MatrixUtil;
import com.ixsavex.game.snake.module.game.util.ResUtil;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;
import com.ixsavex.game.snake.module.game.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MapRect {
    private int mProgram;
    private int muMVPMatrixHandle;
    private int maPositionHandle;
    private int maTexCoorHandle;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoorBuffer;
    /**
     * Six vertices: two triangles of three each, drawn with GL_TRIANGLES.
     */
    private int vCount=0;
    private Context mContext;
    private int mapTextureId;
    /**
     * Two floats (s, t) per vertex for six vertices.
     */
    float[] textureCoordArray=new float[12];
    /**
     * Three floats (x, y, z) per vertex; updateVertex reuses this array, so a frame allocates no
     * new array.
     */
    float[] vertexArray=new float[18];
    public MapRect(Context context){
        this.mContext=context;
        initShader(context);
        mapTextureId=initTexture();
        initBuffer();
    }

    private void initShader(Context context) {
        String vertexShader= ShaderUtil.loadFromAssetsFile("common_texture_vertex.sh", context.getResources());
        String fragShader=ShaderUtil.loadFromAssetsFile("common_texture_frag.sh",context.getResources());
        mProgram= ShaderUtil.createProgram(vertexShader,fragShader);
        muMVPMatrixHandle= GLES20.glGetUniformLocation(mProgram,"uMVPMatrix");
        maPositionHandle=GLES20.glGetAttribLocation(mProgram,"aPosition");
        maTexCoorHandle= GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
    }
    private int bitmapWith;
    private int bitmapHeight;
    /**
     * Divides the tile size in initTextureCoord; raising it lowers the repeat count, so each copy
     * of the bitmap covers more of the map.
     */
    private float mapFactor=1.0f;
    private void initBuffer() {
        vCount=6;
        // Direct buffers in native byte order, four bytes per float, so GL can read them in place.
        ByteBuffer byteBuffer=ByteBuffer.allocateDirect(vertexArray.length*4);
        byteBuffer.order(ByteOrder.nativeOrder());
        mVertexBuffer=byteBuffer.asFloatBuffer();
        ByteBuffer byteBuffer1=ByteBuffer.allocateDirect(textureCoordArray.length*4);
        byteBuffer1.order(ByteOrder.nativeOrder());
        mTexCoorBuffer=byteBuffer1.asFloatBuffer();
        // Runs after initTexture has set bitmapWith and bitmapHeight; with either still zero, the
        // divisions there give infinite coordinates.
        initTextureCoord();
        updateVertex();

    }
    public  void updateVertex(){

        // Half-extents of a rectangle centred on the origin at z = 2. Vertices 0-2 are top-left,
        // bottom-left and bottom-right; vertices 3-5 are bottom-right, top-right and top-left.
        float x=CoordUtil.camera_left* GameConfig.MAP_WIDTH*GameConfig.factor;
        float y=CoordUtil.camera_top* GameConfig.MAP_HEIGHT*GameConfig.factor;
        vertexArray[0]=-x;
        vertexArray[1]=y;
        vertexArray[2]=2.0f;
        vertexArray[3]=-x;
        vertexArray[4]=-y;
        vertexArray[5]=2.0f;
        vertexArray[6]=x;
        vertexArray[7]=-y;
        vertexArray[8]=2.0f;
        vertexArray[9]=x;
        vertexArray[10]=-y;
        vertexArray[11]=2.0f;
        vertexArray[12]=x;
        vertexArray[13]=y;
        vertexArray[14]=2.0f;
        vertexArray[15]=-x;
        vertexArray[16]=y;
        vertexArray[17]=2.0f;
        // clear resets position to zero so put writes from the start; position(0) then rewinds
        // past the 18 written floats so GL reads from the first one.
        mVertexBuffer.clear();
        mVertexBuffer.put(vertexArray);
        mVertexBuffer.position(0);


    }
    private void initTextureCoord() {
        // Number of times the bitmap repeats on each axis; values above 1 tile the texture because
        // the wrap mode is GL_REPEAT. For example, a 1080 px wide screen, a MAP_WIDTH of 3 and a
        // 120 px bitmap give 1080 * 3 / 120 = 27 copies across.
        float tayl_max_y= ScreenUtil.getScreenHeight()* GameConfig.MAP_HEIGHT/(bitmapHeight*mapFactor);
        float tayl_max_x= ScreenUtil.getScreenWidth()* GameConfig.MAP_WIDTH/(bitmapWith*mapFactor);

        // The top-left vertex takes t = 0 and the bottom vertices take t = tayl_max_y, so the
        // bitmap's first row lands at the top of the map.
        textureCoordArray[0]=0;
        textureCoordArray[1]=0;
        textureCoordArray[2]=0;
        textureCoordArray[3]=tayl_max_y;
        textureCoordArray[4]=tayl_max_x;
        textureCoordArray[5]=tayl_max_y;
        textureCoordArray[6]=tayl_max_x;
        textureCoordArray[7]=tayl_max_y;
        textureCoordArray[8]=tayl_max_x;
        textureCoordArray[9]=0;
        textureCoordArray[10]=0;
        textureCoordArray[11]=0;
        mTexCoorBuffer.clear();
        mTexCoorBuffer.put(textureCoordArray);
        mTexCoorBuffer.position(0);
    }
    public int initTexture(){
        int[]textures=new int[1];
        GLES20.glGenTextures(1,textures,0);
        int textureId=textures[0];
        // The filter and wrap parameters below apply to the texture bound here, so they must
        // follow this bind.
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        // 设置缩小过滤为使用纹理中坐标最接近的一个像素的颜色作为需要绘制的像素颜色
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
        // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);
        // 设置环绕方向S为重复平铺
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_REPEAT);
        // 设置环绕方向T为重复平铺
        GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_REPEAT);
        Bitmap bitmap=ResUtil.getBitmapFromRes(R.drawable.map_01);
        // Stored for initTextureCoord, which runs after this method.
        bitmapWith=bitmap.getWidth();
        bitmapHeight=bitmap.getHeight();
        Log.i("999","----->MapRect initTexture bw="+bitmapWith+" bh="+bitmapHeight);

        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }
    public void drawSelf(){
        // Rebuilt on every frame so the rectangle follows the current camera and factor values.
        updateVertex();
        GLES20.glUseProgram(mProgram);
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle,1,false,MatrixUtil.getFinalMatrix(),0);
        // The stride is 3*4 bytes for xyz floats and 2*4 bytes for st floats, matching the two
        // arrays.
        GLES20.glVertexAttribPointer(maPositionHandle, 3,GLES20.GL_FLOAT,false,3*4,mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 2*4, mTexCoorBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D,mapTextureId);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES,0,vCount);
    }
}
