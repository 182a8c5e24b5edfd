/*
 * Keeps one process-wide copy of the user's share info, first filled by initLocalData from
 * getLocalJson when the instance is created and replaced by each successful server fetch.
 * getInstance creates the instance lazily on the first call.
 */
package com.ixsavex.game.snake.module.home.share;

import com.ixsavex.game.snake.base.BaseManager;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.entity.UserShareInfo;
import com.ixsavex.game.snake.module.net.handler.ShareInfoHandler;

public class ShareInfoManager extends BaseManager {
    private static ShareInfoManager instance;

    private UserShareInfo mUserShareInfo;

    private ShareInfoManager() {
        initLocalData();
    }

    public static ShareInfoManager getInstance() {
        if(instance == null) {
            instance = new ShareInfoManager();
        }

        return instance;
    }

    public UserShareInfo getUserShareInfo() {
        return mUserShareInfo;
    }

    /**
     * Sends the held share_code, or an empty code when nothing is held yet. On success, the raw
     * JSON goes to save2File before the held info is replaced and the caller is told, so
     * getUserShareInfo already returns the new info inside the callback. The callback must not be
     * null.
     */
    public void getServerShareInfo(final ShareInfoHandler.ShareInfoCallback callback) {
        String myCode = "";

        if (mUserShareInfo != null) {
            myCode = mUserShareInfo.share_code;
        }

        HttpUtil.getShareInfo(myCode, new ShareInfoHandler.ShareInfoCallback() {
            @Override
            public void onSuccess(String json, UserShareInfo userShareInfo) {
                save2File(json);

                mUserShareInfo = userShareInfo;

                callback.onSuccess(json, userShareInfo);
            }

            @Override
            public void onFail(String errorMsg) {
                callback.onFail(errorMsg);
            }
        });

    }

    /**
     * A parse failure is ignored, so mUserShareInfo stays null and getUserShareInfo returns null
     * until a server fetch succeeds.
     */
    @Override
    public void initLocalData() {
        ShareInfoHandler.parseShareInfo(getLocalJson(), new ShareInfoHandler.ShareInfoCallback() {
            @Override
            public void onSuccess(String json, UserShareInfo userShareInfo) {
                mUserShareInfo = userShareInfo;
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    @Override
    public String getCacheFilePath() {
        return "share_info.a";
    }
}
