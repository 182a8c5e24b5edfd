/*
 * Runs the snake game screen around a SnakeSurfaceView, which does the actual play. onCreate gives
 * the surface view the roulette and info views. It then places the roulette and the speed-up and
 * shield buttons on opposite bottom corners, chosen by the "is_operate_left" preference. It also
 * resets the remaining time on a fresh start and fills the shield badge from the logged-in user.
 * Button touches, back presses and the coin dialog become calls on the surface view, LoginHelper,
 * VoiceUtil and the game info view.
 */
package com.ixsavex.game.snake.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.module.game.GameInfoView;
import com.ixsavex.game.snake.module.game.GameTypeUtil;
import com.ixsavex.game.snake.module.game.RouletteView;
import com.ixsavex.game.snake.module.game.SnakeSurfaceView;
import com.ixsavex.game.snake.module.game.util.ScreenUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.ConsumePropHandler;
import com.ixsavex.game.snake.module.util.StatisticsUtil;
import com.ixsavex.game.snake.module.util.VoiceUtil;
import com.ixsavex.game.snake.ui.GameBuyCoinView;

public class GameActivity extends BaseActivity{
    SnakeSurfaceView surfaceView;
    GameInfoView gameInfoView;
    RouletteView rouletteView;
    ImageView speedUpBt;
    ImageView shieldBt;
    RelativeLayout shieldArea;
    private AppEventsLogger logger;
    /**
     * Shows the shield count. It is set in onCreate and lowered at once when a shield is used, so
     * it must exist before refreshShieldPackBadge runs.
     */
    private TextView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        logger = AppEventsLogger.newLogger(this);
        surfaceView = (SnakeSurfaceView) findViewById(R.id.main_snake_surface_view);
        gameInfoView = (GameInfoView) findViewById(R.id.main_snake_game_info_view);
        rouletteView = (RouletteView) findViewById(R.id.main_roulette_view);
        speedUpBt = (ImageView) findViewById(R.id.main_speedup_bt);
        shieldBt = (ImageView) findViewById(R.id.main_shield_bt);
        shieldArea = (RelativeLayout) findViewById(R.id.main_shield_area);
        // The surface view must get the roulette and info views here, before setEvent or any
        // lifecycle callback can reach it.
        surfaceView.setRouletteView(rouletteView);
        surfaceView.setGameInfoView(gameInfoView);
        // This starting layout has only a bottom rule and is replaced right away by
        // setRouletteLeft or setRouletteRight.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RouletteView.w, RouletteView.h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rouletteView.setLayoutParams(params);
        setEvent();
        // The preference defaults to true, so with no saved choice the roulette goes left and the
        // buttons go right.
        if(GamePrefUtil.getInstance().getBoolean("is_operate_left", true)){
            setRouletteLeft();
        } else {
            setRouletteRight();
        }
        // The time limit is reset only on a fresh creation, so recreating the activity from saved
        // state keeps the remaining time already stored.
        if(savedInstanceState == null){
            GameTypeUtil.saveRemainTime(GameTypeUtil.TIME_LIMIT);
        }
        badgeView = (TextView) findViewById(R.id.shield_count);
        refreshShieldPackBadge(LoginHelper.getShield());
    }

    /**
     * Mirrors setRouletteLeft: the roulette sits on the right edge, and the speed-up button and
     * shield area move to the left edge.
     */
    private void setRouletteRight(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RouletteView.w, RouletteView.h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rouletteView.setLayoutParams(params);
        // leftMargin here is a RouletteView field, not a layout margin, so it gives the roulette's
        // on-screen x offset. For example, a 1080 px screen with w of 400 and BoderW of 20 gives
        // 1080 - 400 + 20 = 700.
        rouletteView.leftMargin = ScreenUtil.getScreenWidth() - RouletteView.w + RouletteView.BoderW;

        // Both buttons are 47 dp squares, 23 dp from the side. The shield area sits at 100 dp from
        // the bottom, which leaves a 23 dp gap above the speed-up button at 30 dp (100 - 30 - 47).
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(47), ScreenUtil.dip2px(47));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.leftMargin = ScreenUtil.dip2px(23);;
        params2.bottomMargin = ScreenUtil.dip2px(30);
        speedUpBt.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(47), ScreenUtil.dip2px(47));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params3.leftMargin = ScreenUtil.dip2px(23);;
        params3.bottomMargin = ScreenUtil.dip2px(100);
        shieldArea.setLayoutParams(params3);
    }

    private void setRouletteLeft(){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RouletteView.w, RouletteView.h);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rouletteView.setLayoutParams(params);
        // On the left side the roulette's x offset is just the border width.
        rouletteView.leftMargin = RouletteView.BoderW;
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(47), ScreenUtil.dip2px(47));
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.rightMargin = ScreenUtil.dip2px(23);;
        params2.bottomMargin = ScreenUtil.dip2px(30);
        speedUpBt.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(47), ScreenUtil.dip2px(47));
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params3.rightMargin = ScreenUtil.dip2px(23);;
        params3.bottomMargin = ScreenUtil.dip2px(100);
        shieldArea.setLayoutParams(params3);
    }

    /**
     * The game sound starts before the screen opens, so callers get audio as the activity
     * launches.
     */
    public static void gotoActivity(Context ac){
        VoiceUtil.getInstance().startGameVoice();
        Intent it = new Intent(ac, GameActivity.class);
        ac.startActivity(it);
    }

    private void setEvent(){
        // A touch listener is used instead of a click listener so that holding the button keeps
        // the boost. Returning true on ACTION_DOWN makes the view receive the matching UP or
        // CANCEL, which calls speedDown; without it the snake could stay fast.
        speedUpBt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        surfaceView.speedUp();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        surfaceView.speedDown();
                        break;
                }
                return true;
            }
        });

        shieldBt.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                StatisticsUtil.getInstance().logEvent(GameActivity.this, "CLICK_Shield");
                // If a shield is already active, the click does nothing, so a second unit is never
                // used while one is running.
                if(surfaceView.getShieldStatus()){
                    return;
                }
                // The count comes from the cached login user. The shield turns on and the badge
                // drops before the server answers, and onSuccess then reloads user info to bring
                // the cached count back in line.
                int count = LoginHelper.getLoginUser().shield;
                if(count > 0){
                    VoiceUtil.getInstance().startShieldVoice();
                    surfaceView.setShield(true);
                    count -= 1;
                    refreshShieldPackBadge(count);
                    HttpUtil.consumeProp(GameActivity.this, 1, 0, true, new ConsumePropHandler.CommonCallback() {
                        @Override
                        public void onSuccess() {
                            UserApi.getUserInfo(null);
                        }

                        @Override
                        public void onFail(String msg) {
                            ToastUtil.show(msg);
                        }

                        @Override
                        public void onNotEnough(int prop) {
                            if(prop == 1){
                                ToastUtil.show(getString(R.string.no_shield_hint));
                            }
                        }
                    });

                    // This hint is shown straight away, without waiting for the consumeProp
                    // callbacks, which may later show their own message.
                    ToastUtil.show(getString(R.string.open_shield_hint));
                } else {
                    ToastUtil.show(getString(R.string.no_shield_hint));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onReStart(){
        super.onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music comes back only while a game is still running. onPause stops it in
        // every case.
        if(!surfaceView.isGameOver()){
            VoiceUtil.getInstance().playBgVoice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceUtil.getInstance().pauseBgVoic();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Restart and revive are public so other screens or dialogs can act on the game without
     * reaching the surface view.
     */
    public void doReStartGame() {
        surfaceView.doReStartGame();
    }

    public void doReviveSelf() {
        surfaceView.doReviveSelf();
    }

    /**
     * Starting at 0 makes the first press always fall outside the window, so it only shows the
     * hint.
     */
    private long lastClickBackTime = 0;
    // Leaving needs a second back press within two seconds
    @Override
    public void onBackPressed() {
        long clickTime = System.currentTimeMillis();
        // A gap of exactly 2000 ms still exits. Presses at 10000 and 11500 ms differ by 1500, so
        // the second leaves. A press at 12500 ms differs by 2500, so it only shows the hint again
        // and restarts the window.
        if(clickTime - lastClickBackTime > 2000){
            ToastUtil.show(getString(R.string.exit_game_again));
            lastClickBackTime = clickTime;
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshCoin(){
        if(gameInfoView != null){
            gameInfoView.refreshCoin();
        }
    }

    /**
     * Zero and negative counts both show "0", so a stale or over-used count never appears below
     * zero.
     */
    public void refreshShieldPackBadge(int count){
        if(count > 0){
            badgeView.setText(count + "");
        } else {
            badgeView.setText("0");
        }
    }

    /**
     * The current game type decides which game-over view the info view shows.
     */
    public void showGameOverView(){
        if(gameInfoView != null){
            gameInfoView.showGameOverView(GameTypeUtil.getGameType());
        }
    }

    /**
     * Offers coins through GameBuyCoinView. A reward is added to the stored coin total and shown
     * right away. Closing the dialog always leads to the game-over view, whether or not coins were
     * added.
     */
    public void showBuyCoinView(){
        GameBuyCoinView buyCoinView = new GameBuyCoinView(this, getString((R.string.coins_not_enough_text)));
        buyCoinView.registerOnListener(new GameBuyCoinView.OnViewADListener() {
            @Override
            public void onAddCoin(int addCoin) {
                ToastUtil.show(getString(R.string.coins_rewarded, addCoin));
                // The new total is the stored coins plus the reward, for example 120 + 50 = 170,
                // and it is written back before the info view refreshes.
                LoginHelper.updateCoin(LoginHelper.getCoin() + addCoin);
                refreshCoin();
            }
        });
        DialogUtil.showCommonView(this, buyCoinView, DialogMainView.ANIM_TYPE_SCALE, new CloseListener() {
            @Override
            public void onClose() {
                showGameOverView();
            }
        });
    }
}
