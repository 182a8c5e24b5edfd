/*
 * Keeps the login callback handed to doLoginByOPPO in a static field shared by the whole class.
 * Every other entry point takes its arguments and returns without acting on them.
 */
package com.ixsavex.game.snake.util.thirdLogin.oppo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixsavex.game.snake.util.thirdLogin.IUpdateLoginInfo;

public class OppoUtil {
    /**
     * Static, so a single callback serves all calls, and each doLoginByOPPO call replaces the one
     * stored before.
     */
    private static IUpdateLoginInfo iUpdateLoginInfo;

    public static void initLoginByOppo(final Context mContext, IUpdateLoginInfo info){

    }
    public static void doLoginByOPPO(Context mContext, IUpdateLoginInfo info) {
        iUpdateLoginInfo = info;
    }


    private static void doGetUserInfoByCpClient(String token, String ssoid) {
    }

    public static void doGetTokenAndSsoid() {

    }

    public static void init(Application application) {
    }

    public static void ExitGame(Activity activity){

    }
}
