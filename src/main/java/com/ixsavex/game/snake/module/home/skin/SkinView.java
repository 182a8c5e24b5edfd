/*
 * Skin shop screen. It shows a grid of every configured skin, marks the ones the user owns, lets
 * them equip an owned skin or buy one with coins, and opens a share view for free coins. initList
 * draws the grid first from local config and the ids cached by UserSkinManager, then replaces the
 * owned list with the server's when it arrives. Tapping an unowned cell runs check2BuySkin, then a
 * confirm dialog, then doBuySkin. A successful purchase adds the skin locally, redraws the grid
 * and refetches user info so the coin count updates.
 */
package com.ixsavex.game.snake.module.home.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.dialog.DialogCallback;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.share.ShareGainCoinView;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.login.UserLoginCallback;
import com.ixsavex.game.snake.module.net.api.UserApi;
import com.ixsavex.game.snake.module.net.handler.CommonHandler;

import java.util.ArrayList;

public class SkinView extends LinearLayout {
    private GridView gridView;
    private ImageView shareBt;
    private ImageView backBt;
    private Context mContext;
    private TextView coinTx;

    private SkinAdapter adapter;

    /**
     * Skins the user owns. isSkinHaveBuy compares only skin_id, so duplicates here do not change
     * what a cell shows.
     */
    ArrayList<SkinConfig> mUserSkins = new ArrayList<>();
    /**
     * Every configured skin in config order. The grid shows exactly one cell per entry.
     */
    ArrayList<SkinConfig> mAllSkins = new ArrayList<>();
    /**
     * Created on the first showShareView call and reused for every later one.
     */
    private ShareGainCoinView shareGainCoinView;


    public SkinView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.skin_view, this);
        gridView = findViewById(R.id.skin_list_view);
        backBt = findViewById(R.id.skin_back_bt);
        shareBt = findViewById(R.id.skin_share_bt);
        coinTx = findViewById(R.id.skin_coint_tx);

        // The click casts mContext to HomeActivity, so this view must be created with that
        // activity as its Context, or the back button throws ClassCastException.
        backBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)mContext).showHomeView();
            }
        });

        shareBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareView();
            }
        });

        // Both calls use views found above, so they must run after the lookups.
        refreshCoin();
        initList();
    }

    /**
     * The coin count comes from LoginHelper's current user, which must be non-null here because it
     * is dereferenced directly.
     */
    private void refreshCoin() {
        UserInfo userInfo = LoginHelper.getLoginUser();
        coinTx.setText(""+userInfo.coin);
    }

    private void initList() {
        adapter = new SkinAdapter();
        gridView.setAdapter(adapter);

        /*皮肤数据是先展示本地信息，再去拉取服务器信息刷新*/
        mAllSkins.addAll(ConfigManager.getInstance().getAllSkins());//本地皮肤配置数据
        mUserSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());// 本地缓存保存的用户已拥有皮肤
        adapter.notifyDataSetChanged();
        // A server reply replaces the owned list rather than merging with it. On failure the
        // locally cached list stays and only a toast is shown.
        UserSkinManager.getInstance().getServerSkin(new UserSkinManager.UserSkinCallback() {
            @Override
            public void onGetUserSkins(ArrayList<SkinConfig> skins) {
                mUserSkins.clear();
                mUserSkins.addAll(skins);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    private void check2BuySkin(SkinConfig config) {
        UserInfo userInfo = LoginHelper.getLoginUser();
        // Example: with 100 coins, a skin costing 100 opens the buy dialog and one costing 101
        // opens the not-enough dialog.
        if (userInfo.coin >= config.cost) {
            showBuyDialog(config);
        } else {
            showCoinNotEnoughDialog();
        }
    }

    private void showBuyDialog(SkinConfig config) {
        // Only the confirm button starts the purchase; cancelling does nothing.
        DialogUtil.showDialog(mContext, "好的", "不了", "花费"+config.cost+"枚金币购买？",null,
                new DialogCallback() {
                    @Override
                    public void onClickSure() {
                        doBuySkin(config);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    private void showCoinNotEnoughDialog() {
        // Confirming here opens the same share view as the share button.
        DialogUtil.showDialog(mContext, "免费金币", "不了", "金币不足，立即获取\r\n免费金币？",null,
                new DialogCallback() {
                    @Override
                    public void onClickSure() {
                        showShareView();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    /**
     * On success the skin is marked in use and added to mUserSkins, so its cell shows as owned at
     * once. updateUserInfo then refreshes the coin text. UserSkinManager.buySkin separately
     * records the id and resyncs with the server.
     */
    private void doBuySkin(SkinConfig skinConfig) {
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
            public void onFail(String msg) {
                ToastUtil.show(msg);
            }
        });
    }

    /**
     * The userInfo passed back is not read. refreshCoin takes the coin from LoginHelper's user
     * instead.
     */
    private void updateUserInfo() {
        UserApi.getUserInfo(new UserLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                refreshCoin();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void showShareView() {
        if (shareGainCoinView == null) {
            shareGainCoinView = new ShareGainCoinView(mContext);
        }
        DialogUtil.showCommonView(mContext, shareGainCoinView, DialogMainView.ANIM_TYPE_SCALE);
    }

    /**
     * Adapts mAllSkins to the grid. Each cell's owned state is looked up in mUserSkins every time
     * it is bound.
     */
    class SkinAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAllSkins.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // convertView can only be a cell this adapter created, so the cast below holds.
            if (convertView == null) {
                convertView = new SkinCell(mContext, R.layout.skin_cell_view);
            }
            SkinCell cell = (SkinCell) convertView;
            SkinConfig config = mAllSkins.get(i);
            cell.update(config, isSkinHaveBuy(config.skin_id));
            // The listener is replaced on every bind, so a recycled cell acts on the config it now
            // shows, not the one it showed before.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ownership is checked again at click time, because mUserSkins may have
                    // changed since the cell was bound, for example after the server list arrives.
                    if (isSkinHaveBuy(config.skin_id)) {
                        if (!config.isSkinInUse()) {
                            config.setSkinUsed(true);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        check2BuySkin(config);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Linear scan of the owned list by skin_id. It runs once per cell bind and again on each
     * click.
     */
    private boolean isSkinHaveBuy(int skinId) {
        boolean have = false;
        for (SkinConfig skinConfig : mUserSkins) {
            if (skinConfig.skin_id == skinId) {
                have = true;
                break;
            }
        }
        return have;
    }
}
