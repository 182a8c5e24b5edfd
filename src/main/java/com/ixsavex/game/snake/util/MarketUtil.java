package com.ixsavex.game.snake.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixsavex.game.snake.module.game.util.ToastUtil;

/**
 * Opens this app's page in the app store.
 */
public class MarketUtil {

    /**
     * Opens market://details for this package in whichever store app handles it; with no store
     * app installed, only a toast tells so.
     */
    public static void gotoMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到应用市场");
        }
    }
}
