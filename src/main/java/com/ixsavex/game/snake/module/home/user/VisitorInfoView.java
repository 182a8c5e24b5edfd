/*
 * Shows a visitor account's avatar and nickname together with a styled note. Tapping the avatar
 * opens HomeActivity's avatar dialog, so the view must be created inside that activity.
 */
package com.ixsavex.game.snake.module.home.user;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.module.home.HeadIconView;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;

public class VisitorInfoView extends LinearLayout {

    private HeadIconView headIconView;
    private TextView nickTx;

    private LinearLayout qqLoginBt;
    private LinearLayout wxLoginBt;
    private TextView visitorNoteTx;

    /**
     * HTML with font color tags, which Html.fromHtml turns into styled text in init().
     */
    String noteString = "游客帐号<font color=\"#ff5758\">不安全</font>，请在右侧选择合作帐号登录，QQ／微信首次成功登录送<font color=\"#ff5758\">50颗金币</font>";

    private Context mContext;

    public VisitorInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VisitorInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.home_visitor_info_view, this);

        headIconView = (HeadIconView) findViewById(R.id.visitor_head_image);
        nickTx = (TextView) findViewById(R.id.visitor_nick_tx);

        qqLoginBt = (LinearLayout) findViewById(R.id.visitor_login_qq);
        wxLoginBt = (LinearLayout) findViewById(R.id.visitor_login_wx);
        visitorNoteTx = (TextView) findViewById(R.id.visitor_note);

        headIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) mContext).showAvatarModifyDialog();
            }
        });

        // fromHtml renders the font tags as colored spans instead of showing them as literal
        // markup.
        visitorNoteTx.setText(Html.fromHtml(noteString));
    }

    public void refresh() {
        // Reads the stored user on each call, so it needs login data to exist. Unlike
        // LoginInfoView, it fills only the avatar and the nickname.
        UserInfo user = LoginHelper.getLoginUser();

        headIconView.update(user.avatar);
        nickTx.setText(user.nickname);
    }
}
