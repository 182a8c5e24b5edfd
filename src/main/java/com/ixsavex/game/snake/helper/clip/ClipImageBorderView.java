/*
 * Draws the crop overlay by shading everything around the clip frame and stroking a 1 dp white
 * outline on it. The frame comes from ClipZoomImageView.frame with this view's size and paddings,
 * so giving both views the same size and paddings keeps the outline over the area that clip()
 * returns.
 */
package com.ixsavex.game.snake.helper.clip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Drawn over the image: dims everything outside the crop frame and outlines the frame. The frame
 * is the same as ClipZoomImageView's for the same paddings.
 */
public class ClipImageBorderView extends View {

    private final Paint mMaskPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHorizontalPadding;
    /** -1 makes the frame a square. */
    private int mVerticalPadding = -1;

    public ClipImageBorderView(Context context) {
        super(context);
        mMaskPaint.setColor(Color.argb(0xaa, 0, 0, 0));
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setHorizontalPadding(int horizontalPadding) {
        setHorizontalPadding(horizontalPadding, -1);
    }

    public void setHorizontalPadding(int horizontalPadding, int verticalPadding) {
        mHorizontalPadding = horizontalPadding;
        mVerticalPadding = verticalPadding;
        // Only a redraw is needed, since onDraw works out the frame again from the current size
        // each time.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        RectF frame = ClipZoomImageView.frame(width, height, mHorizontalPadding, mVerticalPadding);
        // Top and bottom bands span the full width and the side pieces span only the frame's
        // height, so the corners are not shaded twice.
        canvas.drawRect(0, 0, width, frame.top, mMaskPaint);
        canvas.drawRect(0, frame.bottom, width, height, mMaskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mMaskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mMaskPaint);
        canvas.drawRect(frame, mBorderPaint);
    }
}
