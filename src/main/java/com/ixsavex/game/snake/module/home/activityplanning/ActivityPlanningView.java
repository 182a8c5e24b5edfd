/*
 * Pop-up panel for one activity, with a title, an image and an action button. Its data comes
 * either from a Bean passed to the constructor, or from HttpUtil.getActivityPlanning, which
 * answers through this view's own onSuccess or onFailure. onSuccess stores the activity type and
 * id, and the action button reads them later. For a coin-type activity the button calls
 * HttpUtil.getActivityCoin, and the panel closes only after the reward arrives. All closing goes
 * through the CloseListener from registerOnCloseListener, which has to be set before either button
 * is pressed.
 */
package com.ixsavex.game.snake.module.home.activityplanning;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.handler.ActivityCoinHandler;
import com.ixsavex.game.snake.module.net.handler.ActivityPlanningHandler;
import com.ixsavex.game.snake.module.util.DensityUtils;

/**
 *  活动弹窗
 */
public class ActivityPlanningView extends FrameLayout implements View.OnClickListener, ActivityPlanningHandler.Callback, ICloseView{

    private ImageView content;
    private TextView title;
    private TextView actionBt;
    /**
     * Activity type copied from the last Bean and compared against TYPE_COIN and TYPE_DEFAULT; it
     * stays 0 until onSuccess runs.
     */
    private int actionType;
    /**
     * Id of the shown activity, sent with the coin request.
     */
    private int activityId;
    private CloseListener closeListener;
    private Drawable placeHolderDrawable;
    private Drawable errorDrawable;

    public ActivityPlanningView(Context context) {
        super(context);
        init(true);
    }

    /**
     * Takes a Bean that was already fetched and fills the view at once through the same onSuccess
     * the network reply uses, so no request is made.
     */
    public ActivityPlanningView(Context context, ActivityPlanningHandler.Bean activityPlanning) {
        super(context);
        init(false);
        onSuccess(activityPlanning);
    }

    /**
     * needRequest decides whether data is fetched here. The drawables are built before the image
     * view is found, so the placeholder can be set right away.
     */
    private void init(boolean needRequest) {
        LayoutInflater.from(getContext()).inflate(R.layout.home_activity_planning, this);
        findViewById(R.id.home_activity_planning_dismiss).setOnClickListener(this);
        findViewById(R.id.home_activity_planning_action_bt).setOnClickListener(this);
        initDrawable();
        title = (TextView) findViewById(R.id.home_activity_planning_title);
        content = (ImageView) findViewById(R.id.home_activity_planning_content);
        actionBt = (TextView) findViewById(R.id.home_activity_planning_action_bt);
        content.setImageDrawable(placeHolderDrawable);

        if(needRequest) {
            // The reply comes back later; until then the image shows the placeholder and the title
            // and button keep their layout text.
            HttpUtil.getActivityPlanning(this);
        }
    }

    private void initDrawable() {
        // Both images are text drawables of 417 by 198 dp with a 14 dp font and 5 dp rounded
        // corners, all turned into pixels for the current screen by DensityUtils.dip2px; only
        // their text differs.
        placeHolderDrawable = TextDrawable.builder().beginConfig().width(DensityUtils.dip2px(getContext(), 417)).height(DensityUtils.dip2px(getContext(), 198)).fontSize(DensityUtils.dip2px(getContext(), 14)).endConfig()
                .buildRoundRect("正在加载图片", getContext().getResources().getColor(R.color.text_color), DensityUtils.dip2px(getContext(), 5));
        errorDrawable = TextDrawable.builder().beginConfig().width(DensityUtils.dip2px(getContext(), 417)).height(DensityUtils.dip2px(getContext(), 198)).fontSize(DensityUtils.dip2px(getContext(), 14)).endConfig()
                .buildRoundRect("加载图片失败", getContext().getResources().getColor(R.color.text_color), DensityUtils.dip2px(getContext(), 5));
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through and do nothing.
        switch (v.getId()){
            case R.id.home_activity_planning_action_bt:
                actionBtClicked();
                break;
            case R.id.home_activity_planning_dismiss:
                close();
                break;
        }

    }

    public void close() {
        // No null check: registerOnCloseListener must have been called before this runs.
        closeListener.onClose();
    }

    private void actionBtClicked() {
        // Only type 2 requests the activity's coin reward for activityId, and closes the panel once
        // it is granted. Other types just close the panel.
        if(actionType == ActivityPlanningHandler.Bean.TYPE_COIN){
            final ProgressDialogUtil util = new ProgressDialogUtil();
            util.showLoading(getContext(), null, true);
            HttpUtil.getActivityCoin(activityId, new ActivityCoinHandler.Callback() {
                @Override
                public void onSuccess(@NonNull String awards) {
                    util.hideLoading();
                    // The panel closes first, and the awards text then appears in a separate
                    // dialog with a single confirm button.
                    close();
                    DialogUtil.showDialog(getContext(), null, null, awards, "确定", null);
                }

                @Override
                public void onFailure(@NonNull String msg) {
                    util.hideLoading();
                    // On failure the panel stays open, so the user can press the button again.
                    ToastUtil.show(msg);
                }
            });
        } else {
            close();
        }
    }

    @Override
    public void onSuccess(@NonNull ActivityPlanningHandler.Bean bean) {
        actionType = bean.type;
        activityId = bean.activityId;
        title.setText(bean.title);

        if(bean.btnText != null) {
            // A null button text keeps the label from the layout.
            actionBt.setText(bean.btnText);
        }

        // Without an image URL, the error image replaces the placeholder. Else the image is
        // loaded, and the error image shows if that fails.
        if(bean.imageUrl == null){
            content.setImageDrawable(errorDrawable);
        } else {
            ImageLoader.getInstance().displayImage(bean.imageUrl, content, new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeHolderDrawable).showImageOnFail(errorDrawable).build());
        }

        // Default and coin types get the confirm-style background; any other type gets the
        // cancel-style one.
        if(bean.type == ActivityPlanningHandler.Bean.TYPE_DEFAULT || bean.type == ActivityPlanningHandler.Bean.TYPE_COIN) {
            actionBt.setBackgroundResource(R.drawable.inner_dialog_sel_sure_bt);
        } else {
            actionBt.setBackgroundResource(R.drawable.inner_dialog_sel_cancel_bt);
        }
    }

    @Override
    public void onFailure(@NonNull String msg) {
        ToastUtil.show(msg);
        // Only the image changes on failure; the title and button keep their layout defaults.
        content.setImageDrawable(errorDrawable);
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }
}
