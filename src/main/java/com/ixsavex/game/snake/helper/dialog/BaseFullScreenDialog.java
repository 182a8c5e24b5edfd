/*
 * Dialog base that sizes and positions its window from the screen dimensions or from a measured
 * view. Each init method reads the window attributes, changes some fields and writes them back
 * with setAttributes, which applies the change.
 */
package com.ixsavex.game.snake.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsavex.game.snake.module.game.util.ScreenUtil;

public class BaseFullScreenDialog extends Dialog {

    private Context mContext;
    private static final float WIDTH_FACTOR = 0.5f;

    public BaseFullScreenDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseFullScreenDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Sets only the width, to half the screen width; the height keeps its current value.
     */
    public void init() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getDialogWidth(mContext);
        dialogWindow.setAttributes(lp);
    }

    public static int getDialogWidth(Context context) {
        return (int) (ScreenUtil.getScreenWidth() * WIDTH_FACTOR);
    }

    public static int getDialogWidth(Context context, float factor) {
        return (int) (ScreenUtil.getScreenWidth() * factor);
    }

    public static int getDialogHeight(Context context, float factor) {
        return (int) (ScreenUtil.getScreenHeight() * factor);
    }

    /**
     * One factor scales both sides: 0.8 on a 1080 by 1920 screen gives 864 by 1536, truncated to
     * int.
     */
    public void init(float factor) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getDialogWidth(mContext, factor);
        lp.height = getDialogHeight(mContext, factor);
        dialogWindow.setAttributes(lp);
    }

    public void initY() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Gives the window a negative y offset of 15dp converted to pixels.
        int dy = ScreenUtil.dip2px(15.f);
        lp.y = -dy;
        dialogWindow.setAttributes(lp);
    }

    public void initSizeWithView(View view) {
        try {
            // Unspecified specs let the view take its natural size, and only the measured width is
            // applied. A measuring error is caught and leaves the window unchanged.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(w, h);
            int width = view.getMeasuredWidth();
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = width;
            dialogWindow.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
