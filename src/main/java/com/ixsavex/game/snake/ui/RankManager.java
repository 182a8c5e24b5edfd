/*
 * Holds one shared copy of the rank data and fetches rank lists over the network. The instance is
 * created on the first getInstance call, and its constructor loads any rank JSON cached in the
 * file "rank.a" into mRankInfo. getServerRank wraps the caller's callback, so a successful
 * response is written back to that file and replaces mRankInfo before the caller is told.
 * getLocalRank returns whatever is held at that moment. Today's rank data goes straight through
 * HttpUtil without caching.
 */
package com.ixsavex.game.snake.ui;

import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.module.net.handler.TodayRankHandler;
import com.ixsavex.game.snake.module.util.FileCacheUtil;

public class RankManager {

    private static RankManager instance;

    /**
     * Starts as an empty RankInfo, which getLocalRank returns when there is no cache or the cache
     * cannot be parsed.
     */
    private RankInfoHandler.RankInfo mRankInfo = new RankInfoHandler.RankInfo();

    private RankManager() {
        initLocal();
    }

    public static RankManager getInstance() {
        if (instance == null) {
            instance = new RankManager();
        }
        return instance;
    }

    public void getServerRank(RankInfoHandler.RankInfoCallback callback) {
        HttpUtil.getList(new RankInfoHandler(new CachingRankCallback(callback)));
    }

    public void getTodayRankInfo(TodayRankHandler.TodayRankCallback callback) {
        HttpUtil.getTodayRankInfo(callback);
    }

    public RankInfoHandler.RankInfo getLocalRank() {
        return mRankInfo;
    }

    private void initLocal() {
        try {
            String json = FileCacheUtil.readFile("rank.a");
            // An empty or missing cache leaves the default in place, and any parse exception is
            // swallowed by the catch below with the same result.
            if (!TextUtils.isEmpty(json)) {
                RankInfoHandler.parseRankInfo(new JsonParser().parse(json).getAsJsonObject(), new RankInfoHandler.RankInfoCallback() {
                    @Override
                    public void onSuccess(RankInfoHandler.RankInfo info, String json) {
                        mRankInfo = info;
                    }

                    @Override
                    public void onError(String reason) {

                    }
                });
            }
        } catch (Exception e) {
        }
    }

    // Stores a successful rank result in the local cache before forwarding it
    class CachingRankCallback implements RankInfoHandler.RankInfoCallback {
        final RankInfoHandler.RankInfoCallback callback;

        CachingRankCallback(RankInfoHandler.RankInfoCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(RankInfoHandler.RankInfo info, String json) {
            FileCacheUtil.writeFile("rank.a", json);
            mRankInfo = info;
            callback.onSuccess(info, json);
        }

        @Override
        public void onError(String reason) {
            // Errors are passed on without touching the cache or mRankInfo, so the last good data
            // stays in place.
            callback.onError(reason);
        }
    }
}
