/*
 * Runs the launch screen. It plays a Lottie loading animation, and when that animation ends it
 * logs a "launcher" app event, refreshes the remote config and then logs in. A user with no stored
 * uid gets a visitor login, while a known user has their info fetched; either success opens
 * HomeActivity and finishes this screen about 400 ms later. A failure in the config refresh or in
 * the login finishes the activity. When a launcher intent reaches this activity while it is not
 * the root of its task, it finishes at once instead.
 */
package com.ixsavex.game.snake.activity;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.appevents.AppEventsLogger;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.config.ConfigHandler;
import com.ixsavex.game.snake.helper.config.ConfigInfo;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.api.LoginApi;
import com.ixsavex.game.snake.module.net.api.UserApi;

public class StartActivity extends BaseActivity implements Runnable {

    private ImageView        startImage;
    private AppEventsLogger  logger;
    private LottieAnimationView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = AppEventsLogger.newLogger(this);
        // If the task already has activities below this one and the intent is the launcher's MAIN
        // action, finishing here leaves the existing screens in front instead of starting the
        // launch flow again.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                Log.i("999", "----->StartActivity not root mainIntent return");
                finish();
                return;
            }
        }

        // The layout must be set before init looks up its views, or findViewById finds nothing.
        setContentView(R.layout.activity_start);
        init();
    }

    private void init() {
        startImage = findViewById(R.id.start_icon_image);
        mLoadingView = findViewById(R.id.start_loading_view);
        startLoadingAnim();
    }

    private void startLoadingAnim() {
        // Only onAnimationEnd moves the flow on. onAnimationCancel does nothing, so a cancelled
        // animation never reaches doRefresh.
        mLoadingView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                logger.logEvent("launcher");
                doRefresh();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mLoadingView.playAnimation();

    }

    private void startShowAnim() {
        AlphaAnimation startAnim = new AlphaAnimation(0, 1);
        startAnim.setDuration(600);
        startAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 延时显示隐藏动画
                startImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHideAnim();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startImage.startAnimation(startAnim);
    }

    private void showHideAnim() {
        AlphaAnimation hideAnim = new AlphaAnimation(1, 0);
        hideAnim.setDuration(1000);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doRefresh();
                startImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startImage.startAnimation(hideAnim);
    }

    /**
     * Login starts only inside the config success callback, so it always runs after the refresh
     * has completed. Both login paths share one callback, so a visitor login and a user info query
     * end the same way.
     */
    public void doRefresh() {
        final UserLoginCallback userLoginCallback = new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                doJump();
            }

            @Override
            public void onFail(String msg) {
                finish();
            }
        };
        ConfigManager.getInstance().refreshConfig(new ConfigHandler.ConfigCallback() {
            @Override
            public void onSuccess(String msg, ConfigInfo configInfo) {
                // TextUtils.isEmpty treats a null uid and an empty uid alike, and either one
                // counts as not logged in.
                if (TextUtils.isEmpty(LoginHelper.getUid())) {
                    //如果用户未登录，使用游客登录
                    LoginApi.doVisitorLogin(userLoginCallback);
                } else {
                    //如果用户已经登陆过，查询用户个人信息
                    UserApi.getUserInfo(userLoginCallback);
                }

            }

            @Override
            public void onFail(String error) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The Runnable entry point performs the same jump that a successful login does.
     */
    @Override
    public void run() {
        doJump();
    }

    /**
     * HomeActivity is started first. This activity is finished 400 ms later on the main looper, so
     * this screen stays up while the new one comes in.
     */
    private void doJump() {
        startActivity(new Intent(this, HomeActivity.class));

        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 400);
    }

}
