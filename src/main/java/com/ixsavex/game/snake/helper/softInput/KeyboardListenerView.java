/*
 * A base layout that reports soft-keyboard changes to subclasses. A WPGlobalLayoutListener,
 * registered only while the view is attached, detects each change. The callbacks update the shown
 * flag and height while detection is on, and they call keyBoardShow or keyBoardHide only when the
 * view is also shown. keyBoardShow gets true only for the first show detected since construction.
 */
package com.ixsavex.game.snake.helper.softInput;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class KeyboardListenerView extends RelativeLayout {

    private WPGlobalLayoutListener layoutListener;
    private int mKeyBoardHeight;
    private boolean mKeyBoardShow;
    private boolean detectEnabled = true;
    /**
     * It is cleared on the first detected show even when the view is not shown, so in that case
     * the subclass never receives true.
     */
    private boolean firstShowKeyboard = true;

    public KeyboardListenerView(Context context) {
        super(context);
        init();
    }

    public KeyboardListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        layoutListener = new WPGlobalLayoutListener(this) {
            @Override
            public void onKeyBoardShow() {
                if (detectEnabled) {
                    mKeyBoardShow = true;
                    // Inside the anonymous listener, this call resolves to the listener's own
                    // getKeyBoardHeight, not the view's throwing method below.
                    mKeyBoardHeight = getKeyBoardHeight();
                    if (firstShowKeyboard) {
                        firstShowKeyboard = false;
                        if (isShown()) {
                            keyBoardShow(true);
                        }
                    }
                    else {
                        if (isShown())
                            keyBoardShow(false);
                    }
                }
            }

            @Override
            public void onKeyBoardHide() {
                if (detectEnabled) {
                    mKeyBoardShow = false;
                    if (isShown()) {
                        keyBoardHide();
                    }
                }
            }
        };
    }

    public void setDetectEnabled(boolean detectEnabled) {
        this.detectEnabled = detectEnabled;
        // Turning detection off clears the shown flag but keeps the last height.
        if(!detectEnabled) mKeyBoardShow = false;
    }

    public boolean firstShowKeyboard() {
        return firstShowKeyboard;
    }

    public boolean isKeyBoardShow() {
        return mKeyBoardShow;
    }

    /**
     * Throws until a show has been detected, because the height stays 0 until then.
     */
    public int getKeyBoardHeight() {
        if (mKeyBoardHeight == 0)
            throw new IllegalStateException("getKeyBoardHeight must be called after keyboard show");
        return mKeyBoardHeight;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on each attach and removed on each detach, so layout callbacks arrive only while
        // the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener exists from API 16; older versions use the deprecated name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    public abstract void keyBoardShow(boolean first);
    public abstract void keyBoardHide();
}
