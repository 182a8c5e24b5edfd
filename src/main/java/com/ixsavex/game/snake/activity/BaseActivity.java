package com.ixsavex.game.snake.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixsavex.game.snake.base.ActivityTaskManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.util.MultiLanguage.MultiLanguage;
import com.ixsavex.game.snake.util.thirdLogin.ThirdLoginUtil;

/**
 * Base of every activity of the game: keeps ActivityTaskManager's stack, applies the app's locale
 * and offers third-party sign-in.
 */
public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguage.setLocal(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTaskManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskManager.getInstance().popActivity(this);
    }

    /**
     * Starts the third-party sign-in. Activities that show the result override this to pass
     * themselves as the listener.
     */
    public void signIn() {
        ThirdLoginUtil.doLogin(this, null);
    }

    /**
     * True when a stored user exists and did not come from the visitor login.
     */
    public boolean isSignedIn() {
        return !TextUtils.isEmpty(LoginHelper.getUid()) && !LoginHelper.isVisitor();
    }
}
