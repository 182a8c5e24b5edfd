package com.ixsavex.game.snake.helper.softInput;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Infers the soft keyboard from the gap between the root view's height and the window's visible
 * frame. A gap under 20% of that height is taken as the status bar; a larger gap is taken as the
 * keyboard. Callbacks fire only when the gap crosses that threshold.
 */
public abstract class WPGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

    private View mContextView;
    /**
     * The gap from the previous layout pass, used to detect when the threshold is crossed.
     */
    private int lastHeightDifference = 0;
    /**
     * The last gap below the threshold; it is subtracted from larger gaps to get the keyboard
     * height.
     */
    private int statusBarHeight = 0;
    private int keyboardHeight = 0;

    public WPGlobalLayoutListener(View contextView)
    {
        mContextView = contextView;
    }

    public abstract void onKeyBoardShow();

    public abstract void onKeyBoardHide();

    public int getStatusBarHeight(){
        return statusBarHeight;
    }

    public int getKeyBoardHeight(){
        return keyboardHeight ;
    }

    @Override
    public void onGlobalLayout()
    {

        Rect r = new Rect();
        mContextView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mContextView.getRootView().getHeight();
        // For example, root 2000 and visible 1400 give a gap of 600 against a threshold of 400, so
        // this is the keyboard case. With a status bar of 60, the keyboard height is 540.
        int heightDifference = screenHeight - (r.bottom - r.top);
        // a difference below 20% of the screen is treated as status bar only, above as keyboard
        int keyboardThreshold = (int) (screenHeight * 0.2f);

        if (heightDifference < keyboardThreshold)
        {
            statusBarHeight = heightDifference;
            if (lastHeightDifference >= keyboardThreshold)
            {
                onKeyBoardHide();
            }
            lastHeightDifference = heightDifference;
            return;
        }
        // The show callback fires only when crossing from below; later size changes while the
        // keyboard is open only update the stored height.
        if (lastHeightDifference < keyboardThreshold)
        {
            // Set before the callback so that onKeyBoardShow reads the new height.
            lastHeightDifference = heightDifference;
            keyboardHeight = heightDifference - statusBarHeight;
            onKeyBoardShow();
        }
        lastHeightDifference = heightDifference;
        keyboardHeight = heightDifference - statusBarHeight;
    }

}
