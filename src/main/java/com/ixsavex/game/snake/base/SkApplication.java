/*
 * Application entry point. It stores itself as a static instance, then sets up third-party login,
 * the app language, local folders and the image loader when the process starts. Before that,
 * attachBaseContext records the system language and wraps the base context with the chosen locale.
 * Later configuration changes record the new system language and pass the change to the language
 * helper.
 */
package com.ixsavex.game.snake.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixsavex.game.snake.helper.did.FileConfig;
import com.ixsavex.game.snake.util.MultiLanguage.LanguageLocalListener;
import com.ixsavex.game.snake.util.MultiLanguage.LocalManageUtil;
import com.ixsavex.game.snake.util.MultiLanguage.MultiLanguage;
import com.ixsavex.game.snake.util.thirdLogin.ThirdLoginUtil;

import java.util.Locale;

public class SkApplication extends MultiDexApplication {

    private static SkApplication skApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getInstance already returns this object while the setup below runs.
        skApplication = this;
        //初始化第三方登录
        ThirdLoginUtil.init(skApplication);
        // The listener supplies the user's chosen locale, and it is registered before
        // setApplicationLanguage applies it.
        MultiLanguage.init(new LanguageLocalListener() {
            @Override
            public Locale getSetLanguageLocale(Context context) {
                return LocalManageUtil.getSetLanguageLocale(context);
            }
        });
        MultiLanguage.setApplicationLanguage(this);

        FileConfig.initFolder(); //初始化本地文件夹
        initImageLoader(SkApplication.this);
    }

    /**
     * Finds this process's name by matching the current pid among the running processes. Returns
     * an empty string when nothing matches or the lookup throws.
     */
    public static String getCurProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static SkApplication getInstance() {
        return skApplication;
    }

    /**
     * Thread priority is NORM_PRIORITY minus 2, which is 3. LIFO order loads the most recently
     * queued image tasks first.
     */
    private void initImageLoader(Context context) {
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2) //线程优先级
                .memoryCacheSizePercentage(20) // 内存缓存占用比例
                .threadPoolSize(3) // 配置线程池的大小
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The system language is saved from the raw base context before MultiLanguage.setLocal
        // wraps it.
        LocalManageUtil.saveSystemCurrentLanguage(base);
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManageUtil.saveSystemCurrentLanguage(getApplicationContext(), newConfig);
        MultiLanguage.onConfigurationChanged(getApplicationContext());
    }

    public String getRequestParam(String key) {
        return "";
    }

}
