/*
 * Shows and edits the signed-in user's avatar, nickname, age and gender. Each edit goes to the
 * server through UserApi. On success the new value is copied into the local user held by
 * LoginHelper. On failure refresh() redraws every field from that local user, which throws away
 * the rejected input. refresh() dereferences the user from LoginHelper.getLoginUser(), so it needs
 * that user to exist, and avatar taps are handed to the hosting HomeActivity.
 */
package com.ixsavex.game.snake.module.home.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.softInput.IMMHelper;
import com.ixsavex.game.snake.module.game.nick.NickManager;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.HeadIconView;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.UpdateUserInfoHandler;

public class LoginInfoView extends LinearLayout {

    /**
     * Used for inflation, the dialog and keyboard helpers, and the casts to HomeActivity. The view
     * must therefore be created with a HomeActivity context for an avatar tap to work.
     */
    private Context mContext;
    private HeadIconView headIconView;
    private TextView nickTx;
    private EditText nickEditTx;
    private EditText ageEditTx;
    private TextView nickModifyBt;
    private ImageView maleBt;
    private ImageView femaleBt;

    private TextView loginTypeTx;

    public LoginInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoginInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates into this view as parent, so the ids below are found among its own children.
        LayoutInflater.from(mContext).inflate(R.layout.home_login_info_view, this);

        headIconView = (HeadIconView) findViewById(R.id.login_head_icon_view);
        nickTx = (TextView) findViewById(R.id.login_nick_tx);
        nickEditTx = (EditText) findViewById(R.id.login_user_name_edit_tx);
        ageEditTx = (EditText) findViewById(R.id.login_user_age_edit_tx);
        nickModifyBt = (TextView) findViewById(R.id.login_modify_nick_bt);
        maleBt = (ImageView) findViewById(R.id.login_user_male_bt_image);
        femaleBt = (ImageView) findViewById(R.id.login_user_female_bt_image);
        loginTypeTx = (TextView) findViewById(R.id.login_type_tx);

        // All four clickable views share one listener, which tells them apart by identity.
        headIconView.setOnClickListener(listener);
        nickModifyBt.setOnClickListener(listener);
        maleBt.setOnClickListener(listener);
        femaleBt.setOnClickListener(listener);

