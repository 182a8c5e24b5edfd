/*
 * Runs an app self-update in four steps: parse update info from a JSON reply, show
 * UpdateDialogActivity, download the package through DownloadManager into one fixed file, then
 * launch the system installer. State lives in a lazily created singleton. mUpdateInfo, stored by
 * doUpdate, is read later by onClickSure and by the receiver. downloadId ties the enqueued
 * download to its completion broadcast. A hash check on the local file decides between installing
 * at once and downloading first, so a package already downloaded and matching is reused. The
 * install after a download only happens if registerReceiver was called before the download
 * completes, and unRegisterReceiver undoes it.
 */
package com.ixsavex.game.snake.helper.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.net.handler.BaseHandler;

import java.io.File;

public class UpdateUtil {

    /**
     * Created on the first getInstance call without synchronization, which also fixes
     * localFilePath through the constructor.
     */
    public static UpdateUtil instance;
    private boolean isAutoDownload = false;
    /**
     * The same path serves as the download destination, the file whose hash is checked and the
     * file handed to the installer.
     */
    private static String localFilePath;
    private UpdateInfo mUpdateInfo;
    private DownloadReceiver downloadReceiver = new DownloadReceiver();
    /**
     * Holds the id returned by enqueue; the receiver ignores completion broadcasts for any other
     * id, so only the latest download leads to an install.
     */
    private long downloadId;

    public static UpdateUtil getInstance() {
        if (instance == null) {
            instance = new UpdateUtil();
        }
        return instance;
    }

    private void initLocalFilePath() {
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the resulting
            // exception falls to the catch, which uses a snake folder under the public Downloads
            // directory.
            localFilePath = SkApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + "/snake.apk";
        } catch (Exception e) {
            e.printStackTrace();
            localFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/snake/snake.apk";
        }
    }

    private UpdateUtil() {
        initLocalFilePath();
    }

    public void checkUpdate() {
        getUpdateInfo(new UpdateInfoCallback() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                doUpdate(updateInfo);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void doUpdate(UpdateInfo updateInfo) {
        // When need_update is false nothing is stored or shown.
        if (updateInfo.need_update) {
            mUpdateInfo = updateInfo;
            //先延迟一下再出像框
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable reads the field, not the parameter, so if doUpdate runs twice
                    // within the 1000 ms delay, both prompts show the newer info.
                    UpdateDialogActivity.go(mUpdateInfo);
                }
            }, 1000);

        }
    }

    public void onClickSure() {
        // A file at localFilePath that already matches the expected hash is installed directly,
        // with no new download.
        if (isLocalFileValid(mUpdateInfo.qiniu_file_hash)) {
            installApk(localFilePath);
        } else {
            this.isAutoDownload = false;
            Toast.makeText(SkApplication.getInstance(), "下载中", Toast.LENGTH_SHORT).show();
            // With isAutoDownload false, the completion broadcast handled by DownloadReceiver
            // installs the file once its hash checks out.
            downloadApk(mUpdateInfo.download_url, true);
        }

    }

    private void installApk(String localFileUri) {
        Intent installintent = new Intent();
        installintent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the view intent to the system installer; NEW_TASK
        // is required because the application context starts it.
        installintent.setDataAndType(Uri.parse("file://" + localFileUri), "application/vnd.android.package-archive");
        installintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SkApplication.getInstance().startActivity(installintent);
    }


    private void downloadApk(String url, boolean show_notification) {
        DownloadManager manager = (DownloadManager) SkApplication.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));
        // When false, the request keeps DownloadManager's default notification visibility.
        if (show_notification) {
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        }

        down.setDestinationUri(Uri.fromFile(new File(localFilePath)));
        downloadId = manager.enqueue(down);
    }

    /**
     * A missing file, a hash mismatch, an exception while hashing or a null expected hash
     * (equals(null) is false) all give false.
     */
    public boolean isLocalFileValid(String qiniu_file_hash) {
        File file = new File(localFilePath);
        if (!file.exists()) {
            return false;
        }
        try {
            String hash = QiniuEtagUtil.file(file);
            if (hash.equals(qiniu_file_hash)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The receiver is registered on the given activity, so it must be unregistered with that same
     * activity; unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    public void registerReceiver(Activity context) {
        context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    public void unRegisterReceiver(Activity context) {
        context.unregisterReceiver(downloadReceiver);
    }

    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 is used when the broadcast carries no id.
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("999", "------>completeDownloadId=" + completeDownloadId + " downloadId=" + downloadId + " isAutoDownload=" + isAutoDownload);
            if (completeDownloadId != downloadId) {
                return;
            }

            // Without auto-download, the verified file is installed at once; with it, the prompt
            // is shown again, so confirming finds the valid file and installs it through
            // onClickSure.
            if (!isAutoDownload) {
                // The hash check keeps a partial or corrupted download from being installed; on a
                // mismatch nothing further happens.
                if (isLocalFileValid(mUpdateInfo.qiniu_file_hash)) {
                    installApk(localFilePath);
                }
            } else {
                if (isLocalFileValid(mUpdateInfo.qiniu_file_hash)) {
                    UpdateDialogActivity.go(mUpdateInfo);
                }
            }
        }
    }


    /**
     * Gson fills these fields from the reply's result object by matching JSON keys to field names,
     * so renaming a field stops it from being parsed.
     */
    public static class UpdateInfo {
        public boolean need_update;
        public boolean force;
        public String release_notes;
        public String download_url;
        public String qiniu_file_hash;
        public String file_size;

        public boolean isForceUpdate() {
            return force;
        }

    }

    interface UpdateInfoCallback {
        void onSuccess(UpdateInfo updateInfo);

        void onFail(String msg);
    }

    private void getUpdateInfo(UpdateInfoCallback callback) {
    }

    /**
     * Adapts BaseHandler's network callbacks to an UpdateInfoCallback.
     */
    class UpdateInfoHandler extends BaseHandler {
        final UpdateInfoCallback callback;

        UpdateInfoHandler(UpdateInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onOk(JsonObject jsonObject) {
            int code = jsonObject.get("code").getAsInt();
            JsonObject result = jsonObject.get("result").getAsJsonObject();
            // Only code 200 yields an UpdateInfo; any other code reports the fixed message "请求错误"
            // (request error) to onFail.
            if (code == 200) {
                UpdateInfo updateInfo = new Gson().fromJson(result, UpdateInfo.class);
                callback.onSuccess(updateInfo);
            } else {
                callback.onFail("请求错误");
            }
        }

        @Override
        public void onFail(String msg) {
            // A network-level failure passes its message to the callback unchanged.
            callback.onFail(msg);
        }
    }


}
