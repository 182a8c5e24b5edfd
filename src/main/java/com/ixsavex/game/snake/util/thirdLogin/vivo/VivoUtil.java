/*
 * Connects the game to the vivo union SDK for start-up, order recovery, account login and exit.
 * init starts the SDK through VivoUnionHelper and registers an order handler that shows a toast
 * for each order result it gets and queries that order's state, sending a completion notice when
 * the query returns code 0. doLoginByVivo registers an account callback and then starts login. On
 * success it reports a fixed role, builds a UserInfo from default values plus the vivo openId and
 * token, saves it locally and tells the caller. ExitGame runs the SDK exit prompt and finishes the
 * activity on confirm.
 */
package com.ixsavex.game.snake.util.thirdLogin.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.login.UserInfo;
import com.ixsavex.game.snake.module.util.NativeData;
import com.ixsavex.game.snake.util.thirdLogin.IUpdateLoginInfo;
import com.ixsavex.game.snake.util.thirdLogin.vivo.Util.VivoUnionHelper;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Arrays;

public class VivoUtil {
    public static final String CP_ID = "YOUR_VIVO_CP_ID";
    public static final String APP_ID = "YOUR_VIVO_APP_ID";

    public static final String APP_KEY = "YOUR_VIVO_APP_KEY";


    /**
     * Holds the activity so that a confirmed exit can finish it, while a cancelled exit leaves it
     * running.
     */
    static class ExitGameCallback implements VivoExitCallback {
        final Activity activity;

        @Override
        public void onExitCancel() {
        }

        ExitGameCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onExitConfirm() {
            this.activity.finish();
        }
    }

    public static void init(final Application app) {
        VivoUnionHelper.initSdk(app, false);

        VivoUnionHelper.registerOrderResultEventHandler(new OrderResultEventHandler() {
            @Override
            public void process(OrderResultInfo result) {

                Log.i(TAG, "process: "+result.toString());

                Toast.makeText(app.getApplicationContext(),
                        "未完成订单："+result.getTransNo(), Toast.LENGTH_SHORT)
                        .show();
                // Looks the order up by the game's order number, the vivo transaction number and
                // the price together.
                VivoUnionHelper.queryOrderResult(
                        result.getCpOrderNumber(),
                        result.getTransNo(),
                        result.getProductPrice(),
                        new QueryOrderCallback() {
                            @Override
                            public void onResult(int resultCode,
                                                 OrderResultInfo result) {
                                // Only result code 0 leads to the completion notice, and every
                                // other code falls through with no action.
                                switch (resultCode) {
                                   case 0:
                                        //服务端订单处理完毕并成功返回给客户端，客户端通知上报补单信息
                                        VivoUnionHelper.sendCompleteOrderNotification(result);
                                       break;
                               }
                            }
                        });
            }
        });

    }

    public static void doLoginByVivo(Context context, final IUpdateLoginInfo iUpdateLoginInfo){
        VivoAccountCallback accountCallback = new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(
                    String openId,
                    String authToken,
                    String sign) {
                // These role fields are fixed labels, not player data, so every login reports the
                // same role.
                VivoRoleInfo roleInfo = new VivoRoleInfo("角色ID", "角色等级",
                        "角色名称", "区服ID", "区服名称");
                VivoUnionHelper.reportRoleInfo(roleInfo);

                Toast.makeText(context,"登录成功",Toast.LENGTH_SHORT).show();

                // The new profile starts from the NativeData defaults for coin, sprite, shield and
                // skins, not from a user saved earlier.
                UserInfo user = new UserInfo();
                user.register_platform = 2;
                user.register_time = System.currentTimeMillis();
                user.coin = NativeData.DEFAULT_COIN;
                user.sprite = NativeData.DEFAULT_SPIRIT;
                user.shield = NativeData.DEFAULT_SHIELD;
                user.nickname = openId;
                user.login_type = 5;
                // One auth token fills both sid and uid, and the openId above serves as the
                // nickname.
                user.sid = authToken;
                user.uid = authToken;
                user.skin = Arrays.asList(NativeData.DEFAULT_SKINS);

                //保存登录用户信息至本地
                LoginHelper.saveLoginUser(user);

                // The caller's callback is optional, and with null the user is still saved
                // locally.
                if(iUpdateLoginInfo!=null) {
                    iUpdateLoginInfo.onSuccess(openId,"");
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {

            }

            @Override
            public void onVivoAccountLogout(int resultCode) {
            }
        };
        // If context is not an Activity, this cast throws ClassCastException before any callback
        // is registered or login starts.
        Activity context_act = (Activity) context;

        // Registering comes before login starts, so the callback is in place to receive the login
        // result.
        VivoUnionSDK.registerAccountCallback(context_act, accountCallback);
        VivoUnionHelper.login(context_act);
    }

    /**
     * Log tag used by the order handler set up in init.
     */
    private static final String TAG = "SkApplication";

    public static void ExitGame(Activity context){
            // On confirm, the callback finishes this same activity.
            VivoUnionSDK.exit(context, new ExitGameCallback(context));
    }

    /**
     * Returns without using its arguments, since the login setup happens in doLoginByVivo.
     */
    public static void initLoginByVivo(Context context, IUpdateLoginInfo info) {
    }
}
