package com.ixsavex.game.snake.module.game.nick;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixsavex.game.snake.base.BaseManager;
import com.ixsavex.game.snake.module.net.api.ConfigApi;
import com.ixsavex.game.snake.module.net.handler.BanWordsHandler;
import com.ixsavex.game.snake.module.util.FileCacheUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks nicknames against the ban words. The words are loaded from the local cache, then
 * refreshed from the server in the background; a newer version replaces the cache.
 */
public class NickManager extends BaseManager {
    private static NickManager instance;

    /** Replaced as a whole, so the game thread always reads a complete list. */
    private volatile List<String> mBanWords = new ArrayList<>();
    /** -1 until a word list is held. */
    private int mVersion = -1;

    private NickManager() {
        initLocalData();
        refreshBanWords();
    }

    public static synchronized NickManager getInstance() {
        if (instance == null) {
            instance = new NickManager();
        }
        return instance;
    }

    /**
     * A nick is valid when it is not empty and contains no ban word.
     */
    public boolean isNickValid(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return false;
        }
        for (String word : mBanWords) {
            if (nick.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the server from the main thread, so a caller on another thread never waits.
     */
    private void refreshBanWords() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ConfigApi.getBanWords(mVersion, new BanWordsHandler.BanWordsCallback() {
                    @Override
                    public void onSuccess(String json, int version, ArrayList<String> banWordsArray) {
                        if (version > mVersion) {
                            save2File(json);
                            mVersion = version;
                            mBanWords = banWordsArray;
                        }
                    }

                    @Override
                    public void onFail(String data) {
                    }
                });
            }
        });
    }

    @Override
    public void initLocalData() {
        JsonObject json = getLocalJson();
        if (json == null) {
            return;
        }
        try {
            BanWordsHandler.parseBanWords(json, new BanWordsHandler.BanWordsCallback() {
                @Override
                public void onSuccess(String s, int version, ArrayList<String> banWordsArray) {
                    mVersion = version;
                    mBanWords = banWordsArray;
                }

                @Override
                public void onFail(String data) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getCacheFilePath() {
        return FileCacheUtil.LOCAL_BAN_WORD_NAME;
    }
}
