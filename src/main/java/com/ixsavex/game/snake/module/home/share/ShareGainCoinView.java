/*
 * Shows the player's share link and today's and total rewards in a closable panel built from
 * share_gain_coin_view. init wires the close button to the registered CloseListener and gives the
 * share button a placeholder listener that only toasts a failure, then calls update. update shows
 * the info ShareInfoManager already holds at once, then asks it for server data and repaints on
 * success. Each non-null result replaces the share button's listener with one that opens a
 * ShareView dialog for that info.
 */
package com.ixsavex.game.snake.module.home.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.net.entity.UserShareInfo;
import com.ixsavex.game.snake.module.net.handler.ShareInfoHandler;
import com.ixsavex.game.snake.ui.ShareView;

public class ShareGainCoinView extends LinearLayout implements ICloseView {

    private Context mContext;

    private ImageView closeBt;

    private TextView shareUrlTx;

    private TextView todayGainTx;

    private TextView totalGainTx;

    private TextView shareBt;

    /**
     * Null until registerOnCloseListener sets it, and the close button does nothing while it is
     * null.
     */
    public CloseListener mCloseListener;

    public ShareGainCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();
    }

    public ShareGainCoinView(Context context) {
        super(context);

        this.mContext = context;

        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.share_gain_coin_view, this);

        shareUrlTx = (TextView)findViewById(R.id.share_my_url_tx);
        totalGainTx = (TextView)findViewById(R.id.share_total_gain_tx);
        todayGainTx = (TextView)findViewById(R.id.share_today_gain_tx);
        shareBt = (TextView)findViewById(R.id.share_gain_share_bt);
        closeBt = (ImageView)findViewById(R.id.share_gain_close_bt);

        closeBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }
        });

        // default listener.
        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("获取分享信息失败");
            }
        });

        update();
    }

    /**
     * The held info may be null on first use, and then the fields keep their layout text until the
     * server reply arrives. A server failure only toasts the error text and leaves the display as
     * it was.
     */
    private void update() {
        updateShareInfo(ShareInfoManager.getInstance().getUserShareInfo());

        ShareInfoManager.getInstance().getServerShareInfo(new ShareInfoHandler.ShareInfoCallback() {
            @Override
            public void onSuccess(String json, UserShareInfo userShareInfo) {
                updateShareInfo(userShareInfo);
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * A null argument changes nothing, so the placeholder share listener and any earlier values
     * stay. The reward numbers are turned into text by string concatenation.
     */
    private void updateShareInfo(final UserShareInfo userShareInfo) {
        if(userShareInfo != null) {
            shareUrlTx.setText(userShareInfo.share_link);

            todayGainTx.setText(userShareInfo.today_reward + "");

            totalGainTx.setText(userShareInfo.total_reward + "");

            // share view
            shareBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new ShareView is built on each tap, bound to the info captured when this
                    // listener was set.
                    ShareView shareView = new ShareView(mContext, ShareView.TYPE_NORMAL);

                    shareView.setUserShareInfo(userShareInfo);

                    DialogUtil.showCommonView(mContext, shareView, DialogMainView.ANIM_TYPE_TRANSLATE);
                }
            });
        }
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        this.mCloseListener = listener;
    }
}
