/*
 * Shows the coin shop panel. init inflates game_buy_coin_view, applies the title if one was given
 * and routes all five buttons to onClick. It shows the login-to-buy row only when no Google
 * account id is stored. Each button except close logs a Facebook app event, and every button
 * closes the panel through the registered CloseListener. The login button then asks the hosting
 * BaseActivity to sign in. doHide also clears this view's Handler queue.
 */
package com.ixsavex.game.snake.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.BaseActivity;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.module.login.LoginHelper;

import java.util.ArrayList;
import java.util.List;

public class GameBuyCoinView extends LinearLayout implements View.OnClickListener, ICloseView {

    private ImageView mCloseIv;
    private TextView mAdBuyCoinTv;
    private TextView mLoginBuyCoinTv;
    private TextView mBuyCoin3Tv;
    private TextView mBuyCoin4Tv;
    private ViewGroup mLoginBuyCoinView;
    private TextView mTitleTv;

    private Context mContext;

    private String title;

    private CloseListener mCloseListener;

    private AppEventsLogger logger;


    private Handler mHandler;
    private OnViewADListener mOnBuyCoinClickListener;

    private void queryPrice() {
        List<String> skuList = new ArrayList<>();

    }

    /**
     * Carries a coin amount to add; registerOnListener keeps only the latest listener.
     */
    public interface OnViewADListener {
        void onAddCoin(int v);
    }

    public void registerOnListener(OnViewADListener listener) {
        this.mOnBuyCoinClickListener = listener;
    }

    public GameBuyCoinView(Context context) {
        super(context);
        this.mContext = context;
        init();
        queryPrice();
    }

    /**
     * title is stored before init because init reads it to fill the title text.
     */
    public GameBuyCoinView(Context context, String title) {
        super(context);
        this.mContext = context;
        this.title = title;
        init();
        queryPrice();
    }

    public GameBuyCoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    class ADEnableRunnable implements Runnable{
        @Override
        public void run() { }
    }
    private void init() {
        logger = AppEventsLogger.newLogger(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.game_buy_coin_view, this);
        mHandler = new Handler();
        // Runs after five seconds; doHide removes it if the panel closes earlier.
        mHandler.postDelayed(new ADEnableRunnable(), 5000);
        mTitleTv = (TextView) findViewById(R.id.game_store_title);
        if (!TextUtils.isEmpty(title)){
            mTitleTv.setText(title);
        }
        mCloseIv = (ImageView) findViewById(R.id.game_over_view_close_iv);
        mAdBuyCoinTv = (TextView) findViewById(R.id.buy_coin_1);
        mLoginBuyCoinTv = (TextView) findViewById(R.id.buy_coin_2);
        mBuyCoin3Tv = (TextView) findViewById(R.id.buy_coin_3);
        mBuyCoin4Tv = (TextView) findViewById(R.id.buy_coin_4);
        mLoginBuyCoinView = (ViewGroup) findViewById(R.id.coin_2_view);
        // TextUtils.isEmpty treats null and an empty id alike, so the row shows for any user
        // without a Google id.
        mLoginBuyCoinView.setVisibility(TextUtils.isEmpty(LoginHelper.getGoogleUID()) ? VISIBLE : GONE);
        mCloseIv.setOnClickListener(this);
        mAdBuyCoinTv.setOnClickListener(this);
        mLoginBuyCoinTv.setOnClickListener(this);
        mBuyCoin3Tv.setOnClickListener(this);
        mBuyCoin4Tv.setOnClickListener(this);
    }

    /**
     * Only stores the value; the title text is filled in init, so a title set afterwards is not
     * shown by the code here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        // Finds the clicked view by id; each purchase branch logs its event before closing.
        if (view.getId() == mCloseIv.getId()) {
            doHide();
        } else if (view.getId() == mAdBuyCoinTv.getId()) {
            logger.logEvent("video_ad");
            doHide();
        } else if (view.getId() == mLoginBuyCoinTv.getId()) {
            logger.logEvent("login_buy");
            // Closes the panel before sign-in starts; mContext must be a BaseActivity, or the cast
            // throws ClassCastException.
            doHide();
            ((BaseActivity) mContext).signIn();
        } else if (view.getId() == mBuyCoin3Tv.getId()) {
            logger.logEvent("buy_sku1");
            doHide();
        } else if (view.getId() == mBuyCoin4Tv.getId()) {
            logger.logEvent("buy_sku2");
            doHide();
        }
    }

    public void doHide() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed runnable posted in init.
        mHandler.removeCallbacksAndMessages(null);
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }


    @Override
    public void registerOnCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }
}
