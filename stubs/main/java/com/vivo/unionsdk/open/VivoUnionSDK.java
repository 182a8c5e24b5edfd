// Stand-in for the vivo union SDK's entry point (the SDK is not served by any registry). The store
// app is not on this device, so the account is made and kept here and the exit dialog confirms.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Sign-in, exit and order calls of the store's SDK. Every answer comes on the main thread.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String PREFS = "vivo_union_account";
    /** Answer of queryOrderResult for an order the store does not know. */
    private static final int ORDER_NOT_FOUND = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String appId;
    private static VivoAccountCallback accountCallback;
    private static OrderResultEventHandler orderHandler;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.appId = appId;
        Log.i(TAG, "initSdk appId=" + appId + " debug=" + debug);
    }

    /**
     * Replaces any earlier callback; login answers through the last one registered.
     */
    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Signs in with this device's account, making it on the first login.
     */
    public static void login(Activity activity) {
        SharedPreferences prefs = activity.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String openId = prefs.getString("open_id", null);
        String authToken = prefs.getString("auth_token", null);
        if (openId == null || authToken == null) {
            openId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            authToken = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).putString("auth_token", authToken).apply();
        }
        final String id = openId;
        final String token = authToken;
        final String sign = sha256(appId + "&" + id + "&" + token);
        final VivoAccountCallback callback = accountCallback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    Log.w(TAG, "login: no account callback registered");
                    return;
                }
                callback.onVivoAccountLogin(id, token, sign);
            }
        });
    }

    /**
     * Answers as the player confirming the store's exit dialog.
     */
    public static void exit(Activity activity, final VivoExitCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }

    /**
     * Kept only: no orders are made here, so there is never an unfinished one to hand over.
     */
    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderHandler = handler;
    }

    /**
     * The store knows no orders here, so every query answers that the order was not found.
     */
    public static void queryOrderResult(String cpOrderNumber, String transNo, String productPrice,
                                        final QueryOrderCallback callback) {
        final OrderResultInfo info = new OrderResultInfo(cpOrderNumber, transNo, productPrice);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(ORDER_NOT_FOUND, info);
            }
        });
    }

    public static void sendCompleteOrderNotification(OrderResultInfo result) {
        Log.i(TAG, "sendCompleteOrderNotification " + result);
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
