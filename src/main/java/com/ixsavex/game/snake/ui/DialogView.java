/*
 * Hosts another view in a panel that slides up into place. The Context/View constructor inflates
 * dialog_view and moves the given view into its container. After layout it animates the
 * container's Y from its own height to 0 over 300 ms. The hide button closes the panel through
 * DialogUtil.hideView.
 */
package com.ixsavex.game.snake.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;

public class DialogView extends LinearLayout  {

    private Context mContext;

    private View showView;

    private int viewW = 0;
    private int viewH = 0;
    private int viewX = 0;
    private int viewY = 0;
    private int endX = 0;
    private int endY = 0;

    private RelativeLayout addView;
    private ImageView hideIv;

    public DialogView(Context context, View showView) {
        super(context);
        this.mContext = context;
        this.showView = showView;
        init();
    }

    public DialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_view, this);
        addView = (RelativeLayout) findViewById(R.id.dialog_view_add);
        hideIv = (ImageView) findViewById(R.id.dialog_view_hide);
        // Inflated from a layout, the panel has no view to show.
        if (showView != null) {
            initView();
        }
        hideIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.hideView();
            }
        });
    }

    public void showBack() {
        hideIv.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // Keeps the container invisible until the animation is ready, so the content does not
        // flash at its final position first.
        addView.setVisibility(INVISIBLE);
        // Gives showView the container's layout parameters so it follows the same size rules.
        showView.setLayoutParams(addView.getLayoutParams());
        // A view can have only one parent, and addView throws IllegalStateException if showView is
        // still attached elsewhere.
        ViewParent parent = showView.getParent();
        if (parent != null) {
            ViewGroup vg = (ViewGroup) parent;
            vg.removeView(showView);
        }
        addView.addView(showView);
        // post runs after the next layout pass; before that, the container's width, height and
        // position all read 0.
        addView.post(new Runnable() {
            @Override
            public void run() {
                viewW = addView.getWidth();
                viewH = addView.getHeight();
                endX = (int) addView.getX();
                endY = (int) addView.getY();
                initAnim();
            }
        });
    }

    private void initAnim() {
        // The slide is linear: with viewH 600, the container's Y is 600 at the start, 300 after
        // 150 ms and 0 at 300 ms.
        ValueAnimator scrollY = ValueAnimator.ofFloat(viewH, 0);
        scrollY.setDuration(300);
        scrollY.setInterpolator(new LinearInterpolator());
        scrollY.start();
        scrollY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                addView.setY((Float) valueAnimator.getAnimatedValue());
            }
        });
        addView.setVisibility(VISIBLE);
    }
}
