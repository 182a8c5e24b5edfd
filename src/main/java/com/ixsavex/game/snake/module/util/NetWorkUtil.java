/*
 * Answers connectivity questions through the ConnectivityManager taken from the application
 * singleton, so callers need no Context. Each call reads the current active network afresh and
 * keeps no state.
 */
package com.ixsavex.game.snake.module.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixsavex.game.snake.base.SkApplication;

public class NetWorkUtil {


    public static final String TAG = "NetWorkUtil";

    /**
     * <p>Description :判断网络是否wifi </p>
     *
     * @return : 是 true 否 false
     */
    public static boolean isWifi() {
        ConnectivityManager connManager = (ConnectivityManager) SkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this returns null, and both checks then report false.
        NetworkInfo info = connManager.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        else return false;
    }


    /**
     * <p>Description :判断网络是否有效</p>
     *
     * @return : 是 true 否 false
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) SkApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null network or one that is not available both give false.
        return ni != null && ni.isAvailable();
    }

}
