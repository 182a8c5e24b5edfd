/*
 * Downloads URLs to local files over HttpURLConnection. downloadFile blocks; the other methods run
 * on a shared pool of three background threads. Each async variant posts its outcome through a
 * main-looper Handler, so callbacks run on the UI thread. The retry variant repeats failed
 * attempts with a one-second pause while the network stays connected.
 */
package com.ixsavex.game.snake.module.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadUtil {
    private static final String TAG = DownloadUtil.class.getName();
    /**
     * Main-thread handler that delivers every posted async callback.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static final int DOWNLOAD_THREADS = 3;
    private static Executor downloadExecutor = Executors.newFixedThreadPool(DOWNLOAD_THREADS);

    /**
     * 下载某一文件到本地路径
     */
    public static boolean downloadFile(String url, String destPath) {
        try {
            File destFile = new File(destPath);
            // Parent folders are created first. A path with no parent makes this throw, and the
            // method returns false.
            destFile.getParentFile().mkdirs();
            destFile.createNewFile();

            URL urlObj = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
            // Try-with-resources closes the streams before finally disconnects. The destination is
            // opened without append, so any existing content is overwritten.
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new BufferedOutputStream(new FileOutputStream(destPath))) {
                byte[] buf = new byte[8192];
                int len;
                // Copies in 8 KB chunks until read reports end of stream. Any exception, including
                // a failed connection, ends in false and may leave a partly written file in place.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void downloadFileAsync(final String url, final String destPath, final DownloadCallback callback) {
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean succ = downloadFile(url, destPath);
                // With a null callback the download still runs, but its result is discarded.
                if(callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(succ) callback.onSuccess();
                            else callback.onFailed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 下载文件，如果失败，在网络连接时每隔一秒重试下载
     * @param url 下载地址
     * @param destPath 如果文件已存在时，将覆盖
     * @param maxRetry 最大重试次数
     * @param callback 回调
     */
    public static void downloadFileAsyncWithRetry(final String url, final String destPath, final int maxRetry, final DownloadCallback callback) {
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // After each failure cnt rises and the thread sleeps one second. The loop then
                // continues while cnt <= maxRetry and the network is connected. With maxRetry 15
                // that allows at most 16 attempts; if the network drops, the loop stops after the
                // current pause.
                int cnt = 0;
                boolean succ = false;
                do {
                    Log.i("999", "------>start load url=" + url + " count=" + cnt);
                    succ = downloadFile(url, destPath);
                    if(succ) {
                        break;
                    }
                    cnt ++;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (cnt <= maxRetry && NetWorkUtil.isNetworkConnected());
                if(callback != null) {
                    // Copied into a final local so that the posted Runnable can read it.
                    final boolean result = succ;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(result) callback.onSuccess();
                            else callback.onFailed();
                        }
                    });
                }
            }
        });
    }

    public static void downloadFileIfNotExist(final String url, final String destPath, final DownloadCallback callback) {
        // A null or empty URL returns without calling the callback at all.
        if(TextUtils.isEmpty(url)) return;
        File file = new File(destPath);
        // An existing non-empty file counts as done, and onSuccess runs at once on the calling
        // thread rather than through the main handler. A zero-length file is downloaded again.
        if(file.exists() && file.length() > 0) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            downloadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final boolean succ = downloadFile(url, destPath);
                    if(callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(succ) {
                                    if (callback != null) {
                                        callback.onSuccess();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Outcome listener. Each async request calls exactly one of these methods once, except
     * downloadFileIfNotExist with an empty URL.
     */
    public interface DownloadCallback {
        void onSuccess();
        void onFailed();
    }
}
