package com.ixsavex.game.snake.module.game.util;

import android.opengl.Matrix;

/**
 * Projection, camera and model matrices of the game scene. Used on the GL thread only.
 */
public class MatrixUtil {

    private static final float[] mProjMatrix = new float[16];
    private static final float[] mVMatrix = new float[16];
    private static final float[] mCurrMatrix = new float[16];
    private static final float[] mVPMatrix = new float[16];
    private static final float[] mMVPMatrix = new float[16];

    public static void setProjectOrtho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(mProjMatrix, 0, left, right, bottom, top, near, far);
    }

    public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz,
                                 float upx, float upy, float upz) {
        Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
    }

    /**
     * Resets the model matrix to identity: vertices are given in world coordinates.
     */
    public static void initStack() {
        Matrix.setIdentityM(mCurrMatrix, 0);
    }

    /**
     * Returns projection · camera · model, for the shaders' uMVPMatrix. The array is reused by the
     * next call.
     */
    public static float[] getFinalMatrix() {
        Matrix.multiplyMM(mVPMatrix, 0, mProjMatrix, 0, mVMatrix, 0);
        Matrix.multiplyMM(mMVPMatrix, 0, mVPMatrix, 0, mCurrMatrix, 0);
        return mMVPMatrix;
    }
}
