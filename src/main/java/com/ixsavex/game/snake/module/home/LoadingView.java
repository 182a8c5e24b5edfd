/*
 * Startup screen that animates a progress bar while a chain of asynchronous calls runs: config
 * refresh, then the count-down config, then a visitor login or a user-info fetch depending on
 * whether a uid is stored. Success stops the animation, sets the bar to 100 and calls the
 * LoadingCallback. A config or login failure swaps to the error container, whose confirm button
 * finishes the host activity. The bar is driven by a main-looper Handler that reschedules itself
 * every 40 ms along an exponential curve until a stop flag is set.
 */
package com.ixsavex.game.snake.module.home;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.config.ConfigHandler;
import com.ixsavex.game.snake.helper.config.ConfigInfo;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.api.LoginApi;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.CountDownConfigHandler;

/**
 * 加载到main页面后的loading
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    public interface LoadingCallback {
        void onLoaded();
    }

    /**
     * Replaced on each doRefresh call; it may be null, in which case finishing the load only
     * updates the bar.
     */
    private LoadingCallback loadingCallback;

    private TextView description;

    private NumberProgressBar progress;

    private View normalContainer;

    private View errorContainer;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        normalContainer = findViewById(R.id.loading_normal_container);
        description = (TextView) findViewById(R.id.loading_description);
        progress = (NumberProgressBar) findViewById(R.id.loading_progress);
        errorContainer = findViewById(R.id.loading_error_container);
        findViewById(R.id.loading_confirm).setOnClickListener(this);
    }

    /**
     * Entry point. It resets the screen to its normal state and restarts the progress curve before
     * starting the chain, so a retry after an error starts from zero.
     */
    public void doRefresh(final LoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
        normalContainer.setVisibility(VISIBLE);
        errorContainer.setVisibility(GONE);
        description.setText("正在连接服务器……");
        startLoadingProgress();

        final UserLoginCallback userLoginCallback = new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                doLoginSuccess();
            }

            @Override
            public void onFail(String errorMsg) {
                doLoginFailed(errorMsg);
            }
        };

        // Both branches are identical, so the count-down config result never blocks login; only
        // the stored uid decides between a visitor login and a user-info fetch.
        final CountDownConfigHandler.InitCallBack iCountDownCallback = new CountDownConfigHandler.InitCallBack() {
            @Override
            public void onSuccess() {
                //有uid走已有用户逻辑,无uid就去登录生成游客uid
                if (TextUtils.isEmpty(LoginHelper.getUid())) {
                    LoginApi.doVisitorLogin(userLoginCallback);
                } else {
                    UserApi.getUserInfo(userLoginCallback);
                }
            }

            @Override
            public void onFailure() {
                //有uid走已有用户逻辑,无uid就去登录生成游客uid
                if (TextUtils.isEmpty(LoginHelper.getUid())) {
                    LoginApi.doVisitorLogin(userLoginCallback);
                } else {
                    UserApi.getUserInfo(userLoginCallback);
                }
            }
        };

        // Only a successful config refresh moves on to the count-down config; a failure ends
        // loading on the error screen.
        final ConfigHandler.ConfigCallback iConfigCallback = new ConfigHandler.ConfigCallback() {
            @Override
            public void onSuccess(String message, ConfigInfo configInfo) {
                LoginApi.getCountDownConfig(iCountDownCallback);
            }

            @Override
            public void onFail(String errorMsg) {
                doLoginFailed(errorMsg);
            }
        };

        //第一步 拉取配置
        //配置接口同步成功拉取下载活动配置(CountDownConfigHandler iCountDownCallback)
        ConfigManager.getInstance().refreshConfig(iConfigCallback);
    }

    /**
     * The progress loop is stopped first, so a pending tick cannot overwrite the final 100.
     */
    private void doLoginSuccess() {
        stopLoadingProgress();
        description.setText("完成数据对接,登录成功");
        progress.setProgress(100);
        if (loadingCallback != null) {
            loadingCallback.onLoaded();
        }
    }

    /**
     * The message is not shown; the error container replaces the normal one.
     */
    private void doLoginFailed(String msg) {
        stopLoadingProgress();
        normalContainer.setVisibility(GONE);
        errorContainer.setVisibility(VISIBLE);
    }

    /**
     * Bound to the main looper, so each progress tick runs on the UI thread and may touch the
     * views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Resets the start time, so the curve begins again near 0 on each call.
     */
    public void startLoadingProgress() {
        stopLoadingProgress = false;
        startLoadingTimestamp = System.currentTimeMillis();
        startLoadingProgressInner();
    }

    private long startLoadingTimestamp;

    /**
     * Checked at the start of every tick; once it is true, the loop ends at the next tick without
     * rescheduling.
     */
    private boolean stopLoadingProgress = false;

    public void stopLoadingProgress() {
        stopLoadingProgress = true;
    }

    private void startLoadingProgressInner() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopLoadingProgress) {
                    return;
                }
                // etime is the negative elapsed time in ms, so exp(etime/1000) decays from 1
                // toward 0. After 1 s the bar reads (int)(100*(1-0.368)) = 63, and after 3 s it
                // reads 95.
                long etime = startLoadingTimestamp - System.currentTimeMillis();
                double lossPercent = Math.exp(etime / 1000.0);
                progress.setProgress((int) ((1 - lossPercent) * 100));
                // Each tick schedules the next, giving roughly 25 updates a second until
                // stopLoadingProgress is called.
                startLoadingProgressInner();
            }
        }, 40);
    }

    /**
     * The confirm button sits in the error view and finishes the host, so the context must be an
     * Activity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loading_confirm) {
            ((Activity) getContext()).finish();
        }
    }
}
