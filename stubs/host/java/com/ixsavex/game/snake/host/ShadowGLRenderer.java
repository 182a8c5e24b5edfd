// Stand-in for the GL thread of android.opengl.GLSurfaceView: under Robolectric there is no EGL
// surface, so the real view never calls its renderer. This shadow calls it on the main looper.
package com.ixsavex.game.snake.host;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Keeps the renderer given to setRenderer. Once the view is attached and laid out with a size, it
 * calls onSurfaceCreated and onSurfaceChanged, then onDrawFrame every 16 ms in continuous mode, or
 * once per requestRender. Queued events run on the main looper too. GL10 and EGLConfig are null;
 * nothing is drawn. Detaching loses the surface, so the next attach creates it again.
 */
@Implements(GLSurfaceView.class)
public class ShadowGLRenderer extends ShadowGLSurfaceView {
    private static final long FRAME_MS = 16;

    @RealObject
    private GLSurfaceView view;

    private final Handler main = new Handler(Looper.getMainLooper());
    private GLSurfaceView.Renderer renderer;
    private int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    private boolean paused;
    private boolean surfaceCreated;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean framePosted;

    private final Runnable surfaceTask = new Runnable() {
        @Override
        public void run() {
            updateSurface();
        }
    };

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            framePosted = false;
            if (!surfaceCreated || paused) {
                return;
            }
            renderer.onDrawFrame(null);
            if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                postFrame(FRAME_MS);
            }
        }
    };

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(surfaceTask);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(surfaceTask);
                main.removeCallbacks(frameTask);
                framePosted = false;
                surfaceCreated = false;
                surfaceWidth = 0;
                surfaceHeight = 0;
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                main.post(surfaceTask);
            }
        });
        if (view.isAttachedToWindow()) {
            main.post(surfaceTask);
        }
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        if (renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
            postFrame(0);
        }
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        postFrame(0);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        main.post(r);
    }

    @Implementation
    @Override
    protected void onPause() {
        paused = true;
        main.removeCallbacks(frameTask);
        framePosted = false;
    }

    @Implementation
    @Override
    protected void onResume() {
        paused = false;
        main.post(surfaceTask);
    }

    /**
     * Creates the surface when the attached view first has a size, tells the renderer of each new
     * size, and then draws a frame, as the GL thread does after a surface change.
     */
    private void updateSurface() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (renderer == null || paused || !view.isAttachedToWindow() || width == 0 || height == 0) {
            return;
        }
        boolean changed = false;
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(null, null);
            changed = true;
        }
        if (changed || width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            renderer.onSurfaceChanged(null, width, height);
        }
        postFrame(0);
    }

    private void postFrame(long delayMs) {
        if (!framePosted) {
            framePosted = true;
            main.postDelayed(frameTask, delayMs);
        }
    }
}
