/*
 * Reads facts about the installed app and the device through the application singleton: version
 * name and code, channel meta-data, the debuggable flag, a device identifier and the package name.
 * On failure the methods return fallback values instead of results: "error", -1, "official",
 * false, "cant get deviceid" or an empty string.
 */
package com.ixsavex.game.snake.module.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixsavex.game.snake.base.SkApplication;

/**
 * 包信息获取
 */
public class PacketUtil {
    private static String TAG = "PacketUtil";

    /**
     * 获取App版本号
     */
    public static String getVersionName() {
        try {
            PackageManager packageManager = SkApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SkApplication.getInstance().getPackageName(), 0);
            packageInfo.applicationInfo.loadLabel(packageManager).toString();
            return packageInfo.versionName;
        } catch (Exception e) {
            Log.i(TAG, "getVersionName: ");
            // Any exception, such as a failed package lookup, gives this literal in place of a
            // version name.
            return "error";
        }
    }
    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        try {
            PackageManager packageManager = SkApplication.getInstance().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(SkApplication.getInstance().getPackageName(), 0);
            packageInfo.applicationInfo.loadLabel(packageManager).toString();
            return packageInfo.versionCode;
        } catch (Exception e) {
            Log.i(TAG, "getVersionName: ");
            // -1 is the failure value.
            return -1;
        }
    }

        /**
     * 获取渠道号
     */
    public static String getChannel() {
        // Stays "official" when the package manager is null, the app has no meta-data bundle, or
        // the lookup throws NameNotFoundException. If the bundle exists but lacks the key,
        // Bundle.getString returns null, so the result can be null.
        String channel = "official";
        try {
            PackageManager pm = SkApplication.getInstance().getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(SkApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null)
                    channel = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }


 /**
     * Check if the app is debugable
     */
    public static boolean isApkDebugable() {
        try {
            ApplicationInfo info = SkApplication.getInstance().getApplicationInfo();
            // Masking out FLAG_DEBUGGABLE gives nonzero only when the app is marked debuggable;
            // any exception falls through to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }


    public static String getDeviceId() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) SkApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the IMEI throws without the phone permission, and on recent Android for any
            // app; ANDROID_ID is still read then.
            String imei = null;
            try {
                imei = tm.getDeviceId();
            } catch (Exception e) {
                Log.e("DeviceIdUtil", e.toString());
            }

            String ANDROID_ID = Settings.Secure.getString(SkApplication.getInstance().getContentResolver(), "android_id");
            // The secure-settings ID wins over the IMEI, and each candidate must be non-empty and
            // differ from the fixed excluded constant. E.g. an ID "abc" gives "android_abc"; if
            // the ID fails and the IMEI is "123", the result is "deviceid_123".
            if (!TextUtils.isEmpty(ANDROID_ID) && !"9774d56d682e549c".equals(ANDROID_ID)) {
                deviceId = "android_" + ANDROID_ID;

            } else if (!TextUtils.isEmpty(imei) && !"9774d56d682e549c".equals(imei)) {
                deviceId = "deviceid_" + imei;

            } else {
                deviceId = "cant get deviceid";
            }
        } catch (Exception e) {
            // The inner catch already covers the IMEI read, including a null telephony service, so
            // this catch only handles failures in the outer lookups.
            Log.e("DeviceIdUtil", e.toString());
            deviceId = "cant get deviceid";
        }
        return deviceId;
    }


    /**
     * Get the package name
     */
    public static String getPacketName() {
        String pkgName = "";
        try {
            // Looks up the PackageInfo for the app's own name; an exception leaves the empty
            // string.
            pkgName = SkApplication.getInstance().getPackageManager().getPackageInfo(SkApplication.getInstance().getPackageName(), 0).packageName;
            return pkgName;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return pkgName;
    }



}
