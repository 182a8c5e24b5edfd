/*
 * Shows an update prompt as a full-screen activity whose layout is built in code. A dim
 * RelativeLayout centres an inflated dialog view, with its width taken from
 * BaseFullScreenDialog.getDialogWidth. The values to show arrive as intent extras written by go,
 * and the force flag decides the title, what the cancel button does and whether back is honoured.
 * The confirm button hands control to UpdateUtil.onClickSure, which installs or downloads the
 * package.
 */
package com.ixsavex.game.snake.helper.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.ActivityTaskManager;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.helper.dialog.BaseFullScreenDialog;

public class UpdateDialogActivity extends Activity {

    /**
     * These extra keys are shared by go, which writes them, and onCreate, which reads them;
     * renaming a key on one side only makes onCreate fall back to its defaults.
     */
    public static final String KEY_FORCE_UPDATE = "force";
    public static final String KEY_URL = "url";
    public static final String KEY_DESC = "desc";
    public static final String KEY_HASH = "qiniu_file_hash";
    private TextView titleTx;
    private TextView descTx;
    private TextView cancelBt;
    private TextView sureBt;

    private boolean force = true;
    private String url = "";
    private String desc = "";
    private String qiniu_file_hash = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        desc = getIntent().getStringExtra(KEY_DESC);
        // A launch without the force extra defaults to true, so the prompt is treated as
        // mandatory.
        force = getIntent().getBooleanExtra(KEY_FORCE_UPDATE, true);
        url = getIntent().getStringExtra(KEY_URL);
        qiniu_file_hash = getIntent().getStringExtra(KEY_HASH);

        RelativeLayout root = new RelativeLayout(this);
        // Alpha 150 of 255 gives a black scrim about 59% opaque over whatever is behind the
        // activity.
        root.setBackgroundColor(Color.argb(150, 0, 0, 0));

        // The view is inflated with no parent, so its root layout params are dropped; the params
        // built below set its width and centring instead.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_update_view, null);
        dialogView.setBackgroundResource(R.drawable.shape_dialog);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BaseFullScreenDialog.getDialogWidth(this), RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        root.addView(dialogView, params);

        titleTx = dialogView.findViewById(R.id.activity_dialog_title_tx);
        descTx = dialogView.findViewById(R.id.activity_dialog_desc_tx);
        cancelBt = dialogView.findViewById(R.id.activity_dialog_cancel_bt);
        sureBt = dialogView.findViewById(R.id.activity_dialog_sure_bt);

        // Lets long release notes scroll inside the text view instead of stretching the dialog
        // past the screen.
        descTx.setMovementMethod(new ScrollingMovementMethod());
        descTx.setText(desc);

        // In forced mode the cancel button, labelled "退出程序" (exit program), finishes this
        // activity, asks ActivityTaskManager to finish every activity it tracks, then ends the
        // process with System.exit(0).
        if (force) {
            titleTx.setText("强制升级");
            cancelBt.setText("退出程序");
            sureBt.setText("立即更新");

            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    ActivityTaskManager.getInstance().finishAllActivitys();
                    System.exit(0);
                }
            });
        } else {
            titleTx.setText("发现新版本");
            cancelBt.setText("以后再说");
            sureBt.setText("立即更新");
            // In optional mode cancel only closes this prompt, using the same scale animation as
            // back.
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doFinish();
                }
            });
        }

        // The confirm listener is the same for both modes and reads force at click time, so it can
        // be attached after the branch.
        setUpdateEvent();

        setContentView(root);
    }

    private void setUpdateEvent() {
        sureBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an optional prompt closes itself on confirm; a forced prompt stays on
                // screen while the install or download proceeds, so the app underneath cannot be
                // reached.
                if (!force) {
                    finish();
                }
                UpdateUtil.getInstance().onClickSure();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does nothing while forced and otherwise
        // closes with the cancel animation.
        if (!force) {
            doFinish();
        }
    }

    private void doFinish() {
        finish();
        // overridePendingTransition is called right after finish so the scale animations apply to
        // this closing transition.
        overridePendingTransition(R.anim.dialog_activity_scale_out, R.anim.dialog_activity_scale_in);
    }

    /**
     * Starts the activity from the application context because callers such as UpdateUtil's
     * delayed runnable and download receiver hold no activity; a non-activity context needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void go(final UpdateUtil.UpdateInfo updateInfo) {

        Context context = SkApplication.getInstance();
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra(UpdateDialogActivity.KEY_DESC, updateInfo.release_notes);
        intent.putExtra(UpdateDialogActivity.KEY_URL, updateInfo.download_url);
        intent.putExtra(UpdateDialogActivity.KEY_FORCE_UPDATE, updateInfo.isForceUpdate());
        intent.putExtra(UpdateDialogActivity.KEY_HASH, updateInfo.qiniu_file_hash);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
