/*
 * Shows the end-of-round panel and handles what the player does next. setData fills in length and
 * kills, raises the stored all-time and weekly bests, uploads the round to the leaderboard and
 * shows or hides the revive button. The back button finishes the hosting Activity. Restart and
 * revive close the panel through the CloseListener and call into GameActivity, so for them the
 * Context must be a GameActivity. Revive spends REVIVESELF_COIN through HttpUtil.consumeProp and
 * restarts the background music that VoiceUtil stopped at game end.
 */
package com.ixsavex.game.snake.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.GameActivity;
import com.ixsavex.game.snake.activity.LeaderBroadActivity;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ICloseView;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.ConsumePropHandler;
import com.ixsavex.game.snake.module.util.NativeData;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.module.util.StatisticsUtil;
import com.ixsavex.game.snake.module.util.VoiceUtil;
import com.ixsavex.game.snake.purchase.PurchaseCallBack;
import com.ixsavex.game.snake.util.LeaderBoardUtil;

public class GameOverView extends LinearLayout implements View.OnClickListener, ICloseView {

    private TextView gameOverViewLength;
    private TextView gameOverViewKill;
    private TextView gameOverViewBackImage;
    private TextView gameOverViewRestartImage;
    private TextView gameOverViewReviveImage;
    private ShareView shareView;

    private TextView gameOverViewReviceText;
    private TextView gameOverViewRankingText;

    private Context mContext;
    private CloseListener mCloseListener;

    // 上一次展示广告的时间
    private static long lastShowAdTime = -1;

    public GameOverView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public GameOverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    private AppEventsLogger logger;
    private void init() {
        logger = AppEventsLogger.newLogger(mContext);
        LayoutInflater.from(mContext).inflate(R.layout.game_over_view, this);
        gameOverViewLength =  (TextView) findViewById(R.id.game_over_view_length);
        gameOverViewKill = (TextView) findViewById(R.id.game_over_view_kill);

        gameOverViewBackImage = (TextView)findViewById(R.id.game_over_view_back_image);
        gameOverViewRestartImage = (TextView)findViewById(R.id.game_over_view_restart_image);
        gameOverViewReviveImage = (TextView)findViewById(R.id.game_over_view_revive_image);

        gameOverViewRankingText = (TextView)findViewById(R.id.game_view_ranking);
        gameOverViewReviceText = (TextView) findViewById(R.id.game_over_view_revive_coin);

        // Receives the round's length as its score in setData.
        shareView = new ShareView(mContext,ShareView.TYPE_SCORE);

        gameOverViewRankingText.setOnClickListener(this);
        gameOverViewBackImage.setOnClickListener(this);
        gameOverViewRestartImage.setOnClickListener(this);
        gameOverViewReviveImage.setOnClickListener(this);

    }

