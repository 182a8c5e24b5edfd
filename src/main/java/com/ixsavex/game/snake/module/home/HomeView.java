/*
 * Builds the game's home screen: it inflates the home layout and shows every catalog skin in a
 * single-row grid that scrolls sideways, marking which skins the user owns. Two lists are kept:
 * mAllSkins is the full catalog, filled once, and mUserSkins holds the owned skins. mUserSkins is
 * refilled from UserSkinManager after the server skin fetch, after purchases and after user-info
 * refreshes, and each refill is followed by adapter.notifyDataSetChanged. Pack offers, the
 * free-skin check that runs before a game starts, and the exit flow on back press all go through
 * HttpUtil and DialogUtil callbacks, which later update the same two lists.
 */
package com.ixsavex.game.snake.module.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.GameActivity;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.DialogCallback;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.helper.progressdialog.ProgressDialogUtil;
import com.ixsavex.game.snake.module.game.GameTypeUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.activityplanning.ActivityPlanningView;
import com.ixsavex.game.snake.module.home.skin.SkinCell;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.ActivityPlanningHandler;
import com.ixsavex.game.snake.module.net.handler.CommonHandler;
import com.ixsavex.game.snake.purchase.CountDownConfig;
import com.ixsavex.game.snake.purchase.PurchaseCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * HomePage（游戏首页）
 */
public class HomeView extends FrameLayout implements View.OnClickListener {
    public ImageView mIvLeaderBroad;
    public ImageView mIvMenu;
    public TextView mUserNameTv;

    private static final String TAG = "Snake";

    /**
     * Skins the user owns, always refilled wholesale rather than merged. isSkinHaveBuy scans this
     * list, so the grid's owned or locked state follows its current contents.
     */
    private ArrayList<SkinConfig> mUserSkins = new ArrayList<>();
    /**
     * Full skin catalog, filled once in initList. Its size fixes the grid's column count, and
     * adapter positions index straight into it.
     */
    private ArrayList<SkinConfig> mAllSkins = new ArrayList<>();
    private HomeViewCallBack mHomeViewCallBack;
    private HorizontalScrollView horizontalScrollView;
    private GridView gridView;
    private SkinAdapter adapter;
    protected static final int RC_LEADERBOARD_UI = 9004;
    public TextView mStartTv;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow, so the delayed
     * activity-planning dialog is not shown once the view has left the window.
     */
    private boolean needFirstShow = false;
    private Context mContext;

    /**
     * Static, so the discounted count-down gift pack is offered at most once per process, even
     * across several HomeView instances.
     */
    private static boolean firstOpen = false;

    /**
     * Shared success path for the gift and sprite pack purchases: rebuild the owned list from
     * UserSkinManager, redraw, then fetch fresh user info, which rebuilds it again once the server
     * answers.
     */
    public PurchaseCallBack purchaseCallBack = new PurchaseCallBack() {
        @Override
        public void onSuccess() {
            mUserSkins.clear();
            mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
            adapter.notifyDataSetChanged();
            doRefresh();
            updateUserInfo();
            ToastUtil.show("恭喜你购买成功！");
        }
        @Override
        public void onFail() {
            ToastUtil.show("购买失败！");
        }
    };

    /**
     * Used when the sprite pack is granted for free. The refresh steps are the same as a purchase;
     * only the toasts differ.
     */
    public PurchaseCallBack freeCallBack = new PurchaseCallBack() {
        @Override
        public void onSuccess() {
            mUserSkins.clear();
            mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
            adapter.notifyDataSetChanged();
            doRefresh();
            updateUserInfo();
            ToastUtil.show("赠送成功！");
        }
        @Override
        public void onFail() {
            ToastUtil.show("赠送失败！");
        }
    };

    /**
     * Callback for the pack offered on back press. Its refresh steps are identical to
     * purchaseCallBack.
     */
    public PurchaseCallBack purchaseGiftExitCallBack = new PurchaseCallBack() {
        @Override
        public void onSuccess() {
            mUserSkins.clear();
            mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
            adapter.notifyDataSetChanged();
            doRefresh();
            updateUserInfo();
            ToastUtil.show("恭喜你购买成功！");
        }

        @Override
        public void onFail() {
            ToastUtil.show("购买失败！");
        }
    };

    public interface HomeViewCallBack {
        void onAvatarClick();
    }

