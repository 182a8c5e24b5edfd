/*
 * Shows the in-game length, kill count, fps or timer text, coin total and rank list, and runs the
 * end-of-game flow that leads to the game-over dialog. Each update method wraps its work in post,
 * so text changes and field writes happen on the view's UI thread in the order they were posted.
 * The length and killCount values kept by doEatFood and doKillAi are what the game-over dialog
 * later reports. doGameOver first calls HttpUtil.unLockedSkin with the current length and may show
 * a rate dialog depending on the outcome and a shared counter. Each branch ends by posting a
 * GameOverTask, either directly or from a rate-dialog button.
 */
package com.ixsavex.game.snake.module.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.robinhood.ticker.TickerView;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.DialogCallback;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.module.game.snake.SnakeInfo;
import com.ixsavex.game.snake.module.game.util.StringUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.handler.CommonHandler;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.ui.GameOverView;
import com.ixsavex.game.snake.ui.GameRankView;

import java.util.ArrayList;

public class GameInfoView extends LinearLayout {

    private TextView lengthTx;
    private TextView killTx;
    private TextView fpsTx;

    public GameRankView gameRankView;
    private Context mContext;
    /**
     * These hold the last values delivered through doKillAi and doEatFood; both start at 0 and are
     * only written inside posted runnables.
     */
    private int killCount = 0;
    private int length = 0;
    private static long lastShowAdTime = -1;
    /**
     * This is static, so the count of game overs since the rate dialog was last shown is shared by
     * every instance; doGameOver increments it and resets it to 0 whenever the dialog is shown.
     */
    private static int gameoverTime = 0;

    public TickerView mCoin;

    public GameInfoView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflates the layout into this LinearLayout, so the findViewById lookups below must come
        // after it.
        LayoutInflater.from(mContext).inflate(R.layout.game_info_view, this);
        lengthTx = (TextView) findViewById(R.id.snake_length_tx);
        killTx = (TextView) findViewById(R.id.snake_kill_tx);
        fpsTx = (TextView) findViewById(R.id.snake_fps_tx);
        gameRankView = (GameRankView) findViewById(R.id.snake_game_rank_view);

        mCoin = (TickerView) findViewById(R.id.giv_coin);

        // Shows the coin balance from LoginHelper as soon as the view is built.
        refreshCoin();
    }

    public void refreshCoin() {
        mCoin.setText(String.valueOf(LoginHelper.getCoin()));
    }

    /**
     * Shows the game-over dialog directly, without the network call or rate prompt of doGameOver,
     * and always with the relive flag set to true.
     */
    public void showGameOverView(int gameType) {
        GameOverView gameOverView = new GameOverView(getContext());
        gameOverView.setData(killCount, length, gameType, true);
        DialogUtil.showCommonView(getContext(), gameOverView, DialogMainView.ANIM_TYPE_SCALE);
    }

    public void doGameOver(final int gameType, final boolean allowRelive) {

        post(new Runnable() {
            @Override
            public void run() {

                // The counter is raised before the request, so counting from 0 with no reset in
                // between, the third game over that ends in onFail reaches 3 and passes the test
                // below.
                gameoverTime++;

                HttpUtil.unLockedSkin(mContext, length, new CommonHandler.CommonCallback() {
                    @Override
                    public void onFail(String reason) {
                        // On failure, the rate prompt needs both no recorded store rating and at
                        // least three counted game overs; otherwise the task is posted straight
                        // away.
                        if (!SPUtils.getInstance(mContext).isRateOnStore() && gameoverTime >= 3) {
                            gameoverTime = 0;
                            DialogUtil.showRateDialog(mContext, new DialogCallback() {
                                @Override
                                public void onClickSure() {
                                    AppEventsLogger logger = AppEventsLogger
                                            .newLogger(mContext);
                                    logger.logEvent("rate");
                                    // The confirm button logs a "rate" event through the Facebook
                                    // logger and posts the task with blockAd true; cancel posts it
                                    // with false.
                                    post(new GameOverTask(gameType, allowRelive, true));
                                }

                                @Override
                                public void onClickCancel() {
                                    post(new GameOverTask(gameType, allowRelive, false));
                                }
                            });
                        } else {
                            post(new GameOverTask(gameType, allowRelive, false));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // On success, the rate dialog is shown whenever no store rating is
                        // recorded, regardless of the counter.
                        if (SPUtils.getInstance(mContext).isRateOnStore()) {
                            post(new GameOverTask(gameType, allowRelive, false));
                        } else {
                            gameoverTime = 0;
                            DialogUtil.showRateDialog(mContext, new DialogCallback() {
                                @Override
                                public void onClickSure() {
                                    AppEventsLogger logger = AppEventsLogger
                                            .newLogger(mContext);
                                    logger.logEvent("rate");
                                    post(new GameOverTask(gameType, allowRelive, true));
                                }

                                @Override
                                public void onClickCancel() {
                                    post(new GameOverTask(gameType, allowRelive, false));
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    public void doEatFood(final int score) {
        post(new Runnable() {
            @Override
            public void run() {
                // Sets the label to the localized prefix followed by the number, and stores the
                // number as the length reported at game over and sent with the unlock request.
                lengthTx.setText(lengthTx.getContext().getString(R.string.length) + score);
                length = score;
            }
        });
    }

    public void doKillAi(final int killNum) {
        post(new Runnable() {
            @Override
            public void run() {
                // lengthTx's context is used only to resolve the string; the kill count stored
                // here is what GameOverTask reports.
                killTx.setText(lengthTx.getContext().getString(R.string.kill) + killNum);
                killCount = killNum;
            }
        });
    }

    public void doFPSRefresh(final float fps) {
        post(new Runnable() {
            @Override
            public void run() {
                // Shows the rate prefixed with "fps:", passing 2 to StringUtil.decimalsFormat.
                fpsTx.setText("fps:" + StringUtil.decimalsFormat(fps, 2));
            }
        });
    }

    public void doRefreshTime(final String format) {
        post(new Runnable() {
            @Override
            public void run() {
                // Writes into the same TextView as doFPSRefresh, so whichever update is posted
                // last is what shows.
                fpsTx.setText(format);
            }
        });
    }

    public void refreshGameRank(final ArrayList<SnakeInfo> rankList) {

        post(new Runnable() {
            @Override
            public void run() {
                // Defers GameRankView.refresh to the UI thread like the other updates.
                gameRankView.refresh(rankList);
            }
        });
    }

    /**
     * This runnable is posted at the end of doGameOver; it builds and shows the game-over dialog
     * from the fields as they stand when it runs.
     */
    class GameOverTask implements Runnable {
        final int gameType;
        final boolean allowRelive;
        final boolean blockAd;

        GameOverTask(int gameType, boolean allowRelive, boolean blockAd) {
            this.gameType = gameType;
            this.allowRelive = allowRelive;
            this.blockAd = blockAd;
        }

        @Override
        public void run() {
            GameOverView gameOverView = new GameOverView(getContext());
            // Reads killCount and length at run time, after earlier posted updates have been
            // applied, since posted tasks run in queue order.
            gameOverView.setData(killCount, length, gameType, allowRelive);
            DialogUtil.showCommonView(getContext(), gameOverView, DialogMainView.ANIM_TYPE_SCALE);

        }
    }
}
