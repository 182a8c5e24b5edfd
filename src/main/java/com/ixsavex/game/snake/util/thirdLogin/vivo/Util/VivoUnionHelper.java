/*
 * Forwards each call unchanged to the static method of the same name on VivoUnionSDK. Only initSdk
 * adds a value of its own, the app id kept in VivoUtil. The class holds no state, so any order of
 * calls that the SDK needs is left to the callers.
 */
package com.ixsavex.game.snake.util.thirdLogin.vivo.Util;

import android.app.Activity;
import android.content.Context;

import com.ixsavex.game.snake.util.thirdLogin.vivo.VivoUtil;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Passes the game's calls on to the vivo union SDK, filling in this game's ids.
 */
public class VivoUnionHelper {

    public static void initSdk(Context context, boolean isDebug) {
        VivoUnionSDK.initSdk(context, VivoUtil.APP_ID, isDebug);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        VivoUnionSDK.registerOrderResultEventHandler(handler);
    }

    /**
     * The order numbers, the price and the callback pass through as given, with no check or
     * conversion of productPrice here.
     */
    public static void queryOrderResult(String cpOrderNumber, String transNo, String productPrice,
                                        QueryOrderCallback callback) {
        VivoUnionSDK.queryOrderResult(cpOrderNumber, transNo, productPrice, callback);
    }

    public static void sendCompleteOrderNotification(OrderResultInfo result) {
        VivoUnionSDK.sendCompleteOrderNotification(result);
    }
}
