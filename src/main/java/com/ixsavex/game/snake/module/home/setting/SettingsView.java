/*
 * Builds a settings panel from the home_setting_view layout, whose toggles for background music,
 * game sound and left- or right-hand controls read and write boolean preferences through
 * GamePrefUtil. Each constructor runs init, which inflates the layout, wires one shared click
 * listener and calls refresh so the buttons match the stored values. Each toggle updates the
 * preference and its selected state in the same click. Close and logout report through the
 * CloseListener given to registerOnCloseListener.
 */
package com.ixsavex.game.snake.module.home.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.api.LoginApi;

public class SettingsView extends LinearLayout implements ICloseView {
    private Context mContext;
    private TextView musicBgBt;
    private TextView musicGameBt;
    private TextView operateLeftBt;
    private TextView operateRightBt;
    private ImageView closeBt;

    /**
     * Null until registerOnCloseListener sets it, and each close path checks it before calling
     * onClose.
     */
    CloseListener mCloseListener;

    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        init();
    }

    public SettingsView(Context context) {
        super(context);

        this.mContext = context;

        init();
    }

    /**
     * Both constructors call this, and the findViewById lookups only work after inflate has
     * attached the layout to this view.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_setting_view, this);

        musicBgBt = (TextView)findViewById(R.id.setting_bg_voice_tv);
        musicGameBt = (TextView)findViewById(R.id.setting_game_voice_tv);

        operateLeftBt = (TextView)findViewById(R.id.operate_pref_left_tx);
        operateRightBt = (TextView)findViewById(R.id.operate_pref_right_tv);

        closeBt = (ImageView)findViewById(R.id.setting_close_bt);

        musicBgBt.setOnClickListener(listener);
        musicGameBt.setOnClickListener(listener);
        operateLeftBt.setOnClickListener(listener);
        operateRightBt.setOnClickListener(listener);
        closeBt.setOnClickListener(listener);

        refresh();
    }

    /**
     * A missing preference counts as true, so a first run shows both sounds on and left-hand
     * control chosen. The two control buttons are always set opposite each other from the one
     * stored flag.
     */
    private void refresh() {
        boolean musicBg = GamePrefUtil.getInstance().getBoolean("game_bg_voc", true);
        musicBgBt.setSelected(musicBg);

        boolean musicGame = GamePrefUtil.getInstance().getBoolean("game_voc", true);
        musicGameBt.setSelected(musicGame);

        boolean isLeft = GamePrefUtil.getInstance().getBoolean("is_operate_left", true);
        operateLeftBt.setSelected(isLeft);
        operateRightBt.setSelected(!isLeft);

        if(!LoginHelper.isVisitor()) {
            LoginHelper.isQQUser();
        }
    }

    /**
     * One listener is shared by all controls and tells them apart by comparing the clicked view
     * with the stored fields.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == closeBt) {
                if(mCloseListener != null) {
                    mCloseListener.onClose();
                }
            } else if(v == musicBgBt) {
                // Reads with the same default as refresh, then stores and shows the negation. For
                // example, a missing key reads true, so the first tap saves false and deselects
                // the button.
                boolean musicBg = GamePrefUtil.getInstance().getBoolean("game_bg_voc", true);
                GamePrefUtil.getInstance().setBoolean("game_bg_voc", !musicBg);

                musicBgBt.setSelected(!musicBg);
            } else if(v == musicGameBt) {
                boolean musicGame = GamePrefUtil.getInstance().getBoolean("game_voc", true);
                GamePrefUtil.getInstance().setBoolean("game_voc", !musicGame);

                musicGameBt.setSelected(!musicGame);
            } else if(v == operateLeftBt) {
                // Left and right work as a radio pair: choosing one always clears the other and
                // writes is_operate_left to match.
                operateLeftBt.setSelected(true);
                operateRightBt.setSelected(false);

                GamePrefUtil.getInstance().setBoolean("is_operate_left", true);
            } else if(v == operateRightBt) {
                operateLeftBt.setSelected(false);
                operateRightBt.setSelected(true);

                GamePrefUtil.getInstance().setBoolean("is_operate_left", false);
            } else {
                // log out
                if(LoginHelper.isVisitor()) {
                    ((HomeActivity) getContext()).showUserInfoView();

                    // Visitors are sent to the user info view instead of logging out. The cast
                    // above needs this view's context to be a HomeActivity, or it throws.
                    if(mCloseListener != null) {
                        mCloseListener.onClose();
                    }
                } else {
                    doLogout();
                }
            }
        }
    };

    /**
     * A loading dialog is shown before LoginApi.doLogout, and both callbacks hide it first. On
     * success, the HomeActivity held in mContext switches to its home view and the panel closes.
     * On failure, the panel stays open and the message is toasted.
     */
    private void doLogout() {
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();
        progressDialogUtil.showLoading(getContext(), null,true);

        LoginApi.doLogout(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                progressDialogUtil.hideLoading();

                ((HomeActivity)mContext).showHomeView();

                if(mCloseListener != null) {
                    mCloseListener.onClose();
                }
            }

            @Override
            public void onFail(String message) {
                progressDialogUtil.hideLoading();

                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void registerOnCloseListener(CloseListener listener) {
        this.mCloseListener = listener;
    }

}
