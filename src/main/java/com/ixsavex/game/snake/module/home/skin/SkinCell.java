/*
 * Shows one skin in the shop grid: its name, icon, price or an owned label, and an in-use marker.
 * The constructor inflates the layout resource chosen by the caller into this view and caches its
 * child views. update then fills those views from a SkinConfig and an owned flag. The layout
 * passed in must contain all six looked-up ids, because update uses every one of them without a
 * null check.
 */
package com.ixsavex.game.snake.module.home.skin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.imageloader.ImageLoaderUtil;

public class SkinCell extends LinearLayout {

    private Context mContext;
    private TextView nameTx;
    private ImageView iconImage;
    private TextView priceTx;
    private ImageView skinInUseImage;
    private TextView skinOwnTx;
    private LinearLayout skinPriceLay;

    /**
     * Layout resource inflated by init. The caller decides which layout this cell uses.
     */
    private int mSkinLayout;
    public SkinCell(Context context , int skinLayout) {
        super(context);
        mContext = context;
        mSkinLayout = skinLayout;
        init();
    }

    public SkinCell(Context context, AttributeSet attrs , int skinLayout) {
        super(context, attrs);
        mContext = context;
        mSkinLayout = skinLayout;
        init();
    }

    /**
     * Inflation must come before the lookups, because findViewById searches only the children just
     * added to this view.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(mSkinLayout, this);
        nameTx = findViewById(R.id.skin_name_tx);
        iconImage = findViewById(R.id.skin_icon_image);
        priceTx = findViewById(R.id.skin_price_tx);
        skinInUseImage = findViewById(R.id.skin_in_use_image);
        skinOwnTx = findViewById(R.id.skin_own_tx);
        skinPriceLay = findViewById(R.id.skin_price_lay);
    }

    /**
     * Ownership picks which of the owned label and the price row is shown. INVISIBLE, unlike GONE,
     * keeps the hidden view's space, so the cell's size does not change. The in-use marker is
     * driven by the config's own state, separately from ownership.
     */
    public void update(SkinConfig skinConfig, boolean isOwn) {
        nameTx.setText(skinConfig.name);
        priceTx.setText(""+skinConfig.cost);
        ImageLoaderUtil.loadSkinImage(mContext, skinConfig.imgurl, iconImage);
        if (isOwn) {
            skinOwnTx.setVisibility(View.VISIBLE);
            skinPriceLay.setVisibility(View.INVISIBLE);
        } else {
            skinOwnTx.setVisibility(View.INVISIBLE);
            priceTx.setText(String.valueOf(skinConfig.cost));
            skinPriceLay.setVisibility(View.VISIBLE);
        }

        if (skinConfig.isSkinInUse()) {
            skinInUseImage.setVisibility(View.VISIBLE);
        } else {
            skinInUseImage.setVisibility(View.INVISIBLE);
        }
    }
}
