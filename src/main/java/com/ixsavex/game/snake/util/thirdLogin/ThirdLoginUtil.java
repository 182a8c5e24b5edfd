/*
 * Routes login SDK calls to OppoUtil or VivoUtil according to the static ThirdLoginType string.
 * init should run first, from the Application: it sets PROCESS_NAME for the chosen type and
 * initializes the helper only when isAppMainProcess says this is the main process. initLogin,
 * doLogin and ExitGame then forward to the same helper. The XIAOMI type and unknown types do
 * nothing. isAppMainProcess looks up the current pid's process name and compares it with
 * PROCESS_NAME.
 */
package com.ixsavex.game.snake.util.thirdLogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ixsavex.game.snake.util.thirdLogin.oppo.OppoUtil;
import com.ixsavex.game.snake.util.thirdLogin.vivo.VivoUtil;

public class ThirdLoginUtil {
    public static String PROCESS_NAME = "com.lz.snake.astore.nearme.gamecenter";

    /**
     * Every switch below reads this value. Reassigning it after init leaves PROCESS_NAME and the
     * initialized helper belonging to the earlier type.
     */
    public static String ThirdLoginType = ThirdLoginUtil.THIRDLOGINTYPE_VIVO;
    public static final String THIRDLOGINTYPE_XIAOMI = "THIRDLOGINTYPE_XIAOMI";
    public static final String THIRDLOGINTYPE_OPPO = "THIRDLOGINTYPE_OPPO";
    public static final String THIRDLOGINTYPE_VIVO = "THIRDLOGINTYPE_VIVO";

    public static void init(Application application) {
        switch (ThirdLoginType) {
            case ThirdLoginUtil.THIRDLOGINTYPE_XIAOMI:
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_OPPO:
                // PROCESS_NAME must be set before the main-process check, because isAppMainProcess
                // compares against it.
                PROCESS_NAME = "com.lz.snake.nearme.gamecenter";
                if (isAppMainProcess(application)) {
                    OppoUtil.init(application);
                }
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_VIVO:
                PROCESS_NAME = "com.lz.snake.vivo";
                if (isAppMainProcess(application)) {
                    VivoUtil.init(application);
                }
            default:
                break;
        }
    }

    public static void initLogin(Context context, IUpdateLoginInfo iUpdateLoginInfo) {
        // With XIAOMI or an unknown type, iUpdateLoginInfo is never called, so a caller waiting
        // for a result gets none.
        switch (ThirdLoginType) {
            case ThirdLoginUtil.THIRDLOGINTYPE_XIAOMI:
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_OPPO:
                OppoUtil.initLoginByOppo(context, iUpdateLoginInfo);
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_VIVO:
                VivoUtil.initLoginByVivo(context, iUpdateLoginInfo);
                break;
        }
    }

    public static void doLogin(Context context, IUpdateLoginInfo iUpdateLoginInfo) {
        switch (ThirdLoginType) {
            case ThirdLoginUtil.THIRDLOGINTYPE_XIAOMI:
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_OPPO:
                OppoUtil.doLoginByOPPO(context, iUpdateLoginInfo);
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_VIVO:
                VivoUtil.doLoginByVivo(context, iUpdateLoginInfo);
                break;
        }
    }

    public static void ExitGame(Activity activity) {
        switch (ThirdLoginType) {
            case ThirdLoginUtil.THIRDLOGINTYPE_XIAOMI:
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_OPPO:
                OppoUtil.ExitGame(activity);
                break;
            case ThirdLoginUtil.THIRDLOGINTYPE_VIVO:
                VivoUtil.ExitGame(activity);
                break;
        }
    }


    /**
     * 判断进程是否是游戏主进程
     */
    public static boolean isAppMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(context, pid);
            // An empty name means either the process list was null or no entry had this pid. It
            // counts as main, so the helper still gets initialized.
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (PROCESS_NAME.equalsIgnoreCase(process)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception is caught, so a failed lookup also counts as the main
        // process.
        return true;
    }

    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, so it is checked before the loop, which calls it
        // a second time.
        if (manager.getRunningAppProcesses() == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            // The first entry with this pid wins, and its processName is returned unchanged.
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }
}
