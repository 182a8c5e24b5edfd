/*
 * Holds at most one ProgressDialog per instance. showLoading creates it on demand, and hideLoading
 * cancels it and drops the reference, so the next show builds a new one for the context given
 * then. showLoadingDelay shows the dialog after 500 ms unless hideLoading runs first, so short
 * operations show nothing.
 */
package com.ixsavex.game.snake.helper.progressdialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public class ProgressDialogUtil {
    private ProgressDialog mProgressDialog;
    /**
     * Set by showLoadingDelay and cleared by hideLoading; the delayed runnable reads it when it
     * fires.
     */
    private boolean needShowLoading = false;

    public void showLoadingDelay(final Context context) {
        needShowLoading = true;
        // For example, hideLoading at 200 ms clears the flag, and the runnable does nothing at 500
        // ms. A new delayed show before then sets the flag again, and both runnables reach
        // showLoading, which skips the dialog if it is already showing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (needShowLoading) {
                            showLoading(context, null, true);
                        }
                    }
                },500);
    }

    /**
     * @param context    提示框所在Activity
     * @param msg        提示框显示的文字
     * @param cancelable 返回键是否取消提示框
     */
    public void showLoading(Context context, String msg, boolean cancelable) {
        try {
            // An existing dialog is reused, and the context passed in is then ignored.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(context);
            }
            // If the dialog is already showing, the new message and cancelable flag are not
            // applied.
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(msg);
                mProgressDialog.setCancelable(cancelable);
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoading(@NonNull Context context, @StringRes int msg, boolean cancelable) {
        showLoading(context, context.getString(msg), cancelable);
    }

    /**
     * 隐藏提示框
     */
    public void hideLoading() {
        needShowLoading = false;
        try {
            // The reference is dropped only when the dialog is showing; a dialog that is not
            // showing is kept for reuse.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                // Dialog.cancel() goes through dismiss(), so the minimum display time of
                // ProgressDialog still applies after the reference is dropped.
                mProgressDialog.cancel();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
