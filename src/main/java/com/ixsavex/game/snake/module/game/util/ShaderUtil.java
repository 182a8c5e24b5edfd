/*
 * Builds GLES 2.0 shader programs and loads their source text from assets. createProgram compiles
 * a vertex shader and a fragment shader through loadShader, then links them. On any failure it
 * deletes what it made and returns 0. loadFromAssetsFile caches each file's text by name, so
 * repeated loads skip the asset read. The GL calls here need a current GL context on the calling
 * thread. checkGlError throws if a GL error is already pending before a step.
 */
package com.ixsavex.game.snake.module.game.util;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 着色器辅助类
 */
public class ShaderUtil {


    /**
     * 已读取的着色器脚本缓存, 以文件名为键
     */
    private static HashMap<String, String> shaderMap = new HashMap<>();

    /**
     * 辅助方法，用来创建着色器
     *
     * @param shaderType       要创建的着色器类型(GLES20.GL_VERTEX_SHADER GLES20.GL_FRAGMENT_SHADER)
     * @param sourceCode       着色器脚本代码
     * @return 着色器ID
     */
    public static int loadShader(int shaderType, String sourceCode){
        //创建一个着色器
        int shader = GLES20.glCreateShader(shaderType);
        //加载着色器资源，并且进行编译
        if (shader != 0){
            GLES20.glShaderSource(shader, sourceCode);
            GLES20.glCompileShader(shader);
            //检查是否加载成功
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A compile status of 0 means failure. The shader is deleted and 0 is returned, so
            // callers test a single value.
            if (compiled[0] == 0){
                Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }

        return shader;
    }

    /**
     * 辅助方法，用来创建OpenGL程序引用
     * @param vertexSource 顶点着色器脚本
     * @param fragmentSource 片元着色器脚本
     * @return OpenGL程序引用
     */
    public static int createProgram(String vertexSource, String fragmentSource){

        // Throws a RuntimeException if an earlier GL call left an error, so that error is reported
        // before any shader is created.
        checkGlError("before vertexShader");
        //创建一个顶点着色器
        int vertexShader = ShaderUtil.loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0){
            return 0;
        }

        checkGlError("before pixelShader");
        //创建一个片元着色器
        int pixelShader = ShaderUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0){
            // The vertex shader is freed here because no program will take it.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        //创建一个程序，并将顶点着色器和片元着色器添加进去
        int program = GLES20.glCreateProgram();
        if (program != 0){
            checkGlError("before glAttachShader");
            GLES20.glAttachShader(program, vertexShader);
            checkGlError("glAttachShader " + vertexSource);
            GLES20.glAttachShader(program, pixelShader);
            checkGlError("glAttachShader " + fragmentSource);
            GLES20.glLinkProgram(program);
            //检查是否创建成功
            int[] isLinked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, isLinked, 0);
            // GL_TRUE is 1, and any other status means the link failed. The program is deleted
            // before 0 is returned.
            if (isLinked[0] != 1){
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }else {
            return 0;
        }

        return program;
    }


    /**
     * 辅助方法，检查错误
     * @param op      信息
     */
    public static void checkGlError(String op) {
        int error;
        // The throw ends the loop at the first error read, so at most one pending error is logged.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * 辅助方法，通过加载assets中的着色器脚本得到脚本的String内容
     * @param fileName  脚本名
     * @param r         Resources
     * @return 脚本内容
     */
    public static String loadFromAssetsFile(String fileName, Resources r) {
        // A cached null or empty entry counts as a miss, and the file is read again.
        if (shaderMap.containsKey(fileName)) {
            String cached = shaderMap.get(fileName);
            if (!TextUtils.isEmpty(cached)) {
                return cached;
            }
        }

        String result = null;
        try {
            InputStream in = r.getAssets().open(fileName);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int ch = 0;

            // Copies the asset one byte at a time into memory, then decodes it as UTF-8.
            while ((ch = in.read()) != -1) {
                byteArrayOutputStream.write(ch);
            }

            byte[] buff = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            in.close();
            result = new String(buff, "UTF-8");
            // Turns Windows line endings into \n.
            result = result.replaceAll("\\r\\n", "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed read stores and returns null.
        shaderMap.put(fileName, result);
        return result;
    }

}
