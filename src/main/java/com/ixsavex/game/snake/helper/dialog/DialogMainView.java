/*
 * Layout that inflates dialog_main_view into itself and shows content views centered in its
 * dialog_main_container. Each view enters with a slide or with a scale-and-fade animation. Views
 * added earlier stay until clearChild empties the container.
 */
package com.ixsavex.game.snake.helper.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;

public class DialogMainView extends LinearLayout {
    private Context mContext;
    private RelativeLayout container;
    /**
     * Values accepted by the type argument of addViewWithAnim.
     */
    public static final int ANIM_TYPE_SCALE = 1;
    public static final int ANIM_TYPE_TRANSLATE = 2;

    public DialogMainView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DialogMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.dialog_main_view, this);
        container = (RelativeLayout) findViewById(R.id.dialog_main_container);
    }

    public void addViewWithAnim(View view, int type) {
        // A view can have only one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Each view wraps its own size and is centered. Any type other than the two constants adds
        // the view with no animation.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(view, layoutParams);
        if (type == ANIM_TYPE_TRANSLATE) {
            startTranslateAnim(view);
        } else if (type == ANIM_TYPE_SCALE) {
            startScaleAnim(view);
        }
    }

    private void startScaleAnim(View view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(100);
        // Scales from 0 to full size about the view's center while alpha goes from 0 to 1, both
        // over 100 ms. The true argument makes the set share one interpolator.
        ScaleAnimation animation = new ScaleAnimation(0f, 1.0f, 0f, 1.0f, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(animation);
        view.startAnimation(animationSet);
    }

    private void startTranslateAnim(View view) {
        // Moves the view up by a full screen height to its laid-out position over 200 ms.
        TranslateAnimation animation = new TranslateAnimation(0.f, 0.f, ScreenUtil.getScreenHeight(), 0.f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public void clearChild() {
        container.removeAllViews();
    }
}