    /**
     * canRevive sets visibility: false makes the revive button INVISIBLE, so it keeps its space,
     * and makes the cost text GONE, so it collapses.
     */
    public void setData(int kill, int length, int rank,
                        boolean canRevive) {
        // Concatenation turns the int into text; setText(int) would instead look the number up as
        // a string resource id.
        gameOverViewLength.setText(""+length);
        gameOverViewKill.setText(""+kill);

        sendScore(kill,length,rank);

        shareView.setScore(length);

        if (!canRevive) {
            gameOverViewReviveImage.setVisibility(INVISIBLE);
            gameOverViewReviceText.setVisibility(GONE);
        } else {
            gameOverViewReviveImage.setVisibility(VISIBLE);
            gameOverViewReviceText.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps each stat twice, as an all-time best under KILL or LENGTH with default 0 and as a
     * weekly best. Only a larger value replaces a stored one: stored KILL 5 with kill 3 stays 5,
     * and with kill 7 becomes 7. The leaderboard upload happens on every call.
     */
    private void sendScore(int kill, int length,int rank) {
        if(SPUtils.getInstance(getContext()).getInt("KILL",0)<kill){
            SPUtils.getInstance(getContext()).put("KILL",kill);
        }
        if(SPUtils.getInstance(getContext()).getWeekScore("KILL")<kill){
            SPUtils.getInstance(getContext()).saveWeekScore("KILL",kill);
        }

        if(SPUtils.getInstance(getContext()).getInt("LENGTH",0)<length){
            SPUtils.getInstance(getContext()).put("LENGTH",length);
        }
        if(SPUtils.getInstance(getContext()).getWeekScore("LENGTH")<length){
            SPUtils.getInstance(getContext()).saveWeekScore("LENGTH",length);
        }

        LeaderBoardUtil mLeaderBoardUtil=new LeaderBoardUtil();
        mLeaderBoardUtil.upLoadScore(getContext(), kill, length);
    }

    @Override
    public void onClick(View view) {
        // Every branch logs a Facebook app event first; restart and revive also log an Umeng event
        // after acting.
        if (view.getId() == gameOverViewBackImage.getId()){
            logger.logEvent("return_gameover");
            doReturn();
        } else if (view.getId() == gameOverViewRestartImage.getId()) {
            logger.logEvent("again");
            doReStartGameWithAd();
            StatisticsUtil.getInstance().logEvent(getContext(),StatisticsUtil.EVENT_CLICK_Again);
        } else if (view.getId() == gameOverViewReviveImage.getId()) {
            logger.logEvent("resurrect");
            doReviveSelfWithAD();
            StatisticsUtil.getInstance().logEvent(getContext(),StatisticsUtil.EVENT_CLICK_Resurrect);
        }else if (view.getId() == gameOverViewRankingText.getId()) {
            logger.logEvent("leaderbroad_gameover");
            mContext.startActivity(new Intent(mContext, LeaderBroadActivity.class));
        }
    }

    /**
     * Notifies the close listener before finishing; mContext must be an Activity.
     */
    public void doReturn() {
        doHide();
        ((Activity) mContext).finish();
    }

    public void doReviveSelfWithAD() {
        if (System.currentTimeMillis() - lastShowAdTime < 60 * 1000) {
            doReviveSelf();
        } else {
            if (LoginHelper.getLoginUser().coin < NativeData.REVIVESELF_COIN) {
                doReviveSelf();
            } else {
                doReviveSelf();
            }
        }
    }

    /**
     * Asks the server to spend REVIVESELF_COIN. On success it refreshes the coin display, closes
     * the panel, runs GameActivity.doReviveSelf and restarts the looped music. startEndVoice
     * released the player, so playBgVoice builds a new one.
     */
    public void doReviveSelf(){
        HttpUtil.consumeProp(mContext, 0, 0, NativeData.REVIVESELF_COIN, true, new ConsumePropHandler.CommonCallback() {
            @Override
            public void onSuccess() {
                ((GameActivity)mContext).refreshCoin();
                doHide();
                ((GameActivity)mContext).doReviveSelf();
                VoiceUtil.getInstance().playBgVoice();
            }

            @Override
            public void onFail(String msg) {

                // Shows the server's failure message and leaves the panel open.
                ToastUtil.show(msg);
            }

            @Override
            public void onNotEnough(int coinCount) {
                // consumeProp passes 0, for coins, whenever the balance is below the cost, so any
                // short balance closes the panel and opens the coin shop.
                if (coinCount == 0) {
                    doHide();
                    ((GameActivity) mContext).showBuyCoinView();
                }
            }

        });

    }

    public void doReStartGameWithAd() {
        if (System.currentTimeMillis() - lastShowAdTime < 60 * 1000) {
            doReStartGame();
        } else {
            doReStartGame();
        }
    }
    /**
     * Closes the panel, restarts through GameActivity, plays the start effect and then restarts
     * the music, which the game-end sound had stopped.
     */
    public void doReStartGame(){
        doHide();
        ((GameActivity)mContext).doReStartGame();
        VoiceUtil.getInstance().startGameVoice();
        VoiceUtil.getInstance().playBgVoice();
        UserApi.getUserInfo(null);
    }

    /**
     * Does nothing without a registered CloseListener; the listener decides how the panel is
     * removed.
     */
    public void doHide() {
        if (mCloseListener != null) {
            mCloseListener.onClose();
        }
    }
    @Override
    public void registerOnCloseListener(CloseListener listener) {
        mCloseListener = listener;
    }


    /**
     * Handles a paid purchase result: success refreshes the coin display through GameActivity,
     * failure shows a toast.
     */
    public PurchaseCallBack purchaseCallBack = new PurchaseCallBack() {
        @Override
        public void onSuccess() {
            // 更新金币
            ((GameActivity)mContext).refreshCoin();
        }

        @Override
        public void onFail() {
            ToastUtil.show("Purchase failure！");
        }
    };

    /**
     * Behaves exactly like purchaseCallBack: success refreshes coins, failure shows the same
     * toast.
     */
    public PurchaseCallBack freeCallBack = new PurchaseCallBack() {
        @Override
        public void onSuccess() {
            ((GameActivity)mContext).refreshCoin();
        }

        @Override
        public void onFail() {
            ToastUtil.show("Purchase failure！");
        }
    };

}
