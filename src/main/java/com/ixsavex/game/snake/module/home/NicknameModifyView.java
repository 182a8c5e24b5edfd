/*
 * Lets the logged-in user choose a new nickname. The inflated layout supplies an edit box, an
 * avatar, an error line and a confirm button, and init wires them together. On confirm, the
 * trimmed text is first checked for emptiness and then by NickManager. Only a passing nickname is
 * sent through UserApi.updateNick, behind a loading dialog. On success the stored login user is
 * updated and the hosting HomeActivity is asked to show the user-info view; on failure the
 * server's message goes into the error line, which any edit clears again.
 */
package com.ixsavex.game.snake.module.home;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.nick.NickManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.UpdateUserInfoHandler;

public class NicknameModifyView extends FrameLayout {

    private EditText nickname;
    private HeadIconView headIconView;
    private TextView description;
    private View confirmBt;

    public NicknameModifyView(Context context) {
        super(context);
        init(context);
    }

    public NicknameModifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflating into this frame must come first, because every findViewById below looks up
        // views from that layout.
        LayoutInflater.from(context).inflate(R.layout.view_nickname_modify, this);
        nickname = (EditText) findViewById(R.id.modify_nick_edit_tx);
        headIconView = (HeadIconView) findViewById(R.id.modify_nick_avatar_image);
        description = (TextView) findViewById(R.id.modify_nick_error_description);
        confirmBt = findViewById(R.id.modify_nick_confirm_bt);

        nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any earlier error as soon as the user edits, so an old message never sits
                // next to new text.
                description.setText("");
            }
        });

        confirmBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, and leading or trailing
                // spaces are never checked or sent.
                final String nick = nickname.getText().toString().trim();
                if(TextUtils.isEmpty(nick)){
                    description.setText("昵称不能为空");
                }
                else {
                    boolean valid = NickManager.getInstance().isNickValid(nick);
                    if(valid){
                        final ProgressDialogUtil util = new ProgressDialogUtil();
                        util.showLoading(getContext(), null, false);
                        UserApi.updateNick(nick, new UpdateUserInfoHandler.UpdateUserInfoCallback() {
                            @Override
                            public void onSuccess() {
                                // The local login record changes only after the server accepts the
                                // nickname, so a failed request leaves the stored nickname as it
                                // was.
                                LoginHelper.updateNick(nick);
                                util.hideLoading();
                                ((HomeActivity)(getContext())).showUserInfoView();
                            }

                            @Override
                            public void onFail(String resonse) {
                                // The failure text from the handler is shown unchanged in the
                                // error line.
                                description.setText(resonse);
                                util.hideLoading();
                            }
                        });
                    }
                    else {
                        description.setText("昵称中有敏感词，请重新设置");
                    }
                }
            }
        });
        nickname.setHint("取个名字吧");
        // The avatar is set once here, from the login user present when the view is built.
        headIconView.update(LoginHelper.getLoginUser().avatar);
    }
}