    public HomeView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public HomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * The order matters. The layout must be inflated before findViewById, and initList creates the
     * adapter in setGridView before doRefresh calls adapter.notifyDataSetChanged; swapping the two
     * calls would dereference a null adapter.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_view, this);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.skin_list_container);
        gridView = (GridView) findViewById(R.id.skin_list_view);

        mIvLeaderBroad = (ImageView) findViewById(R.id.hv_leaderborad_iv);
        mIvMenu = (ImageView) findViewById(R.id.hv_menu_iv);
        mUserNameTv = (TextView) findViewById(R.id.hv_user_name);
        mStartTv = (TextView) findViewById(R.id.hv_start_game);

        initList();
        doRefresh();
    }

    /**
     * Picks one pack offer. The first call in the process, when the count-down gift is enabled,
     * shows the discounted starter pack. Later calls show the starter pack if the user lacks it,
     * otherwise the limited pack. Closing any of these opens the sprite pack, whose result goes to
     * purchaseCallBack or freeCallBack.
     */
    private void showBuyDialog() {
        //首次进入 展示打折礼包
        if (!firstOpen && CountDownConfig.INSTANCE.isOpenGiftDialog) {
            firstOpen = true;
            HttpUtil.doBuyNoviciateGiftCountDownPack(mContext, purchaseCallBack, new CloseListener() {
                @Override
                public void onClose() {
                    HttpUtil.doBuySpritePack(mContext, purchaseCallBack, freeCallBack);
                }
            });
        } else {
            if (!GamePrefUtil.isHaveNoviciateGift()) {
                HttpUtil.doBuyNoviciateGiftPack(mContext, purchaseCallBack, new CloseListener() {
                    @Override
                    public void onClose() {
                        HttpUtil.doBuySpritePack(mContext, purchaseCallBack, freeCallBack);
                    }
                });
            } else {
                HttpUtil.doBuyLimitGiftPack(mContext, purchaseCallBack, new CloseListener() {
                    @Override
                    public void onClose() {
                        HttpUtil.doBuySpritePack(mContext, purchaseCallBack, freeCallBack);
                    }
                });
            }
        }
    }

    /**
     * Locally cached owned skins are shown at once, and the server's list replaces them
     * asynchronously. mAllSkins must be filled before setGridView, because the column count is
     * read from its size.
     */
    private void initList() {
        mAllSkins.addAll(ConfigManager.getInstance().getAllSkins());
        mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
        setGridView();
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {
            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> serverInUseSkinConfig) {
                mUserSkins.clear();
                mUserSkins.addAll(serverInUseSkinConfig);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void setGridView() {
        // One column per skin makes a single-row grid that scrolls
        // inside the HorizontalScrollView. With 10 skins and an 80 px column width the grid is 800
        // px wide.
        int columns = mAllSkins.size();
        int width = getResources().getDimensionPixelSize(R.dimen.grid_column_width);
        // Height matches the parent, so the single row fills the scroll container vertically.
        LinearLayout.LayoutParams linearLayoutParams =
                new LinearLayout.LayoutParams(width * columns, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(linearLayoutParams);
        gridView.setColumnWidth(width);
        gridView.setNumColumns(columns);
        adapter = new SkinAdapter();
        gridView.setAdapter(adapter);
        // Tapping an owned skin marks it in use and redraws. Tapping a locked one shows a toast
        // built from the skin's cost.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SkinConfig itemSetting = mAllSkins.get(position);
                if (isSkinHaveBuy(itemSetting.skin_id)) {
                    if (!itemSetting.isSkinInUse()) {
                        itemSetting.setSkinUsed(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(mContext.getString(R.string.need_unlock_skin_tips_format, itemSetting.cost));
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Coins equal to the cost are enough: with 100 coins and a cost of 100, the buy confirmation
     * is shown, while 99 coins leads to the not-enough dialog.
     */
    private void check2BuySkin(final SkinConfig skinConfig) {
        long userCoin = LoginHelper.getLoginUser().coin;
        if (userCoin >= skinConfig.cost) {
            showBuyDialog(skinConfig);
        } else {
            showCoinNotEnoughDialog();
        }
    }

    /**
     * Only the confirm button starts the purchase; cancelling does nothing.
     */
    private void showBuyDialog(final SkinConfig skinConfig) {
        DialogUtil.showDialog(mContext, "好的", "不了",
                "花费" + skinConfig.cost + "枚金币购买？",
                null,
                new DialogCallback() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        doBuySkin(skinConfig);
                    }
                });
    }

    private void showCoinNotEnoughDialog() {
        DialogUtil.showDialog(mContext, "免费金币", "不了",
                "金币不足，立即获取\r\n免费金币？",
                null,
                new DialogCallback() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });
    }

    /**
     * On success the skin is marked in use and appended locally, so it shows as owned at once;
     * updateUserInfo then replaces the list with the manager's copy.
     */
    private void doBuySkin(final SkinConfig skinConfig) {
        UserSkinManager.getInstance().buySkin(skinConfig, new CommonHandler.CommonCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.show("恭喜你购买成功");
                skinConfig.setSkinUsed(true);
                mUserSkins.add(skinConfig);
                adapter.notifyDataSetChanged();
                updateUserInfo();
            }

            @Override
            public void onFail(String message) {
                ToastUtil.show(message);
            }
        });
    }

    /**
     * After the server returns the user, the owned list is rebuilt from UserSkinManager and
     * doRefresh redraws it. Failures only show the error message.
     */
    private void updateUserInfo() {
        UserApi.getUserInfo(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                mUserSkins.clear();
                mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
                adapter.notifyDataSetChanged();
                doRefresh();
            }

            @Override
            public void onFail(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    /**
     * Linear scan by skin_id. An empty owned list gives false, so every skin shows as locked until
     * the list is filled.
     */
    private boolean isSkinHaveBuy(int skinId) {
        for (SkinConfig skinConfig : mUserSkins) {
            if (skinConfig.skin_id == skinId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adapter over the full catalog. The item id is simply the position.
     */
    class SkinAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllSkins.size();
        }

        @Override
        public Object getItem(int position) {
            return mAllSkins.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New cells get the cell_item_width and the parent's height at the time of creation;
            // recycled cells keep the params they were given.
            if (convertView == null) {
                convertView = new SkinCell(mContext, R.layout.skin_mini_cell_view);
                int itemWidthInt = getResources().getDimensionPixelSize(R.dimen.cell_item_width);
                ViewGroup.LayoutParams layoutParams =
                        new AbsListView.LayoutParams(itemWidthInt, parent.getHeight());
                convertView.setLayoutParams(layoutParams);
            }
            // The first position gets fresh layout params on every bind, recycled or not, so its
            // height follows the parent's current height.
            if (position == 0) {
                int itemWidthInt = getResources().getDimensionPixelSize(R.dimen.cell_item_width);
                ViewGroup.LayoutParams layoutParams =
                        new AbsListView.LayoutParams(itemWidthInt, parent.getHeight());
                convertView.setLayoutParams(layoutParams);
            }

            SkinCell skinCell = (SkinCell) convertView;
            SkinConfig skinConfig = mAllSkins.get(position);
            // Ownership is computed per bind from mUserSkins, so a notifyDataSetChanged after any
            // refill updates every cell's locked state.
            skinCell.update(skinConfig, isSkinHaveBuy(skinConfig.skin_id));

            return convertView;
        }

        /**
         * Same owned or locked handling as the grid's item click, but bound to a single SkinConfig
         * instead of a position.
         */
        class SkinClickListener implements OnClickListener {

            final SkinConfig skinConfig;

            SkinClickListener(SkinConfig skinConfig) {
                this.skinConfig = skinConfig;
            }

            @Override
            public void onClick(View v) {
                if (isSkinHaveBuy(skinConfig.skin_id)) {
                    if (!skinConfig.isSkinInUse()) {
                        skinConfig.setSkinUsed(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(mContext.getString(R.string.need_unlock_skin_tips_format, skinConfig.cost));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    private static final int LEFT_DIRECTION = 1;
    private static final int RIGHT_DIRECTION = 2;

    /**
     * Marks the first owned skin as in use when no skin is selected yet.
     *
     * @return always true
     */
    public boolean checkUserSkinId() {
        // Nothing changes when a skin is already in use (id 0 or above) or when the user owns no
        // skins. Otherwise the first owned skin is chosen, and the local list and grid are
        // refreshed.
        if ((SkinConfig.getInUserSkinId() < 0 && !UserSkinManager.getInstance().getUserSkinInfos().isEmpty())) {
            UserSkinManager.getInstance().getUserSkinInfos().get(0).setSkinUsed(true);
            mUserSkins.clear();
            mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Returns true when it has started the free-skin purchase, and the game then starts from that
     * flow whether it succeeds, fails or is closed. Returns false when the caller must start the
     * game. Requires the catalog to be non-empty, since index 0 is read from it. Like
     * checkUserSkinId(), it marks the first owned skin only when none is in use.
     */
    public boolean checkUserSkinId(final int gameType) {
        // Example with five catalog skins: an id of -1 with the first skin unowned starts the free
        // purchase and returns true. An id of 2 returns false. An id of 7 counts as out of range,
        // but still returns false if the first skin is owned.
        int skinId = SkinConfig.getInUserSkinId();
        // Ownership is checked against mUserSkins and computed before the next lines change the
        // in-use skin, so marking a skin there does not affect this check.
        boolean haveBuy = isSkinHaveBuy(mAllSkins.get(0).skin_id);
        if (skinId < 0 && !UserSkinManager.getInstance().getUserSkinInfos().isEmpty()) {
            UserSkinManager.getInstance().getUserSkinInfos().get(0).setSkinUsed(true);
        }
        // An in-use id at or past the catalog size is treated the same as having no skin in use.
        if ((skinId < 0 || skinId >= mAllSkins.size()) && !haveBuy) {
            List<SkinConfig> freeSkins = new ArrayList<>();
            freeSkins.add(mAllSkins.get(0));
            if (freeSkins.size() > 0) {
                // The loading dialog is hidden on success, on failure and on close, and the game
                // then starts in each of the three cases.
                final ProgressDialogUtil loadingDialog = new ProgressDialogUtil();
                HttpUtil.doBuySkinPack(mContext, freeSkins.get(0), "", new PurchaseCallBack() {
                    @Override
                    public void onSuccess() {
                        loadingDialog.hideLoading();
                        mUserSkins.clear();
                        mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
                        adapter.notifyDataSetChanged();
                        doRefresh();
                        updateUserInfo();
                        ToastUtil.show("恭喜你购买成功！");
                        startGame(gameType);
                    }
                    @Override
                    public void onFail() {
                        loadingDialog.hideLoading();
                        ToastUtil.show("购买失败！");
                        startGame(gameType);
                    }
                }, new CloseListener() {
                    @Override
                    public void onClose() {
                        loadingDialog.hideLoading();
                        startGame(gameType);
                    }
                });
                return true;
            }
        }
        return false;
    }

    /**
     * The name currently displayed is stored under the "name" preference key before GameActivity
     * is launched.
     */
    private void startGame(int gameType) {
        GameTypeUtil.setGameType(gameType);
        GamePrefUtil.getInstance().setString("name", mUserNameTv.getText().toString());
        GameActivity.gotoActivity(getContext());
    }

    /**
     * Rebuilds the owned list from UserSkinManager and redraws the grid; it is used after every
     * change that may alter ownership.
     */
    public void doRefresh() {
        final UserInfo userInfo = LoginHelper.getLoginUser();
        mUserSkins.clear();
        mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
        adapter.notifyDataSetChanged();
    }

    /**
     * Set by firstShow() and consumed by doFirstShow. It is static, so a flag set before this view
     * exists still applies.
     */
    private static boolean firstShow = false;

    public static void firstShow() {
        firstShow = true;
    }

    /**
     * When the flag is set, this waits 1500 ms, fetches the activity plan, and shows its dialog
     * only if the view is still attached and the plan's type is default or coin. The flag is
     * cleared at once, so each firstShow() call yields at most one request.
     */
    private void doFirstShow() {
        if (firstShow) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    HttpUtil.getActivityPlanning(new ActivityPlanningHandler.Callback() {
                        @Override
                        public void onSuccess(@NonNull ActivityPlanningHandler.Bean bean) {
                            if (!needFirstShow) {
                                return;
                            }
                            if (bean.type == ActivityPlanningHandler.Bean.TYPE_DEFAULT || bean.type == ActivityPlanningHandler.Bean.TYPE_COIN) {
                                DialogUtil.showCommonView(getContext(),
                                        new ActivityPlanningView(getContext(), bean),
                                        DialogMainView.ANIM_TYPE_SCALE);
                            }
                        }
                        @Override
                        public void onFailure(@NonNull String msg) {
                        }
                    });
                }
            }, 1500);
        }
        firstShow = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        needFirstShow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        needFirstShow = false;
    }

    /**
     * The exit pack is offered first, and the quit confirmation appears only after it is closed.
     * Confirming finishes the host, so the context must be a HomeActivity or the cast throws
     * ClassCastException.
     */
    public void onBackPressed() {
        HttpUtil.doBuyExitGiftPack(mContext, purchaseGiftExitCallBack, new CloseListener() {
            @Override
            public void onClose() {
                DialogUtil.showExitGameDialog(mContext, "", "", "是否退出游戏？", null,
                        new DialogCallback() {
                            @Override
                            public void onClickSure() {
                                ((HomeActivity) getContext()).finish();
                            }
                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        });
    }

    public void setHomeViewCallBack(HomeViewCallBack homeViewCallBack) {
        mHomeViewCallBack = homeViewCallBack;
    }
}
