/*
 * Runs the home screen of the snake game: a main view, a side navigation drawer whose header shows
 * the player's avatar, name and coins, and an overlay container that secondary panels are pushed
 * into. Taps from the home view and drawer header all go through one shared click listener, while
 * drawer menu items come through onNavigationItemSelected; both lead to dialogs, analytics events,
 * other activities or startGame. On creation and on sign-in it makes sure a local visitor profile
 * exists and copies its nickname and avatar into both name views. A receiver registered in
 * onCreate and removed in onDestroy handles connectivity changes and two app-defined actions, and
 * every resume refreshes coins and checks for newly earned skin tiers.
 */
package com.ixsavex.game.snake.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.robinhood.ticker.TickerView;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.ActivityTaskManager;
import com.ixsavex.game.snake.base.HomeContainerView;
import com.ixsavex.game.snake.helper.clip.ImageChooser;
import com.ixsavex.game.snake.helper.dialog.ConfirmListener;
import com.ixsavex.game.snake.helper.dialog.DialogCallback;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.dialog.ExitGameDialogCallback;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.helper.update.UpdateUtil;
import com.ixsavex.game.snake.module.game.GameTypeUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.HeadIconView;
import com.ixsavex.game.snake.module.home.HomeView;
import com.ixsavex.game.snake.module.home.NicknameModifyView;
import com.ixsavex.game.snake.module.home.PrivacyView;
import com.ixsavex.game.snake.module.home.setting.SettingsView;
import com.ixsavex.game.snake.module.home.skin.SkinView;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.home.user.UserInfoView;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.api.LoginApi;
import com.ixsavex.game.snake.module.util.NativeData;
import com.ixsavex.game.snake.module.util.NetWorkUtil;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.module.util.StatisticsUtil;
import com.ixsavex.game.snake.ui.GameBuyCoinView;
import com.ixsavex.game.snake.ui.RankView;
import com.ixsavex.game.snake.ui.RuleView;
import com.ixsavex.game.snake.ui.UnlockSkinView;
import com.ixsavex.game.snake.util.LeaderBoardUtil;
import com.ixsavex.game.snake.util.thirdLogin.IUpdateLoginInfo;
import com.ixsavex.game.snake.util.thirdLogin.ThirdLoginUtil;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, IUpdateLoginInfo {
    private static final String TAG = "Snake";
    private HomeContainerView container;
    /**
     * onBackPressed decides whether a panel is open only from this layout's visibility; the
     * show*View methods make it VISIBLE and showHomeView makes it INVISIBLE.
     */
    private RelativeLayout containerLay;
    private HomeView homeView;
    /**
     * Holds the last seen connectivity state, so an update check runs only on a change from
     * disconnected to connected.
     */
    private boolean lastNetConnected = true;

    /**
     * The instance is kept so that onDestroy unregisters the same receiver object that onCreate
     * registered.
     */
    NetWorkBroadcast netWorkBroadcast;

    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private HeadIconView mUserAvatarIv;
    private TextView mUserNameTv;
    private TickerView mCoinTv;
    private TextView mBuyTv;
    /**
     * Kept so refreshUserInfo can refresh the panel most recently opened by showUserInfoView; it
     * stays null until that panel is first shown.
     */
    private UserInfoView userInfoView;
    private NicknameModifyView nicknameModifyView;
    private AppEventsLogger logger;

    /**
     * Records that a sign-in has been seen, so onResume picks up a later sign-in and queries
     * player info only once per activity instance.
     */
    private boolean isSign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        logger = AppEventsLogger.newLogger(this);
        homeView = (HomeView) findViewById(R.id.activity_home_main_view);
        containerLay = (RelativeLayout) findViewById(R.id.activity_home_container_lay);
        container = (HomeContainerView) findViewById(R.id.activity_home_container);

        // Connectivity is read before the receiver is registered, so the first broadcast compares
        // against the real starting state and not the default true.
        lastNetConnected = NetWorkUtil.isNetworkConnected();
        registerNetWorkBroadcast();

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.ah_navi);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        mNavigationView.setItemIconTintList(null);
        mNavigationView.setNavigationItemSelectedListener(this);
        // The avatar, name, coin and buy views live in the navigation view's first header, so they
        // are looked up there rather than in the activity layout.
        View headerView = mNavigationView.getHeaderView(0);
        mUserAvatarIv = headerView.findViewById(R.id.hpnhn_avatar);
        mUserNameTv = headerView.findViewById(R.id.hpnhn_user_name);
        mCoinTv = headerView.findViewById(R.id.hpnhn_coin);
        mBuyTv = headerView.findViewById(R.id.hpnhn_buy);

        // All seven clickable views share mOnClickListener, which dispatches on the view id.
        mUserAvatarIv.setOnClickListener(mOnClickListener);
        mUserNameTv.setOnClickListener(mOnClickListener);
        mCoinTv.setOnClickListener(mOnClickListener);
        mBuyTv.setOnClickListener(mOnClickListener);
        homeView.mIvLeaderBroad.setOnClickListener(mOnClickListener);
        homeView.mIvMenu.setOnClickListener(mOnClickListener);
        homeView.mStartTv.setOnClickListener(mOnClickListener);

        // When signed in, onSuccess ensures a local profile exists and shows its nickname and
        // avatar; the two empty arguments are never read by onSuccess.
        if (isSignedIn()) {
            isSign = true;
            onSuccess("", "");
        } else {
            // When not signed in, the header shows the login label while the home view shows the
            // stored visitor nickname.
            mUserNameTv.setText(R.string.login);
            mUserAvatarIv.update(LoginHelper.getAvatar());
            homeView.mUserNameTv.setText(LoginHelper.getVisitorNick());
        }
        // The preference defaults to false, so the privacy panel appears on each launch while it
        // is unset or false.
        if (!GamePrefUtil.getInstance().getBoolean("GAME_PRIVACY_TEXT", false)) {
            DialogUtil.showCommonView(this, new PrivacyView(this), DialogMainView.ANIM_TYPE_SCALE);
        }
    }

    /**
     * Uploads 30 scores with the second argument cycling 0, 1, 2 and the third equal to i; for
     * example, i = 4 passes 1 and 4.
     */
    private void uploadLeaderBoardData() {
        LeaderBoardUtil leaderBoardUtil = new LeaderBoardUtil();
        for (int i = 0; i < 30; i++) {
            leaderBoardUtil.upLoadScore(this, i % 3, i);
        }
    }

    ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil();

    /**
     * Menu opens the drawer, leaderboard opens LeaderBroadActivity, Play starts a game, avatar or
     * name starts sign-in, and coin or buy opens the coin purchase view.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.hv_menu_iv:
                    mDrawerLayout.openDrawer(Gravity.START);
                    break;
                case R.id.hv_leaderborad_iv:
                    StatisticsUtil.getInstance().logEvent(HomeActivity.this,
                            "CLICK_Leaderboard");
                    logger.logEvent("leaderboard");
                    startActivity(new Intent(HomeActivity.this, LeaderBroadActivity.class));
                    break;
                case R.id.hv_start_game:
                    StatisticsUtil.getInstance().logEvent(HomeActivity.this, "CLICK_Play");
                    // FIRST_START_GAME defaults to true, so the first Play tap shows the rules
                    // panel and clears the flag instead of starting a game; later taps go straight
                    // to the skin check.
                    boolean isFirstStartGame = SPUtils.getInstance(HomeActivity.this).getBoolean("FIRST_START_GAME",
                            true);
                    if (isFirstStartGame) {
                        showRuleView(true);
                        SPUtils.getInstance(HomeActivity.this).put("FIRST_START_GAME",
                                false);
                        return;
                    }

                    // A game starts only when checkUserSkinId returns true; otherwise the tap does
                    // nothing more.
                    if (homeView.checkUserSkinId()) {
                        startGame(GameTypeUtil.GAME_TYPE_ENDLESS);
                    }
                    break;
                case R.id.hpnhn_avatar:
                case R.id.hpnhn_user_name:
                    StatisticsUtil.getInstance().logEvent(HomeActivity.this, "CLICK_Login");
                    logger.logEvent("login_home");
                    isSignedIn();
                    // signIn hands this activity to ThirdLoginUtil as the IUpdateLoginInfo
                    // callback.
                    signIn();
                    break;
                case R.id.hpnhn_coin:
                case R.id.hpnhn_buy:
                    logger.logEvent("buy");
                    GameBuyCoinView buyCoinView = new GameBuyCoinView(HomeActivity.this);
                    buyCoinView.registerOnListener(new GameBuyCoinView.OnViewADListener() {
                        @Override
                        public void onAddCoin(int value) {
                            ToastUtil.show(HomeActivity.this.getString(R.string.coins_rewarded,
                                    value));
                            LoginHelper.updateCoin(LoginHelper.getCoin() + value);
                            HomeActivity.this.refreshCoin();
                        }
                    });
                    DialogUtil.showCommonView(HomeActivity.this, buyCoinView, DialogMainView.ANIM_TYPE_SCALE);
                    break;
            }
        }
    };

    /**
     * Any item, handled or not, closes the drawer and returns true, so the tapped item is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_rule:
                StatisticsUtil.getInstance().logEvent(this, "CLICK_Rate");
                logger.logEvent("rule");
                showRuleView(false);
                break;
            case R.id.nav_score:
                DialogUtil.showRateDialog(this, new DialogCallback() {
                    @Override
                    public void onClickSure() {
                        logger.logEvent("rate");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                break;
            case R.id.nav_setting:
                logger.logEvent("setting");
                DialogUtil.showCommonView(this, new SettingsView(this), DialogMainView.ANIM_TYPE_SCALE);
                break;
        }
        mDrawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void showHomeView() {
        showHomeView(false);
    }

    /**
     * @param isFromLose 为 true 时检查皮肤后直接开始游戏
     */
    public void showHomeView(boolean isFromLose) {
        // The && short-circuits, so checkUserSkinId runs only when isFromLose is true, and the
        // overlay is hidden before any game launches.
        containerLay.setVisibility(View.INVISIBLE);
        if (isFromLose && homeView.checkUserSkinId()) {
            startGame(GameTypeUtil.GAME_TYPE_ENDLESS);
        }
    }

    /**
     * Each show*View call makes the overlay visible and pushes a freshly built panel into the
     * container with animation.
     */
    public void showRankView() {
        containerLay.setVisibility(View.VISIBLE);
        container.addChildWithAnim(new RankView(this));
    }

    public void showRuleView(boolean isFromLose) {
        containerLay.setVisibility(View.VISIBLE);
        // Play passes true here on the first start, while the drawer's rule item passes false.
        container.addChildWithAnim(new RuleView(this, isFromLose));
    }

    public void showSkinView() {
        containerLay.setVisibility(View.VISIBLE);
        container.addChildWithAnim(new SkinView(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The home view refresh and the deferred sign-in check run only when the activity at
        // ActivityTaskManager's peek is not a HomeActivity.
        if (ActivityTaskManager.getInstance().getPeekActivity().getClass() != HomeActivity.class) {
            homeView.doRefresh();
            if (!isSign) {
                if (isSignedIn()) {
                    isSign = true;
                    queryPlayerInfo();
                }
            }
        }

        // Coins and skin unlocks are checked on every resume, so a balance or best score changed
        // while another screen was in front is picked up on return.
        refreshCoin();

        doUnLockSkin();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the three ImageChooser request codes go on to ImageChooser.onResult; any other
        // result returns early.
        switch (requestCode) {
            case ImageChooser.BY_CAMERA:
            case ImageChooser.BY_PHOTO_ALBUM:
            case ImageChooser.BY_PHOTO_CROP:
                break;
            default:
                return;
        }
        ImageChooser.onResult(this, true, requestCode, resultCode, data, new ImageChooser.ImageChooserCallback() {
            @Override
            public void onImageUploaded(final String imgUrl) {
            }
        });


    }

    public void showAvatarModifyDialog() {
    }

    public void showUserInfoView() {
        containerLay.setVisibility(View.VISIBLE);
        userInfoView = new UserInfoView(this);
        container.addChildWithAnim(userInfoView);
    }


    public void showNickModifyView() {
        containerLay.setVisibility(View.VISIBLE);
        nicknameModifyView = new NicknameModifyView(this);
        container.addChildWithAnim(nicknameModifyView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any dialog shown through DialogUtil is hidden as soon as the activity pauses.
        DialogUtil.hideView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the receiver listens for the whole
        // lifetime of the activity.
        unRegisterNetWorkBroadcast();
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order: first an open overlay panel, then an open drawer, and only
        // then the exit dialog, whose confirm calls ThirdLoginUtil.ExitGame.
        if (containerLay.isShown()) {
            showHomeView(false);
        } else {
            if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
                mDrawerLayout.closeDrawer(Gravity.START);
            } else {
                DialogUtil.showExitGameDialog(this, new ExitGameDialogCallback() {
                    @Override
                    public void onClickSure() {
                        ThirdLoginUtil.ExitGame(HomeActivity.this);
                    }

                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickRate() {
                        logger.logEvent("rate");
                    }
                });
            }
        }
    }

    protected void showLeaderboard(String board_code) {
    }



    /**
     * Listens for system connectivity changes plus the app-defined wx_auth_success and sid_error
     * actions; from Android 13 the registration passes RECEIVER_NOT_EXPORTED.
     */
    private void registerNetWorkBroadcast() {
        netWorkBroadcast = new NetWorkBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("wx_auth_success");
        filter.addAction("sid_error");
        // From Android 13 a receiver of the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(netWorkBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(netWorkBroadcast, filter);
        }
    }

    private void unRegisterNetWorkBroadcast() {
        unregisterReceiver(netWorkBroadcast);
    }

    /**
     * 网络变化广播接收器
     */
    class NetWorkBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.i("999", "----->HomeActivity NetWorkBroadcast onReceive, isNetworkConnected=" + NetWorkUtil.isNetworkConnected()
                        + " lastNetConnected=" + lastNetConnected);
                boolean currNetConnected = NetWorkUtil.isNetworkConnected();
                // The update check fires only on an offline-to-online change; for example, last
                // false and current true triggers it, while true followed by true does not.
                if (currNetConnected && !lastNetConnected) {
                    UpdateUtil.getInstance().checkUpdate();
                }
                // The baseline is updated on every connectivity broadcast, whether or not a check
                // ran.
                lastNetConnected = currNetConnected;
            } else if ("wx_auth_success".equals(action)) {
                // The access_token extra is passed on as the code for doWXAuthoSuccess; actions
                // other than the three filtered ones are ignored.
                String code = intent.getStringExtra("access_token");
                Log.i("999", "----->HomeActivity onReceive wx login, code=" + code);
                doWXAuthoSuccess(code);
            } else if ("sid_error".equals(action)) {
                doKickOut();
            }
        }
    }

    /**
     * Without user info, a two-button dialog asks about the visitor data; confirm binds with
     * isCheck true and cancel with false. With user info, the open user panel is refreshed.
     */
    private void doLoginSuccess(final UserInfo userInfo) {
        if (userInfo == null) {
            DialogUtil.showDialog(HomeActivity.this, "\u597d\u7684", "\u4e0d\u4e86", "\u662f\u5426\u7ee7\u627f\u6e38\u5ba2\u6570\u636e?",
                    null, new DialogCallback() {
                        @Override
                        public void onClickSure() {
                            bindUser(true);
                        }

                        @Override
                        public void onClickCancel() {
                            bindUser(false);
                        }
                    });
        } else {
            refreshUserInfo();
        }
    }

    private void bindUser(final boolean isCheck) {
        // isCheck is sent as 1 or 0; on success, true opens nickname editing and false refreshes
        // the user panel, and on failure the error message is shown as a toast.
        LoginApi.bindUser(isCheck ? 1 : 0, new UserLoginCallback() {
            @Override
            public void onFail(String errorMsg) {
                ToastUtil.show(errorMsg);
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                if (isCheck) {
                    showNickModifyView();
                } else {
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * Does nothing until showUserInfoView has created a panel.
     */
    public void refreshUserInfo() {
        if (userInfoView != null) {
            userInfoView.doRefresh();
        }
    }

    /**
     * Writes the stored balance as text into the ticker, and is skipped while mCoinTv is unbound.
     */
    public void refreshCoin() {
        if (mCoinTv != null) {
            mCoinTv.setText(Integer.toString(LoginHelper.getCoin()));
        }
    }

    private void startGame(int gameType) {
        logger.logEvent("play");
        GameTypeUtil.setGameType(gameType);
        // The home view's displayed name is saved under "name" in the game preferences, together
        // with the game type, before GameActivity is launched.
        GamePrefUtil.getInstance().setString("name", homeView.mUserNameTv.getText().toString());
        GameActivity.gotoActivity(this);
    }


    /**
     * The earned tier count is the best length score divided by 10000, capped by the five tier
     * arrays. For 25000 tiers 0 and 1 are checked, for 9999 none are, and for 80000 the loop stops
     * after five.
     */
    public void doUnLockSkin() {
        int score = SPUtils.getInstance(this).getBestLengthScore();

        List<Integer[]> level_unlocked_skins = new LinkedList<>();
        level_unlocked_skins.add(NativeData.LEVEL_1_LOCKED_SKINS);
        level_unlocked_skins.add(NativeData.LEVEL_2_LOCKED_SKINS);
        level_unlocked_skins.add(NativeData.LEVEL_3_LOCKED_SKINS);
        level_unlocked_skins.add(NativeData.LEVEL_4_LOCKED_SKINS);
        level_unlocked_skins.add(NativeData.LEVEL_5_LOCKED_SKINS);

        // one skin level per 10000 points of best length
        int index = score / 10000;

        List<Integer> list = null;

        for (int i = 0; i < index; i++) {
            if (i < level_unlocked_skins.size()) {
                // Ownership of a tier is judged by its first skin id only; the first earned tier
                // missing that id is granted whole, and the loop stops there.
                if (!UserSkinManager.getInstance().mSkinIds.contains(level_unlocked_skins.get(i)[0])) {
                    list = Arrays.asList(level_unlocked_skins.get(i));
                    break;
                }
            } else {
                break;
            }
        }
        // If no tier is earned, or every earned tier is already owned, no dialog is shown.
        if (list == null) {
            return;
        }

        UnlockSkinView unlockSkinView = new UnlockSkinView(this);
        unlockSkinView.setData(list);
        unlockSkinView.registerOnConfirmListener(new ConfirmListener() {
            @Override
            public void onConfirm(boolean isOK) {
                homeView.doRefresh();
            }
        });
        // Granted ids are added to the in-memory set and persisted before the dialog appears; the
        // confirm callback only refreshes the home view.
        UserSkinManager.getInstance().mSkinIds.addAll(list);
        if (!list.isEmpty()) {
            LoginHelper.saveSkins(UserSkinManager.getInstance().mSkinIds);
        }
        DialogUtil.showCommonView(this, unlockSkinView, DialogMainView.ANIM_TYPE_SCALE);
    }


    @Override
    public void signIn() {
        ThirdLoginUtil.doLogin(this, this);
    }

    @Override
    public void onSuccess(String name, String avatar) {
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

            // The visitor nickname is also saved separately, which onCreate's not-signed-in branch
            // reads back for the home view.
            if (LoginHelper.isVisitor()) {
                LoginHelper.saveVisitorNick(userInfo.nickname);
            }
        }


        // Values are read back from LoginHelper rather than from the local object, so an existing
        // stored profile is shown unchanged.
        mUserNameTv.setText(LoginHelper.getLoginUser().nickname);
        mUserAvatarIv.update(LoginHelper.getLoginUser().avatar);

        homeView.mUserNameTv.setText(LoginHelper.getLoginUser().nickname);
    }

    @Override
    public void onFail(String msg) {

    }


    public void doQQAutho() {

    }

    public void doWXAutho() {

    }


    private void doWXAuthoSuccess(final String code) {

    }

    public void doKickOut() {

    }

    private void queryPlayerInfo() {

    }


}
