/*
 * Shows the ranking screen with a sign-in button labelled with the stored player's nickname. On
 * creation it initialises Paper storage, inflates the layout, then calls onSuccess, which creates
 * the same default visitor profile HomeActivity uses when none is stored. Tapping the button logs
 * an event and starts third-party sign-in with this activity as the callback, and its onSuccess
 * updates the label again.
 */
package com.ixsavex.game.snake.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.facebook.appevents.AppEventsLogger;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.util.NativeData;
import com.ixsavex.game.snake.ui.RankView;
import com.ixsavex.game.snake.util.thirdLogin.IUpdateLoginInfo;
import com.ixsavex.game.snake.util.thirdLogin.ThirdLoginUtil;

import io.paperdb.Paper;

import java.util.Arrays;

public class LeaderBroadActivity extends BaseActivity implements IUpdateLoginInfo {
    private RankView mRankView;
    private AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = AppEventsLogger.newLogger(this);
        // Paper storage is initialised before the layout, and so before RankView, is inflated.
        Paper.init(this);
        setContentView(R.layout.activity_leader_broad);
        mRankView = (RankView) findViewById(R.id.rank_view);

        // Called with empty arguments so that a profile exists before the label reads its
        // nickname.
        onSuccess("", "");

        mRankView.mSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.logEvent("login_leaderbroad");
                signIn();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void signIn() {
        ThirdLoginUtil.doLogin(this, this);
    }

    @Override
    public void onSuccess(String name, String avatar) {
        // name and avatar are not read; a default visitor profile is built and saved only when no
        // profile is stored.
        if (LoginHelper.getLoginUser() == null) {
            UserInfo userInfo = new UserInfo();
            userInfo.register_platform = 2;
            userInfo.register_time = System.currentTimeMillis();
            userInfo.coin = NativeData.DEFAULT_COIN;
            userInfo.sprite = NativeData.DEFAULT_SPIRIT;
            userInfo.shield = NativeData.DEFAULT_SHIELD;
            userInfo.avatar = LoginHelper.getAvatar();
            userInfo.nickname = "\u6e38\u5ba2";
            userInfo.login_type = UserInfo.LOGIN_TYPE_VISITOR;
            userInfo.sid = "";
            userInfo.uid = "";
            userInfo.skin = Arrays.asList(NativeData.DEFAULT_SKINS);
            LoginHelper.saveLoginUser(userInfo);

            if (LoginHelper.isVisitor()) {
                LoginHelper.saveVisitorNick(userInfo.nickname);
            }
        }
        // The label is read from the stored profile, so it shows the existing nickname or the
        // default visitor nickname.
        mRankView.mSignIn.setText(LoginHelper.getLoginUser().nickname);
    }

    @Override
    public void onFail(String msg) {

    }
}