        addEditTextWatcher();
    }

    private void addEditTextWatcher() {
        nickEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 == EditorInfo.IME_ACTION_DONE
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    // Trimmed so that a nickname made only of spaces counts as empty.
                    String nick = nickEditTx.getText().toString().trim();
                    if (TextUtils.isEmpty(nick)) {
                        ToastUtil.show("昵称不能为空");
                        // Returning true consumes the done action, so the default handling does
                        // not run and the field keeps what was typed.
                        return true;
                    }
                    if (!NickManager.getInstance().isNickValid(nick)) {
                        ToastUtil.show("昵称包含敏感词");
                        return true;
                    }

                    // doUpdateNick reads and trims the field again instead of taking the value
                    // checked here.
                    doUpdateNick();
                }
                return false;
            }
        });

        ageEditTx.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    doUpdateAge();
                }
                return false;
            }
        });
    }

    private void doUpdateNick() {
        final String nick = nickEditTx.getText().toString().trim();
        UserApi.updateNick(nick, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("更新成功");
                // The local copy is updated before the full profile is requested again. That
                // request passes no callback, so nothing here waits for it.
                LoginHelper.updateNick(nick);
                UserApi.getUserInfo(null);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });
    }

    private void doUpdateAge() {
        try {
            // Parsing comes first so that text that is not a whole number never reaches the
            // server. An empty field, "abc" or " 12" throws NumberFormatException and ends in the
            // catch below with the age error toast.
            final int age = Integer.valueOf(ageEditTx.getText().toString());
            // The server gets the field's raw text, while the parsed int is what is stored locally
            // on success.
            UserApi.updatAge(ageEditTx.getText().toString(), new UpdateUserInfoHandler.UpdateUserInfoCallback() {
                @Override
                public void onSuccess() {
                    ToastUtil.show("更新成功");
                    LoginHelper.updateAge(age);
                }

                @Override
                public void onFail(String msg) {
                    ToastUtil.show(msg);
                    refresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("请输入正确的年龄");
        }
    }

    private void doUpdateGender(final int gender) {
        UserApi.updatGender(gender, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
            @Override
            public void onSuccess() {
                // Unlike the nickname and age paths, success shows no toast, because the click
                // handler has already switched the icons.
                LoginHelper.updateGender(gender);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
                refresh();
            }
        });
    }

    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == headIconView) {
                ((HomeActivity) mContext).showAvatarModifyDialog();
            } else if (v == maleBt) {
                // Icons switch at once, before the server replies. If the update fails, refresh()
                // resets them from the stored gender.
                maleBt.setImageResource(R.drawable.choose_icon);
                femaleBt.setImageResource(R.drawable.unchoose_icon);
                // The request goes out only when the stored user is not already male, so tapping
                // the chosen icon again sends nothing.
                if (!LoginHelper.getLoginUser().isMale()) {
                    doUpdateGender(1);
                }
            } else if (v == femaleBt) {
                maleBt.setImageResource(R.drawable.unchoose_icon);
                femaleBt.setImageResource(R.drawable.choose_icon);
                if (!LoginHelper.getLoginUser().isFemale()) {
                    doUpdateGender(2);
                }
            } else if (v == nickModifyBt) {
                // Both times are in seconds. Dividing their difference by 86400 and truncating
                // gives the whole days since the last change.
                long now = System.currentTimeMillis() / 1000;
                long nickLastModifyTime = LoginHelper.getLoginUser().nickname_update_time;
                long diffDay = (now - nickLastModifyTime) / (24*60*60);

                // the nickname may be changed once every 30 days
                long remainDays = 30 - diffDay;
                // For example, a change 5 days ago gives 25, so the dialog shows, and a change 40
                // days ago gives -10, so editing opens. A value above 30 comes only when the
                // stored time is at least a full day after now, and that also opens editing.
                if (remainDays > 0 && remainDays < 31) {
                    DialogUtil.showDialog(mContext, null, null, "还需" + remainDays + "天才能修改", "好的", null);
                } else {
                    // Focus plus the soft keyboard put the user straight into the nickname field.
                    // Saving then happens through the done action.
                    nickEditTx.setFocusable(true);
                    nickEditTx.requestFocus();
                    IMMHelper.showSoftInput(nickEditTx, mContext);
                }
            }
        }
    };

    public void refresh() {
        // Reloads every field from the stored user. Failed updates call this to undo what the user
        // entered.
        UserInfo user = LoginHelper.getLoginUser();

        headIconView.update(user.avatar);
        nickTx.setText(user.nickname);

        nickEditTx.setText(user.nickname);
        // Concatenating with an empty string turns the age into text for the field.
        ageEditTx.setText("" + user.age);
        // Moves each cursor to the end of its text so that typing appends.
        ageEditTx.setSelection(ageEditTx.getText().toString().length());
        nickEditTx.setSelection(nickEditTx.getText().toString().length());

        loginTypeTx.setText("点击头像可以更换");

        // A user who is neither male nor female gets both icons unchosen.
        if (user.isMale()) {
            maleBt.setImageResource(R.drawable.choose_icon);
            femaleBt.setImageResource(R.drawable.unchoose_icon);
        } else if (user.isFemale()) {
            maleBt.setImageResource(R.drawable.unchoose_icon);
            femaleBt.setImageResource(R.drawable.choose_icon);
        } else {
            maleBt.setImageResource(R.drawable.unchoose_icon);
            femaleBt.setImageResource(R.drawable.unchoose_icon);
        }
    }
}
