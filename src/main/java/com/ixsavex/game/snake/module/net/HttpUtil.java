/*
 * Collects the game's server calls, local inventory bookkeeping and purchase dialogs behind static
 * methods. Score, ranking, share, upload-token and activity requests build a string parameter map
 * and post it through SkHttpClient to a UrlConfig endpoint, with a handler that carries the reply
 * to the caller's callback. Config and owned-skin data are answered synchronously from bundled or
 * locally stored data. Shield, sprite and coin counts are read and written through LoginHelper:
 * consume methods check and lower them, while PurchaseListener raises them after a purchase
 * succeeds. The gift-pack methods show a GiftPackView, start a PurchaseHelper purchase when it is
 * confirmed, and choose the skins to offer from those the user does not own.
 */
package com.ixsavex.game.snake.module.net;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.helper.config.ConfigHandler;
import com.ixsavex.game.snake.helper.config.ConfigInfo;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.dialog.CloseListener;
import com.ixsavex.game.snake.helper.dialog.ConfirmListener;
import com.ixsavex.game.snake.helper.dialog.DialogMainView;
import com.ixsavex.game.snake.helper.dialog.DialogUtil;
import com.ixsavex.game.snake.helper.pref.FreeSpriteUtil;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.home.gift.GiftPackView;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.net.handler.ActivityCoinHandler;
import com.ixsavex.game.snake.module.net.handler.ActivityPlanningHandler;
import com.ixsavex.game.snake.module.net.handler.CommonHandler;
import com.ixsavex.game.snake.module.net.handler.ConsumePropHandler;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.module.net.handler.SendScoreHandler;
import com.ixsavex.game.snake.module.net.handler.ShareInfoHandler;
import com.ixsavex.game.snake.module.net.handler.SharePlayHandler;
import com.ixsavex.game.snake.module.net.handler.SkinHandler;
import com.ixsavex.game.snake.module.net.handler.TodayRankHandler;
import com.ixsavex.game.snake.module.net.handler.UploadTokenHandler;
import com.ixsavex.game.snake.module.util.LogUtils;
import com.ixsavex.game.snake.module.util.NativeData;
import com.ixsavex.game.snake.purchase.CountDownConfig;
import com.ixsavex.game.snake.purchase.PurchaseCallBack;
import com.ixsavex.game.snake.purchase.PurchaseHelper;
import com.ixsavex.game.snake.ui.UnlockSkinView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HttpUtil
{
    /**
     * Game-mode codes sent to the score endpoint; sendScore maps every other mode value onto the
     * endless code.
     */
    private static final int GAME_MODE_ENDLESS   = 1;
    private static final int GAME_MODE_CHALLENGE = 2;

    /**
     * Posts the result of one round. The player name comes from preferences and falls back to a
     * default when none is stored. Numbers are sent as decimal strings.
     */
    public static void sendScore(int kills, int length, int mode, SendScoreHandler handler)
    {
        String name = GamePrefUtil.getInstance().getString("name", "default name");
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("name", name);
        parameter.put("kill", kills + "");
        parameter.put("length", length + "");
        // Anything but the challenge code is sent as endless, so mode 0 or 5 goes out as "1" and
        // only 2 goes out as "2".
        parameter.put("game_mode", ((mode == GAME_MODE_CHALLENGE) ? GAME_MODE_CHALLENGE : GAME_MODE_ENDLESS) + "");
        SkHttpClient.post(UrlConfig.UPDATE_SCORE, parameter, handler);
    }

    /**
     * Requests the leaderboard with an empty parameter map. The caller's handler is passed
     * straight to the client rather than wrapped around a callback.
     */
    public static void getList(RankInfoHandler handler)
    {
        HashMap<String, String> parameter = new HashMap<>();
        SkHttpClient.post(UrlConfig.GET_LIST, parameter, handler);
    }

    /**
     * Requests today's best ranking with an empty parameter map, wrapping the callback in a
     * TodayRankHandler.
     */
    public static void getTodayRankInfo(TodayRankHandler.TodayRankCallback callback)
    {
        HashMap<String, String> parameter = new HashMap<>();
        SkHttpClient.post(UrlConfig.GET_BEST_TODAY, parameter, new TodayRankHandler(callback));
    }

    /**
     * Builds the game config from the bundled NativeData string instead of a network reply, and
     * calls the callback synchronously before returning. A reply code of 200 counts as success.
     */
    public static void getConfigAndroid(ConfigHandler.ConfigCallback callback)
    {
        String data = NativeData.CONFIG_ANDROID_MESSAGE;

        Type type = new TypeToken<JsonObject>()
        {
        }.getType();

        JsonObject object = new Gson().fromJson(data, type);
        if (object.get("code").getAsInt() == 200)
        {
            JsonObject jsonData = object.get("data").getAsJsonObject();

            Gson gson = new Gson();
            // Gson fills the plain ConfigInfo fields from the "data" object. The "skins" array is
            // then parsed one element at a time into SkinConfig objects, and that list replaces
            // whatever skinInfos held.
            ConfigInfo configInfo = gson.fromJson(jsonData, ConfigInfo.class);
            ArrayList<SkinConfig> skinInfos = new ArrayList<>();
            JsonArray skinsArry = jsonData.get("skins").getAsJsonArray();

            for (JsonElement el : skinsArry)
            {
                SkinConfig skinConfig = gson.fromJson(el, SkinConfig.class);
                skinInfos.add(skinConfig);
            }
            configInfo.skinInfos = skinInfos;
            // The callback receives the whole reply re-serialized as raw text, together with the
            // parsed object.
            callback.onSuccess(object.toString(), configInfo);
        } else
            callback.onFail("auth fail");
    }

    /**
     * Builds a reply shaped like a server response, with code "200", message "OK" and data.skin
     * set to the locally saved skin id list. It hands that reply, together with the same list, to
     * the callback synchronously.
     */
    public static void getSkinInfo(SkinHandler.SkinCallback callback)
    {
        JsonObject data = new JsonObject();
        ArrayList<Integer> skinIds = (ArrayList<Integer>) LoginHelper.getSkins();
        JsonObject datas = new JsonObject();
        // The explicit List<Integer> type token makes Gson write the ids as a JSON array of
        // numbers.
        JsonElement skins = new Gson().toJsonTree(skinIds, new TypeToken<List<Integer>>()
        {
        }.getType());
        datas.add("skin", skins);
        data.add("data", datas);
        data.addProperty("message", "OK");
        data.addProperty("code", "200");
        callback.onSuccess(data.toString(), skinIds);
    }

    /**
     * Fetches share information. The share_code parameter is left out entirely when the code is
     * null or empty, so the request then carries no parameters.
     */
    public static void getShareInfo(String shareCode, ShareInfoHandler.ShareInfoCallback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(shareCode))
            params.put("share_code", shareCode);
        SkHttpClient.post(UrlConfig.SHARE_API_GET_SHARE_INFO, params, new ShareInfoHandler(callback));
    }

    /**
     * Reports that a shared link was played, sending send_id as given.
     */
    public static void updateSharePlay(String sendId, SharePlayHandler.SharePlayCallback callback)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("send_id", sendId);
        SkHttpClient.post(UrlConfig.SHARE_API_UPDATE_PLAY, params, new SharePlayHandler(callback));
    }

    /**
     * Reports success at once without touching any stored counts. The caller, such as
     * PurchaseListener, applies the grants itself inside onSuccess.
     */
    public static void buyProperty(List<SkinConfig> skinConfigs, int shieldNum, int spriteNum, CommonHandler.CommonCallback callback)
    {
        callback.onSuccess();
    }

    /**
     * Same as the overload above: the callback succeeds synchronously and no counts change here.
     */
    public static void buyProperty(List<SkinConfig> skinConfigs, int shieldNum, int spriteNum, int coin, CommonHandler.CommonCallback callback)
    {
        callback.onSuccess();
    }

    /**
     * Deducts shield, then sprite, then coin from the LoginHelper totals. Each amount is checked
     * and written before the next is looked at, so a shortage found later returns through onFail
     * after the earlier totals have already been lowered. Zero or negative amounts are skipped.
     * For example, with 3 shields, shieldNum 2 stores 1, and shieldNum 4 would give -1 and fail.
     */
    public static void cosumeProperty(int shieldNum, int spriteNum, int coin, CommonHandler.CommonCallback callback)
    {
        LogUtils.v("cosumeProperty + coin = " + coin);
        if (shieldNum > 0)
        {
            int shield = LoginHelper.getShield();
            int nextShield = shield - shieldNum;
            if (nextShield < 0)
            {
                callback.onFail("护盾不足");
                return;
            }
            LoginHelper.updateShield(nextShield);
        }

        if (spriteNum > 0)
        {
            int sprite = LoginHelper.getSprite();
            int nextSprite = sprite - spriteNum;
            if (nextSprite < 0)
            {
                callback.onFail("体力不足");
                return;
            }
            LoginHelper.updateSprite(nextSprite);
        }

        // Coins follow the same rule. With 50 coins and a cost of 30, 20 is stored; a cost of 60
        // fails without storing anything.
        if (coin > 0)
        {
            int userCoin = LoginHelper.getCoin();
            int nextCoin = userCoin - coin;
            if (nextCoin < 0)
            {
                callback.onFail("金币不足");
                return;
            }
            LoginHelper.updateCoin(nextCoin);
        }
        callback.onSuccess();
    }

    /**
     * Two-resource variant of the deduction above with no coin step. It uses the same
     * shield-then-sprite order, and an already applied shield deduction stays in place if sprite
     * then runs short.
     */
    public static void cosumeProperty(int shieldNum, int spriteNum, CommonHandler.CommonCallback callback)
    {
        if (shieldNum > 0)
        {
            int shield = LoginHelper.getShield();
            int nextShield = shield - shieldNum;
            if (nextShield < 0)
            {
                callback.onFail("护盾不足");
                return;
            }
            LoginHelper.updateShield(nextShield);
        }

        if (spriteNum > 0)
        {
            int sprite = LoginHelper.getSprite();
            int nextSprite = sprite - spriteNum;
            if (nextSprite < 0)
            {
                callback.onFail("体力不足");
                return;
            }
            LoginHelper.updateSprite(nextSprite);
        }
        callback.onSuccess();
    }

    /**
     * Only the bucket is sent to the upload-token endpoint. The reply goes to the callback through
     * an UploadTokenHandler.
     */
    public static void getQiniuToken(String ak, String sk, String bucket, UploadTokenHandler.Callback callback)
    {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("bucket", bucket);
        SkHttpClient.post(UrlConfig.GET_UPLOAD_TOKEN, parameter, new UploadTokenHandler(callback));
    }

    /**
     * Requests the activity plan with no parameters.
     */
    public static void getActivityPlanning(ActivityPlanningHandler.Callback callback)
    {
        SkHttpClient.post(UrlConfig.GET_ACTIVITY_PLANNING, new HashMap<>(), new ActivityPlanningHandler(callback));
    }

    /**
     * Requests the coin reward for one activity, sending its id as a decimal string.
     */
    public static void getActivityCoin(int actId, ActivityCoinHandler.Callback callback)
    {
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("act_id", String.valueOf(actId));
        SkHttpClient.post(UrlConfig.GET_ACTIVITY_COIN, parameter, new ActivityCoinHandler(callback));
    }

    /**
     * Pre-checks only the coin balance of the logged-in user. A shortage is reported as
     * onNotEnough(0) and nothing is deducted. Shield and sprite shortages found later inside
     * cosumeProperty arrive through onFail instead. A null callback is allowed throughout.
     */
    public static void consumeProp(Context context, int shield, int sprite, int coin, boolean noResurrection, ConsumePropHandler.CommonCallback callback)
    {
        if (LoginHelper.getLoginUser().coin < coin)
        {
            if (callback != null)
                callback.onNotEnough(0);
            return;
        }
        HttpUtil.cosumeProperty(shield, sprite, coin, new CommonHandler.CommonCallback()
        {
            @Override
            public void onSuccess()
            {
                // The formatted string resource toast is shown only when coins were actually
                // spent.
                if (coin > 0)
                {
                    String text = context.getString(R.string.coins_consumed_format, coin);
                    ToastUtil.show(text);
                }
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFail(String err)
            {
                if (callback != null)
                    callback.onFail(err);
            }
        });
    }

    /**
     * Checks shields first, then sprite, against the logged-in user. A shortage is reported as
     * onNotEnough(1) for shields or onNotEnough(2) for sprite, and the request returns before
     * anything is deducted.
     */
    public static void consumeProp(Context context, int shield, int sprite, boolean noResurrection, ConsumePropHandler.CommonCallback callback)
    {
        UserInfo userInfo = LoginHelper.getLoginUser();

        if (userInfo.shield < shield)
        {
            if (callback != null)
                callback.onNotEnough(1);
            return;
        }
        if (userInfo.sprite < sprite)
        {
            if (callback != null)
                callback.onNotEnough(2);
            return;
        }

        HttpUtil.cosumeProperty(shield, sprite, new CommonHandler.CommonCallback()
        {
            @Override
            public void onSuccess()
            {
                // Only a sprite cost produces the toast; spending shields alone shows nothing.
                if (sprite > 0)
                    ToastUtil.show("消耗掉" + sprite + "个体力值");
                if (callback != null)
                    callback.onSuccess();
            }

            @Override
            public void onFail(String err)
            {
                if (callback != null)
                    callback.onFail(err);
            }
        });
    }

    /**
     * Bridges the purchase flow to local inventory. When PurchaseHelper reports success, it adds
     * the stored shield, sprite and coin amounts to the LoginHelper totals and then tells the
     * wrapped callback. A failure is only passed on. Gift-pack methods subclass it anonymously to
     * run follow-up steps after the base behaviour.
     */
    public static class PurchaseListener implements PurchaseCallBack
    {
        List<SkinConfig> skinList;
        int              shield_amount;
        int              sprite_amount;
        PurchaseCallBack callBack;
        /**
         * Stays 0 unless the five-argument constructor is used, so most packs grant no coins.
         */
        int coin;

        PurchaseListener(List<SkinConfig> skinList, int shield_amount, int sprite_amount, int coin, PurchaseCallBack callBack)
        {
            this(skinList, shield_amount, sprite_amount, callBack);
            this.coin = coin;
        }

        /**
         * The skin list is copied into a new ArrayList, and null becomes an empty list, so later
         * changes to the caller's list do not affect this listener.
         */
        PurchaseListener(List<SkinConfig> skinList, int shield_amount, int sprite_amount, PurchaseCallBack callBack)
        {
            if (skinList == null)
                this.skinList = new ArrayList<>();
            else
                this.skinList = new ArrayList<>(skinList);
            this.shield_amount = shield_amount;
            this.sprite_amount = sprite_amount;
            this.callBack = callBack;
        }

        @Override
        public void onSuccess()
        {
            // buyProperty reports success synchronously, so the increments below run before this
            // method returns.
            HttpUtil.buyProperty(skinList, shield_amount, sprite_amount,coin, new CommonHandler.CommonCallback()
            {
                @Override
                public void onSuccess()
                {
                    LogUtils.v("buyProperty onSuccess ---- coin = " + coin);
                    // Each grant reads the current total and writes back the sum. For example, 4
                    // shields plus a 10-shield pack stores 14. Amounts of zero or less are
                    // skipped.
                    if (shield_amount > 0)
                        LoginHelper.updateShield(LoginHelper.getShield() + shield_amount);
                    if (sprite_amount > 0)
                        LoginHelper.updateSprite(LoginHelper.getSprite() + sprite_amount);
                    if (coin > 0){
                        ToastUtil.show(SkApplication.getInstance().getString(R.string.coins_added_format,coin));
                        LoginHelper.updateCoin(LoginHelper.getCoin() + coin);
                    }
                    if (callBack != null)
                        callBack.onSuccess();
                }

                @Override
                public void onFail(String err)
                {
                    // The failure text is shown to the user, but the wrapped callback's onFail
                    // carries no message.
                    ToastUtil.show(err);
                    if (callBack != null)
                        callBack.onFail();
                }
            });
        }

        @Override
        public void onFail()
        {
            if (callBack != null)
                callBack.onFail();
        }
    }

    /**
     * Returns the id of the first owned skin, in the order of the full config skin list, or -1 if
     * none is owned. Both lists are copied before the scan.
     */
    public static int getFirstHaveSkinId()
    {
        List<SkinConfig> userSkins = new ArrayList<>();
        List<SkinConfig> allSkins = new ArrayList<>();
        allSkins.addAll(ConfigManager.getInstance().getAllSkins());
        userSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
        for (int i = 0; i < allSkins.size(); i++)
        {
            SkinConfig skinConfig = allSkins.get(i);
            if (isSkinHaveBuy(userSkins, skinConfig.skin_id))
                return skinConfig.skin_id;
        }

        return -1;
    }

    /**
     * Collects unowned skins, walking the config list from its end, so the last configured skins
     * come first. It stops once count skins are found. If count is zero or negative, the size
     * check never matches, and every unowned skin is returned. For example, with skins 1 to 5 and
     * only 5 owned, count 2 returns 4 then 3.
     */
    public static List<SkinConfig> getNotHaveSkin(int count)
    {
        List<SkinConfig> userSkins = new ArrayList<>();
        List<SkinConfig> allSkins = new ArrayList<>();
        allSkins.addAll(ConfigManager.getInstance().getAllSkins());
        userSkins.addAll(UserSkinManager.getInstance().getUserSkinInfos());
        List<SkinConfig> notHaveList = new ArrayList<>();
        for (int i = allSkins.size() - 1; i >= 0; i--)
        {
            SkinConfig skinConfig = allSkins.get(i);
            if (!isSkinHaveBuy(userSkins, skinConfig.skin_id))
            {
                notHaveList.add(skinConfig);
                if (count == notHaveList.size())
                    break;
            }
        }
        return notHaveList;
    }

    /**
     * Linear search by skin_id; ownership is decided by id alone, not object identity.
     */
    private static boolean isSkinHaveBuy(List<SkinConfig> skinList, int skinId)
    {
        boolean isBuy = false;

        for (SkinConfig skinConfig : skinList)
        {
            if (skinConfig.skin_id == skinId)
            {
                isBuy = true;
                break;
            }

        }
        return isBuy;
    }

    /**
     * Offers the countdown novice pack of up to four unowned skins, ten shields and ten sprite,
     * under product id 5. closeListener.onClose runs exactly once on every confirm path.
     */
    public static void doBuyNoviciateGiftCountDownPack(Context context, PurchaseCallBack callBack, CloseListener closeListener)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(4);
        giftPack.setPropType(skinList, 10, 10, "", "", -1);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                // The dialog is dismissed before deciding whether to buy.
                giftPack.performOnClose();
                // A purchase starts only when auto-confirm is on and the confirm came with isInput
                // true. Otherwise the close listener fires at once.
                if (CountDownConfig.INSTANCE.isAutoConfirm && isInput)
                {
                    PurchaseHelper.INSTANCE.purchaseProduct(context, 5, new PurchaseListener(skinList, 10, 10, callBack)
                    {
                        @Override
                        public void onSuccess()
                        {
                            super.onSuccess();
                            // The close listener runs only after the base grants have been
                            // applied, and does so on failure as well.
                            closeListener.onClose();
                        }

                        @Override
                        public void onFail()
                        {
                            super.onFail();
                            closeListener.onClose();
                        }
                    });
                }
                else
                    closeListener.onClose();
            }
        });
        DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
    }

    /**
     * Novice pack under product id 4. The dialog closes before the purchase starts. The
     * novice-gift preference flag is set only after a successful purchase and its grants.
     */
    public static void doBuyNoviciateGiftPack(Context context, PurchaseCallBack callBack)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(4);
        giftPack.setPropType(skinList, 10, 10, "", "20元", 1);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                giftPack.performOnClose();
                PurchaseHelper.INSTANCE.purchaseProduct(context, 4, new PurchaseListener(skinList, 10, 10, callBack)
                {
                    @Override
                    public void onSuccess()
                    {
                        super.onSuccess();
                        GamePrefUtil.setHaveNoviciateGift(true);
                    }
                });
            }
        });
        DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
    }

    /**
     * Same novice pack, but the dialog stays open until the purchase finishes and closes on
     * success and failure alike. The close listener is handed to DialogUtil instead of being
     * called here.
     */
    public static void doBuyNoviciateGiftPack(Context context, PurchaseCallBack callBack, CloseListener closeListener)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(4);
        giftPack.setPropType(skinList, 10, 10, "", "20元", 1);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                PurchaseHelper.INSTANCE.purchaseProduct(context, 4, new PurchaseListener(skinList, 10, 10, callBack)
                {
                    @Override
                    public void onSuccess()
                    {
                        super.onSuccess();
                        GamePrefUtil.setHaveNoviciateGift(true);
                        giftPack.performOnClose();
                    }

                    @Override
                    public void onFail()
                    {
                        super.onFail();
                        giftPack.performOnClose();
                    }
                });
            }
        });
        DialogUtil.showCommonView(context, giftPack, 1, closeListener);
    }

    /**
     * Limited pack under product id 3: up to two unowned skins plus five shields and five sprite.
     * The dialog closes before the purchase starts.
     */
    public static void doBuyLimitGiftPack(Context context, PurchaseCallBack callBack)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(2);
        giftPack.setPropType(skinList, 5, 5, "", "16元", 0);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                giftPack.performOnClose();
                PurchaseHelper.INSTANCE.purchaseProduct(context, 3, new PurchaseListener(skinList, 5, 5, callBack));
            }
        });
        DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
    }

    /**
     * Limited pack variant that keeps the dialog open during the purchase. The listener grants
     * five shields and five sprite and closes the dialog whichever way the purchase ends.
     */
    public static void doBuyLimitGiftPack(Context context, PurchaseCallBack callBack, CloseListener closeListener)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(2);
        giftPack.setPropType(skinList, 10, 10, "", "20元", 0);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                PurchaseHelper.INSTANCE.purchaseProduct(context, 3, new PurchaseListener(skinList, 5, 5, callBack)
                {
                    @Override
                    public void onSuccess()
                    {
                        super.onSuccess();
                        giftPack.performOnClose();
                    }

                    @Override
                    public void onFail()
                    {
                        super.onFail();
                        giftPack.performOnClose();
                    }
                });
            }
        });
        DialogUtil.showCommonView(context, giftPack, 1, closeListener);
    }

    /**
     * Exit pack under product id 4, offering up to four unowned skins. The listener grants five
     * shields and five sprite and closes the dialog on either outcome.
     */
    public static void doBuyExitGiftPack(Context context, PurchaseCallBack callBack, CloseListener closeListener)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        final List<SkinConfig> skinList = getNotHaveSkin(4);
        giftPack.setPropType(skinList, 10, 10, "", "20元", 6);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                PurchaseHelper.INSTANCE.purchaseProduct(context, 4, new PurchaseListener(skinList, 5, 5, callBack)
                {
                    @Override
                    public void onSuccess()
                    {
                        super.onSuccess();
                        giftPack.performOnClose();
                    }

                    @Override
                    public void onFail()
                    {
                        super.onFail();
                        giftPack.performOnClose();
                    }
                });
            }
        });
        DialogUtil.showCommonView(context, giftPack, 1, closeListener);
    }

    /**
     * Picks a score band by testing the NativeData LEVEL thresholds in ascending order. The first
     * threshold the score is below selects the band's skins, and a score at or above LEVEL_5 falls
     * into the last band. A score below LEVEL_1 always fails. A band counts as already unlocked
     * when the first id of its skin array is in the owned set.
     */
    public static void unLockedSkin(Context context, int score, CommonHandler.CommonCallback callback)
    {
        AppEventsLogger logger = AppEventsLogger.newLogger(context);
        if (score < NativeData.LEVEL_1)
        {
            callback.onFail("");
        } else if (score < NativeData.LEVEL_2)
        {
            if (!UserSkinManager.getInstance().mSkinIds.contains(NativeData.LEVEL_1_LOCKED_SKINS[0]))
            {
                // Each first-time unlock logs the Facebook level-achieved event with the band name
                // before showing the unlock dialog.
                Bundle bundle = new Bundle();
                bundle.putString("fb_level", "level_1");
                logger.logEvent("fb_mobile_level_achieved", bundle);
                doUnLockSkin(context, Arrays.asList(NativeData.LEVEL_1_LOCKED_SKINS), callback);
                return;
            }
            // Reached when the band's marker skin is already owned; the empty message tells the
            // caller that nothing was unlocked.
            callback.onFail("");
        } else if (score < NativeData.LEVEL_3)
        {
            if (!UserSkinManager.getInstance().mSkinIds.contains(NativeData.LEVEL_2_LOCKED_SKINS[0]))
            {
                Bundle bundle = new Bundle();
                bundle.putString("fb_level", "level_2");
                logger.logEvent("fb_mobile_level_achieved", bundle);
                doUnLockSkin(context, Arrays.asList(NativeData.LEVEL_2_LOCKED_SKINS), callback);
                return;
            }
            callback.onFail("");
        } else if (score < NativeData.LEVEL_4)
        {
            if (!UserSkinManager.getInstance().mSkinIds.contains(NativeData.LEVEL_3_LOCKED_SKINS[0]))
            {
                Bundle bundle = new Bundle();
                bundle.putString("fb_level", "level_3");
                logger.logEvent("fb_mobile_level_achieved", bundle);
                doUnLockSkin(context, Arrays.asList(NativeData.LEVEL_3_LOCKED_SKINS), callback);
                return;
            }
            callback.onFail("");
        } else if (score < NativeData.LEVEL_5)
        {
            if (!UserSkinManager.getInstance().mSkinIds.contains(NativeData.LEVEL_4_LOCKED_SKINS[0]))
            {
                Bundle bundle = new Bundle();
                bundle.putString("fb_level", "level_4");
                logger.logEvent("fb_mobile_level_achieved", bundle);
                doUnLockSkin(context, Arrays.asList(NativeData.LEVEL_4_LOCKED_SKINS), callback);
                return;
            }
            callback.onFail("");
        } else
        {
            if (!UserSkinManager.getInstance().mSkinIds.contains(NativeData.LEVEL_5_LOCKED_SKINS[0]))
            {
                Bundle bundle = new Bundle();
                bundle.putString("fb_level", "level_5");
                logger.logEvent("fb_mobile_level_achieved", bundle);
                doUnLockSkin(context, Arrays.asList(NativeData.LEVEL_5_LOCKED_SKINS), callback);
                return;
            }
            callback.onFail("");
        }
    }

    /**
     * Shows the unlock dialog, then adds the skins to the owned set and saves them immediately,
     * without waiting for the user. The callback's onSuccess fires only when the dialog is
     * confirmed.
     */
    public static void doUnLockSkin(Context context, List<Integer> skins, CommonHandler.CommonCallback callback)
    {
        UnlockSkinView unlockSkinView = new UnlockSkinView(context);
        unlockSkinView.setData(skins);
        unlockSkinView.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                if (callback != null)
                    callback.onSuccess();
            }
        });
        DialogUtil.showCommonView(context, unlockSkinView, DialogMainView.ANIM_TYPE_SCALE);
        UserSkinManager.getInstance().mSkinIds.addAll(skins);
        // Saving is skipped for an empty list because the owned set is unchanged in that case.
        if (!skins.isEmpty())
            LoginHelper.saveSkins(UserSkinManager.getInstance().mSkinIds);
    }

    /**
     * Starts product 7 directly with no dialog. On success the listener adds the coins, with a
     * toast, and the given shields, but no sprite.
     */
    public static void doBuyCoinPack(Context context,int coin, int shield_amount, PurchaseCallBack callBack)
    {
        PurchaseHelper.INSTANCE.purchaseProduct(context, 7, new PurchaseListener(null, shield_amount, 0,coin, callBack));
    }

    /**
     * Shield pack under product id 1, granting ten shields after a successful purchase; the dialog
     * closes first.
     */
    public static void doBuyShieldPack(Context context, PurchaseCallBack callBack)
    {
        final GiftPackView giftPack = new GiftPackView(context);
        giftPack.setPropType(null, 10, 0, "", "8元", 2);
        giftPack.registerOnConfirmListener(new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                giftPack.performOnClose();
                PurchaseHelper.INSTANCE.purchaseProduct(context, 1, new PurchaseListener(null, 10, 0, callBack));
            }
        });
        DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
    }

    /**
     * Offers the free daily sprite first. The paid pack, under product id 0, is shown only when
     * checkFreeSprite reports that no free dialog was shown. This happens when the user still has
     * sprite or the daily grant was already taken.
     */
    public static void doBuySpritePack(Context context, PurchaseCallBack callBackSprite, PurchaseCallBack freeSprite)
    {
        checkFreeSprite(context, false, freeSprite, new CheckFreeSpriteCallBack()
        {
            @Override
            public void onComplete(boolean isHasFreeCallBack)
            {
                if (!isHasFreeCallBack)
                {
                    final int spriteAmount =  10;
                    final String spriteDes =  "8元";
                    final int productId = 0;
                    final int operateType = 3;
                    final GiftPackView giftPack = new GiftPackView(context);
                    giftPack.setPropType(null, 0, spriteAmount, "", spriteDes, operateType);
                    giftPack.registerOnConfirmListener(new ConfirmListener()
                    {
                        @Override
                        public void onConfirm(boolean isInput)
                        {
                            giftPack.performOnClose();
                            PurchaseHelper.INSTANCE.purchaseProduct(context, productId, new PurchaseListener(null, 0, spriteAmount, callBackSprite));
                        }
                    });
                    DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
                }
            }
        });


    }

    /**
     * Single-skin pack under product id 2. The purchase is started from the confirm listener that
     * DialogUtil runs, and the close listener is passed through with it.
     */
    public static void doBuySkinPack(Context context, SkinConfig skinConfig, String saleDes, PurchaseCallBack callBack, CloseListener closeListener)
    {
        List<SkinConfig> skinList = new ArrayList<>();
        skinList.add(skinConfig);

        GiftPackView giftPack = new GiftPackView(context);
        giftPack.setPropType(skinList, 0, 0, saleDes, "6元", 5);
        DialogUtil.showCommonView(context, giftPack, 1, new ConfirmListener()
        {
            @Override
            public void onConfirm(boolean isInput)
            {
                PurchaseHelper.INSTANCE.purchaseProduct(context, 2, new PurchaseListener(skinList, 0, 0, callBack));
            }
        }, closeListener);

    }

    /**
     * Buys one skin under product id 2 straight away, with no dialog.
     */
    public static void doBuySkinPackNoDialog(Context context, SkinConfig skinConfig, String saleDes, PurchaseCallBack callBack)
    {
        List<SkinConfig> skinList = new ArrayList<>();
        skinList.add(skinConfig);
        PurchaseHelper.INSTANCE.purchaseProduct(context, 2, new PurchaseListener(skinList, 0, 0, callBack));
    }

    /**
     * Decides whether to offer the daily free sprite. If the user still has sprite and isForce is
     * false, it answers false synchronously. Otherwise it reads the last claim time
     * asynchronously. onComplete(true) fires as soon as the free dialog is shown, not when it is
     * claimed.
     */
    public static void checkFreeSprite(Context context, boolean isForce, PurchaseCallBack freeSprite, CheckFreeSpriteCallBack callBack)
    {
        //检查体力
        UserInfo userInfo = LoginHelper.getLoginUser();
        if (userInfo.sprite != 0 && !isForce)
        {
            if (callBack != null)
                callBack.onComplete(false);
        } else
        {
            FreeSpriteUtil.getLastStampTime(new FreeSpriteUtil.GetLastStampTimeCallBack()
            {
                @Override
                public void onComplete(long lastStampTime)
                {
                    long currTimeStamp = System.currentTimeMillis();
                    // Both stamps are shifted by eight hours before dividing by the 86,400,000 ms
                    // in a day, so the day boundary falls at 16:00 UTC. For example, a claim at
                    // 15:00 UTC becomes day D, and 17:00 UTC the same day becomes day D+1, so a
                    // new grant is allowed two hours later.
                    long ms = 28800000;
                    //检测是否能获得每日体力
                    boolean isHasFree = ((currTimeStamp + ms) / (86400000) - (lastStampTime + ms) / (86400000)) >= 1;
                    if (isHasFree)
                    {
                        GiftPackView giftPack = new GiftPackView(context);
                        giftPack.setPropType(null, 0, 3, "每日赠送3个体力，点击领取", "", 4);
                        giftPack.registerOnConfirmListener(new ConfirmListener()
                        {
                            @Override
                            public void onConfirm(boolean isInput)
                            {
                                giftPack.performOnClose();
                                // The grant goes through PurchaseListener without any purchase,
                                // adding three sprite. The claim time stored is the one captured
                                // when the check ran, not when the user tapped.
                                PurchaseListener listener = new PurchaseListener(null, 0, 3, freeSprite)
                                {
                                    @Override
                                    public void onSuccess()
                                    {
                                        super.onSuccess();
                                        FreeSpriteUtil.setLastStampTime(currTimeStamp);
                                    }
                                };
                                // Calling onSuccess directly applies the grant, passes it on to
                                // freeSprite, and then records the claim time.
                                listener.onSuccess();
                            }
                        });
                        DialogUtil.showCommonView(context, giftPack, DialogMainView.ANIM_TYPE_SCALE);
                        if (callBack != null)
                            callBack.onComplete(true);
                    } else
                    {
                        if (callBack != null)
                            callBack.onComplete(false);
                    }
                }
            });
        }
    }

    /**
     * Tells a caller whether the free-sprite dialog was shown; true means it is on screen and the
     * caller should not offer the paid pack.
     */
    public interface CheckFreeSpriteCallBack
    {
        void onComplete(boolean isHasFree);
    }

}
