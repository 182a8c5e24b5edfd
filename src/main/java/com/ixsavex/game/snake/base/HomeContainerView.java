/*
 * Linear layout that shows one child at a time, replacing whatever it held and fading the new view
 * in.
 */
package com.ixsavex.game.snake.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

public class HomeContainerView extends LinearLayout {
    private Context mContext;

    public HomeContainerView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Clears existing children first, so each call leaves exactly one view, sized to fill the
     * container.
     */
    public void addChildWithAnim(View view) {
        removeAllViews();
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        startAlphaAnim(view);
    }

    private void startAlphaAnim(View view) {
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        // The fade runs from fully transparent to opaque over 300 ms.
        alphaAnim.setDuration(300);
        view.startAnimation(alphaAnim);
    }

}
