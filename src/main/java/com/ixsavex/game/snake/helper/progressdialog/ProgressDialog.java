/*
 * A loading dialog that stays up for at least about a second. show() records the time. A dismiss()
 * within 1000 ms of that time reschedules itself every 500 ms until the window has passed, and a
 * new show() drops any retries still pending.
 */
package com.ixsavex.game.snake.helper.progressdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsavex.game.snake.R;

public class ProgressDialog extends Dialog {
    /**
     * It is 0 before the first show, so a dismiss then closes the dialog at once.
     */
    private long mTimeStamp = 0;

    /**
     * Bound to the looper of the thread that builds the dialog, so construction needs a thread
     * with a looper.
     */
    private Handler mHandler;

    public ProgressDialog(Context context) {
        super(context, R.style.wp_dialog);
        setContentView(R.layout.myprogressdialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        setCancelable(true);
        mHandler = new Handler();
    }

    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    public void show() {
        try {
            mTimeStamp = System.currentTimeMillis();
            // A retry left by an earlier dismiss would close this showing.
            mHandler.removeCallbacksAndMessages(null);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            // For example, shown at t=0 and dismissed at 300 ms: retries run at 800 and 1300, and
            // the dialog closes at 1300.
            if(System.currentTimeMillis() - mTimeStamp > 1000) {
                super.dismiss();
            }
            else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message hides the text view. A later non-null message sets the text but does not make
     * the view visible again.
     */
    public ProgressDialog setMessage(String message) {
        TextView textview = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        if (message != null) {
            textview.setText(message);
        } else {
            textview.setVisibility(View.GONE);
        }
        return this;
    }

    public ProgressDialog setMessage(int resId) {
        TextView textview = (TextView) this.findViewById(R.id.id_tv_loadingmsg);
        textview.setText(resId);
        return this;
    }
}
