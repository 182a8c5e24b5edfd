/*
 * Builds and shows the game's pop-up dialogs, each inside a BaseFullScreenDialog. Every show
 * method inflates or wraps a content view, sets how the dialog may be dismissed, and wires click
 * or close hooks. Each hook dismisses the dialog first and only then notifies the optional
 * caller's callback, so a null callback still closes it. The showCommonView overloads wrap a
 * caller-built view in a DialogMainView and dismiss when that view reports close or confirm
 * through ICloseView or IConfirmView. showView and hideView skip the dialog class, adding a raw
 * view to the WindowManager and keeping it in static fields that hideView later reads.
 */
package com.ixsavex.game.snake.helper.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.util.MarketUtil;

public class DialogUtil {

    /**
     * Shows a message dialog in one of two button modes chosen by singleOkText. For example, "OK"
     * shows only the single button, while null or "" shows the sure and cancel pair with sureText
     * and cancelText.
     */
    public static void showDialog(Context context, String sureText, String cancelText,
                                  String content, String singleOkText, DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_view, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.initY();
        TextView contentTv = view.findViewById(R.id.dialog_common_content);
        TextView sureTv = view.findViewById(R.id.dialog_common_sure_bt);
        TextView cancelTv = view.findViewById(R.id.dialog_common_cancel_bt);
        TextView singleTv = view.findViewById(R.id.dialog_common_single_bt);
        // TextUtils.isEmpty treats null and "" alike, so both pick the two-button mode.
        if (TextUtils.isEmpty(singleOkText)) {
            // INVISIBLE keeps the hidden buttons' layout space, so the visible buttons do not
            // shift.
            singleTv.setVisibility(View.INVISIBLE);
            contentTv.setText(content);
            sureTv.setText(sureText);
            cancelTv.setText(cancelText);
        } else {
            sureTv.setVisibility(View.INVISIBLE);
            cancelTv.setVisibility(View.INVISIBLE);
            singleTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
            singleTv.setText(singleOkText);
        }
        // The dialog is dismissed before the callback runs, so the callback sees an
        // already-closing dialog.
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });
        // The single button reports onClickSure, so callers cannot tell it apart from the sure
        // button.
        singleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        dialog.show();
    }

    /**
     * Applies the same two-mode button logic as showDialog, but uses the exit layout, its own view
     * ids and the wp_dialog style.
     */
    public static void showExitGameDialog(Context context, String sureText, String cancelText,
                                          String content, String singleOkText, DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_view, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.wp_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.initY();
        TextView contentTv = view.findViewById(R.id.dialog_exit_content);
        TextView sureTv = view.findViewById(R.id.dialog_exit_sure_bt);
        TextView cancelTv = view.findViewById(R.id.dialog_exit_cancel_bt);
        TextView singleTv = view.findViewById(R.id.dialog_exit_single_bt);
        if (TextUtils.isEmpty(singleOkText)) {
            singleTv.setVisibility(View.INVISIBLE);
            contentTv.setText(content);
            sureTv.setText(sureText);
            cancelTv.setText(cancelText);
        } else {
            sureTv.setVisibility(View.INVISIBLE);
            cancelTv.setVisibility(View.INVISIBLE);
            singleTv.setVisibility(View.VISIBLE);
            contentTv.setText(content);
            singleTv.setText(singleOkText);
        }
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });
        singleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reuses the exit layout as a rate prompt and hides its exit button with GONE, leaving only
     * the close image and the rate button. The dialog is shown before the listeners are attached,
     * which works because the found views stay referenced.
     */
    public static void showRateDialog(final Context context, final DialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_new_view, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_full_70_tran);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init(1.0F);
        dialog.show();
        ImageView closeImg = view.findViewById(R.id.dialog_exit_cancel_bt);
        TextView sureTv = view.findViewById(R.id.dialog_exit_sure_bt);
        TextView goMarketTv = view.findViewById(R.id.dialog_exit_rate_bt);
        sureTv.setVisibility(View.GONE);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });
        goMarketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate choice is saved before dismissing, and the callback runs before the
                // store is opened.
                SPUtils.getInstance(context).saveRateOnStore();
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
                MarketUtil.gotoMarket(context);
            }
        });
    }

    /**
     * Maps the three controls to three outcomes: exit reports onClickSure, the close image reports
     * onClickCancel, and rate reports onClickRate and then opens the store.
     */
    public static void showExitGameDialog(final Context context, final ExitGameDialogCallback callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_exit_new_view, null);
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_full_70_tran);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init(1.0F);
        dialog.show();
        ImageView closeImg = view.findViewById(R.id.dialog_exit_cancel_bt);
        TextView exitTv = view.findViewById(R.id.dialog_exit_sure_bt);
        TextView goMarketTv = view.findViewById(R.id.dialog_exit_rate_bt);
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickSure();
                }
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickCancel();
                }
            }
        });
        goMarketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance(context).saveRateOnStore();
                dialog.dismiss();
                if (callback != null) {
                    callback.onClickRate();
                }
                MarketUtil.gotoMarket(context);
            }
        });
    }

    public static void showCommonView(Context context, View contentView, int type) {
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_full_70_tran);
        DialogMainView dialogMainView = new DialogMainView(context);
        dialogMainView.addViewWithAnim(contentView, type);
        dialog.setContentView(dialogMainView);
        // Back and outside touches cannot close this dialog, so the ICloseView hook below is its
        // only dismiss path.
        dialog.setCancelable(false);
        dialog.init(1.0F);
        dialog.show();
        if (contentView instanceof ICloseView) {
            ((ICloseView) contentView).registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Outside touches can dismiss this dialog, but closeListener fires only when the content view
     * reports close and not on an outside-touch dismiss.
     */
    public static void showCommonView(Context context, View contentView, int type, final CloseListener closeListener) {
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_full_70_tran);
        DialogMainView dialogMainView = new DialogMainView(context);
        dialogMainView.addViewWithAnim(contentView, type);
        dialog.setContentView(dialogMainView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init(1.0F);
        dialog.show();
        if (contentView instanceof ICloseView) {
            ((ICloseView) contentView).registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
        }
    }

    /**
     * A content view may implement both interfaces, and either signal dismisses the dialog. The
     * confirm flag is passed to confirmListener unchanged.
     */
    public static void showCommonView(Context context, View contentView, int type, final ConfirmListener confirmListener, final CloseListener closeListener) {
        final BaseFullScreenDialog dialog = new BaseFullScreenDialog(context, R.style.dialog_full_70_tran);
        DialogMainView dialogMainView = new DialogMainView(context);
        dialogMainView.addViewWithAnim(contentView, type);
        dialog.setContentView(dialogMainView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.init(1.0F);
        dialog.show();
        if (contentView instanceof IConfirmView) {
            ((IConfirmView) contentView).registerOnConfirmListener(new ConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm(confirm);
                    }
                }
            });
        }
        if (contentView instanceof ICloseView) {
            ((ICloseView) contentView).registerOnCloseListener(new CloseListener() {
                @Override
                public void onClose() {
                    dialog.dismiss();
                    if (closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
        }
    }

    /********************************************************* Other Dialog *********************************************************/
    private static View mView;
    /**
     * showView sets this to true and hideView sets it to false.
     */
    private static boolean isShow;
    /**
     * Holds the WindowManager used by the last showView, so hideView can remove the view from the
     * same manager.
     */
    private static WindowManager manager;

    /**
     * Adds the view as a full-screen, translucent sub-panel window over the context's window. It
     * also records the view and manager in static fields, so hideView acts on whichever view was
     * shown last.
     */
    public static void showView(Context context, View view) {
        isShow = true;
        mView = view;
        // Focus in touch mode lets the view take focus and key events even while the user is
        // touching the screen.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // FLAG_ALT_FOCUSABLE_IM without FLAG_NOT_FOCUSABLE leaves the window focusable but stops
        // it from becoming the input method's target.
        WindowManager.LayoutParams params =
              new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    PixelFormat.TRANSLUCENT);
        params.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION;
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A view can have only one parent, and adding a still-attached view to a window fails.
        // A view still shown by an earlier call has the window's root as its parent.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        } else if (parent != null) {
            // A parent that is not a ViewGroup is an earlier window's root, so the whole earlier
            // window is removed through the manager.
            manager.removeView(view);
        }
        manager.addView(view, params);
    }

    /**
     * Removes the tracked view and clears both fields. A second call, or a call before any
     * showView, removes nothing.
     */
    public static void hideView() {
        isShow = false;
        if (mView != null && manager != null) {
            manager.removeView(mView);
        }
        mView = null;
        manager = null;
    }
}
