/*
 * Tracks one purchase at a time on an enum singleton. purchaseProduct marks a payment in progress
 * and stores the caller's callback. purchaseCallBack clears the flag and reports the result to
 * that stored callback, so it must follow a purchaseProduct call. A second purchaseProduct
 * replaces the stored callback. The int constants name product kinds passed as skuType.
 */
package com.ixsavex.game.snake.purchase;

import android.content.Context;

public enum  PurchaseHelper {
    INSTANCE;
    public final static int SPRITE_GIFT = 0;
    /**护盾礼包**/
    public final static int SHIELD_GIFT = 1;
    /**皮肤购买*/
    public final static int SKIN_GIFT = 2;
    /**限时礼包*/
    public final static int LIMIT_GIFT = 3;
    /**新手大礼包*/
    public final static int NOVICIATE_GIFT = 4;
    /**新手倒计时礼包*/
    public final static int NOVICIATE_COUNTDOWN_GIFT = 5;
    /**复活礼包*/
    public final static int REVIVE = 6;
    /** 金币礼包*/
    public final static int COIN_GIFT = 7;

    private boolean isPaying;
    private PurchaseCallBack purchaseCallBack;

    PurchaseHelper() {
        isPaying = false;
    }



    public void purchaseProduct(Context context, int skuType, PurchaseCallBack purchaseCallBack){
        isPaying = true;
        this.purchaseCallBack = purchaseCallBack;
    }



    public void purchaseCallBack(boolean isSuccess){
        isPaying = false;
        if (isSuccess){
            purchaseCallBack.onSuccess();
        }else {
            purchaseCallBack.onFail();
        }
    }
}
