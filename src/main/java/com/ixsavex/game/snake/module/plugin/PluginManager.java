/*
 * Keeps one shared class loader for a downloaded share plugin jar, stored at
 * plugin/share/wpshare.jar under the app files directory. Construction first loads the plugin URL
 * and MD5 from the cached plugin info, then checks the jar. A file whose MD5 matches is loaded
 * directly. A missing or mismatching file causes the folder to be emptied and the jar to be
 * fetched with retries, and the new jar is loaded only if its MD5 matches. isDexLoaderValid starts
 * this check again whenever the loader is still absent.
 */
package com.ixsavex.game.snake.module.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.ixsavex.game.snake.base.BaseManager;
import com.ixsavex.game.snake.base.SkApplication;
import com.ixsavex.game.snake.module.game.util.ToastUtil;
import com.ixsavex.game.snake.module.net.UrlConfig;
import com.ixsavex.game.snake.module.net.api.PluginApi;
import com.ixsavex.game.snake.module.net.handler.PluginHandler;
import com.ixsavex.game.snake.module.util.DownloadUtil;
import com.ixsavex.game.snake.module.util.FileCacheUtil;
import com.ixsavex.game.snake.module.util.SecurityUtil;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginManager extends BaseManager {
    /**
     * Stays null until a verified jar is loaded. Once it is set, checkPlugin returns at once, so a
     * loaded plugin is never replaced during this instance's life.
     */
    private DexClassLoader mDexLoaderShare;
    private static final String PLUGIN_DEFAULT_MD5 = "D685A249DC851DE6F193EC47FFC96FFD";
    private static PluginManager instance;

    /**
     * Built-in URL and MD5. initLocalData overwrites both when the cached plugin info parses
     * successfully.
     */
    private String mPlugin_url = UrlConfig.PLUGIN_DEFAULT_URL;
    private String mPlugin_md5 = PLUGIN_DEFAULT_MD5;
    private static final String FILE_DIR = SkApplication.getInstance().getFilesDir().getAbsolutePath();
    private static final String PATH_SHARE = FILE_DIR + "/plugin/share/wpshare.jar";
    private Bitmap shareBitmap;
    private static final String TIPS = "网络异常，请稍候再试";

    /**
     * initLocalData must run first so that checkPlugin compares and downloads against the cached
     * URL and MD5 rather than the built-in ones.
     */
    private PluginManager() {
        initLocalData();
        checkPlugin(PATH_SHARE);
    }
    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public void wxLogin(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void updatePluginInfo() {
        // Fetches fresh plugin info and saves the raw JSON. The URL and MD5 fields are not changed
        // here; only initLocalData sets them.
        PluginApi.getPluginInfo(new PluginHandler.PluginInfoCallback() {
            @Override
            public void onSuccess(String json, String plugin_url, String md5) {
                save2File(json);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void checkPlugin(final String pluginPath) {
        if (mDexLoaderShare != null) {
            Log.i("999", "----->PluginManager checkPluginShare mDexLoaderShare=" + mDexLoaderShare);
            return;
        }
        try {
            Log.i("999", "----->PluginManager checkPluginShare pluginPath=" + pluginPath);
            final File file = new File(pluginPath);
            if (file.exists()) {
                String md5 = SecurityUtil.toHexString(SecurityUtil.md5Hash(file));
                Log.i("999", "----->PluginManager checkPluginShare md5=" + md5);
                // Compares with equals, so letter case matters here, whereas isPluginFileValid
                // uses equalsIgnoreCase after a download.
                if (mPlugin_md5.equals(md5)) {
                    Log.i("999", "----->PluginManager user cache plugin file");
                    initDexLoader(pluginPath);
                } else {
                    loadPluginFromServer(file);
                }
            } else {
                loadPluginFromServer(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDexLoader(String pluginPath) {
        Log.i("999", "------>PluginManager initDexLoader pluginPath=" + pluginPath);
        try {
            final File file = new File(pluginPath);
            // Optimized output goes to the jar's own folder, no native library path is given, and
            // the system class loader is the parent.
            mDexLoaderShare = new DexClassLoader(file.toString(), file.getParentFile().getAbsolutePath(), null, ClassLoader.getSystemClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the plugin is loaded. Otherwise it shows the TIPS toast, starts another
     * check-and-download pass and returns false, so callers have to try again later.
     */
    private boolean isDexLoaderValid() {
        if (mDexLoaderShare != null) {
            return true;
        } else {
            ToastUtil.show(TIPS);
            checkPlugin(PATH_SHARE);
            return false;
        }
    }

    /**
     * Creates the folder if needed, then attempts delete on each entry directly inside it.
     * Non-empty subfolders are not emptied first.
     */
    private void clearDir(File parentFile) {
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        File[] files = parentFile.listFiles();
        for (File file : files) {
            file.delete();
        }
    }

    /**
     * Empties the target folder, which also removes a mismatching jar, and then starts the
     * asynchronous download to the same path.
     */
    private void loadPluginFromServer(File fileToSave) {
        clearDir(fileToSave.getParentFile());
        loadFile(fileToSave.getAbsolutePath());
    }

    private void loadFile(final String path) {
        String url = mPlugin_url;
        Log.i("999", "----->PluginManager start load, url=" + url);
        // Allows up to 15 retries after the first attempt, and the callback runs on the main
        // thread.
        DownloadUtil.downloadFileAsyncWithRetry(url, path, 15, new DownloadUtil.DownloadCallback() {
            @Override
            public void onSuccess() {
                Log.i("999", "------>PluginManager loadFile onSuccess, pluginPath=" + path);
                File downloaded = new File(path);
                // A downloaded file that fails the MD5 check is deleted. The next checkPlugin pass
                // then finds no file and downloads again.
                if (isPluginFileValid(downloaded)) {
                    initDexLoader(path);
                } else {
                    Log.i("999", "------>PluginManager loadFile md5 mismatch, pluginPath=" + path);
                    downloaded.delete();
                }
            }
            @Override
            public void onFailed() {
                Log.i("999", "------>PluginManager loadFile onFailed, pluginPath=" + path);
            }
        });
    }

    private boolean isPluginFileValid(File file) {
        try {
            String md5 = SecurityUtil.toHexString(SecurityUtil.md5Hash(file));
            // A null expected MD5 makes every file invalid, and hashing errors also return false.
            return mPlugin_md5 != null && mPlugin_md5.equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void initLocalData() {
        // parsePluginInfo reports through the callback. On failure the built-in URL and MD5 stay
        // in effect.
        com.google.gson.JsonObject json = getLocalJson();
        PluginHandler.parsePluginInfo(json, new PluginHandler.PluginInfoCallback() {
            @Override
            public void onSuccess(String json, String plugin_url, String md5) {
                Log.i("999", "------>PluginManager initLocalData plugin_url=" + plugin_url);
                mPlugin_url = plugin_url;
                mPlugin_md5 = md5;
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * Drops the singleton, so the next getInstance builds a new manager, rereads local info and
     * checks the plugin again.
     */
    public static void clear() {
        instance = null;
    }

    @Override
    public String getCacheFilePath() {
        return FileCacheUtil.LOCAL_PLUGIN_INFO;
    }
}
