package com.ixsavex.game.snake.helper.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The image under the crop frame. Pinch zooms it and dragging moves it; it always covers the
 * frame. The frame is inset by the horizontal and vertical paddings; with no vertical padding
 * given it is the largest centred square inside the horizontal padding.
 */
public class ClipZoomImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private int mHorizontalPadding;
    /** -1 makes the frame a square. */
    private int mVerticalPadding = -1;
    private boolean mInitialized;
    private float mMinScale;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(mMinScale, Math.min(mMinScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setHorizontalPadding(int horizontalPadding) {
        setHorizontalPadding(horizontalPadding, -1);
    }

    public void setHorizontalPadding(int horizontalPadding, int verticalPadding) {
        mHorizontalPadding = horizontalPadding;
        mVerticalPadding = verticalPadding;
        mInitialized = false;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mInitialized = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if ((changed || !mInitialized) && getDrawable() != null && getWidth() > 0) {
            fitToFrame();
        }
    }

    /** Scales the image to just cover the frame and centres it. */
    private void fitToFrame() {
        Drawable d = getDrawable();
        RectF frame = getFrame();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        mMinScale = Math.max(frame.width() / dw, frame.height() / dh);
        mMatrix.reset();
        mMatrix.postScale(mMinScale, mMinScale);
        mMatrix.postTranslate(frame.centerX() - dw * mMinScale / 2, frame.centerY() - dh * mMinScale / 2);
        setImageMatrix(mMatrix);
        mInitialized = true;
    }

    private RectF getFrame() {
        return frame(getWidth(), getHeight(), mHorizontalPadding, mVerticalPadding);
    }

    /** The clip frame of a view of this size; ClipImageBorderView draws the same one. */
    static RectF frame(int width, int height, int horizontalPadding, int verticalPadding) {
        if (verticalPadding >= 0) {
            return new RectF(horizontalPadding, verticalPadding, width - horizontalPadding, height - verticalPadding);
        }
        // The largest square inside the padding, centred, so that it fits a landscape screen too.
        int side = Math.min(width, height) - 2 * horizontalPadding;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that no edge of it lies inside the frame. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(image);
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Drag follows the centre of the fingers; a change in their count starts a new drag.
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastPointerCount = count;
            mLastX = x;
            mLastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepFrameCovered();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * Returns the part of the image inside the frame, at the size the frame has on screen.
     */
    public Bitmap clip() {
        RectF frame = getFrame();
        Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        draw(canvas);
        return bitmap;
    }
}
