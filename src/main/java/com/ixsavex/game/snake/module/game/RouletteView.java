/*
 * Draws an on-screen joystick: a ring bitmap fixed at the view's center and a smaller knob bitmap
 * drawn around a movable point. Sizes are static, computed once in pixels from dp when the class
 * loads, so every instance shares them. A caller passes a distance and angle to refresh, which
 * clamps the distance, moves the knob point and requests a redraw.
 */
package com.ixsavex.game.snake.module.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

/**
 * 摇杆View
 */
public class RouletteView extends View {
    /**
     * This is the outer radius; the knob radius ri is two fifths of it, and the view is a square
     * of side 2*(BoderW+ro) with its center at BoderW+ro on both axes.
     */
    public static int ro = ScreenUtil.dip2px(50);//整个roulette
    public static int ri = RouletteView.ro * 2 / 5;//正中心圆圈
    public static int BoderW = ScreenUtil.dip2px(30);//外圈到视图边缘的距离
    public static int w = RouletteView.BoderW * 2 + RouletteView.ro * 2;
    public static int h = w;
    public static int xo = BoderW + ro;//中心x
    public static int yo = BoderW + ro;//中心y

    private Paint mPaint;
    private float xi;//正中心小圆圆心
    private float yi;
    public int leftMargin;
    private Context mContext;

    public RouletteView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RouletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        xi = xo;
        yi = yo;
        // leftMargin starts equal to BoderW, so getCenterX matches xo until a caller changes it;
        // getCenterY has no such field and always uses BoderW.
        leftMargin = BoderW;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
    }

    public int getCenterX() {
        return leftMargin + ro;
    }

    public int getCenterY() {
        return BoderW + ro;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both drawables are stretched into squares: the ring fills radius ro around the fixed
        // center, and the knob fills radius ri around (xi, yi).
        Rect dstR = new Rect(xo - ro, yo - ro, xo + ro, yo + ro);
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.roulette_bg);
        canvas.drawBitmap(drawable.getBitmap(), null, dstR, mPaint);

        dstR = new Rect((int) (xi - ri), (int) (yi - ri), (int) (xi + ri), (int) (yi + ri));
        drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.roulette_ctrl_circle);
        canvas.drawBitmap(drawable.getBitmap(), null, dstR, mPaint);
    }

    /**
     * distance 距中点距离
     * ramian 弧度
     */
    public void refresh(float distance, float ramian) {
        // Caps the distance at ro - ri - 10 pixels so the knob stays inside the ring; for example,
        // ro = 150 and ri = 60 give at most 80.
        distance = distance > ro - ri - 10 ? ro - ri - 10 : distance;
        xi = (float) (xo + distance * Math.cos(ramian));
        // The sine is subtracted because screen y grows downward, so an angle of pi/2 moves the
        // knob up.
        yi = (float) (yo - distance * Math.sin(ramian));
        invalidate();
    }
}
