/*
 * Holds the ids of the skins the user owns and maps them to SkinConfig entries from ConfigManager.
 * The first getInstance call builds the singleton, whose constructor loads ids from the local
 * cache file through initLocalData. getServerSkin replaces the ids with the server's list and
 * saves the raw JSON through save2File, which initLocalData reads back on the next start. buySkin
 * appends the bought id, reports success, then resyncs from the server.
 */
package com.ixsavex.game.snake.module.home.skin;

import com.ixsavex.game.snake.base.BaseManager;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.net.handler.CommonHandler;
import com.ixsavex.game.snake.module.net.handler.SkinHandler;

import java.util.ArrayList;
import java.util.List;

public class UserSkinManager extends BaseManager {
    /**
     * Owned skin ids. Their order and any duplicates carry straight into getUserSkinInfos.
     */
    public ArrayList<Integer> mSkinIds = new ArrayList<>();
    private UserSkinManager() {
        initLocalData();
    }

    /**
     * Holder idiom: the JVM initialises this class on first access, so the singleton is built
     * lazily and only once.
     */
    private static class SingletonHolder {
        private static final UserSkinManager INSTANCE = new UserSkinManager();
    }

    public static UserSkinManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setSkinIds(ArrayList<Integer> skins) {
        mSkinIds.clear();
        mSkinIds.addAll(skins);
    }

    /**
     * callback may be null; buySkin passes null for a silent resync.
     */
    public void getServerSkin(final UserSkinCallback callback) {
        HttpUtil.getSkinInfo(new SkinHandler.SkinCallback() {
            @Override
            public void onSuccess(String json, ArrayList<Integer> skins) {
                save2File(json);
                mSkinIds.clear();
                mSkinIds.addAll(skins);
                if (callback != null) {
                    callback.onGetUserSkins(getUserSkinInfos());
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public  void buySkin(SkinConfig skinConfig, final CommonHandler.CommonCallback callback) {
        final List<SkinConfig> list = new ArrayList<>();
        list.add(skinConfig);
        HttpUtil.buyProperty(list, 0, 0, new CommonHandler.CommonCallback() {
            @Override
            public void onSuccess() {
                // The id is added before the caller's callback runs, so getUserSkinInfos already
                // includes the new skin. The later getServerSkin call then replaces the list with
                // the server's.
                for (SkinConfig item : list) {
                    mSkinIds.add(item.skin_id);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
                getServerSkin(null);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * The result follows mSkinIds order, and an id with no matching config is dropped. Example:
     * ids [3, 9] with only skin 3 configured give one entry. The inner break keeps the first
     * config with that id.
     */
    public ArrayList<SkinConfig> getUserSkinInfos() {
        ArrayList<SkinConfig> userSkins = new ArrayList<>();

        ArrayList<SkinConfig> allSkins = ConfigManager.getInstance().getAllSkins();
        for (int skinId : mSkinIds) {
            for (SkinConfig config : allSkins) {
                if (config.skin_id == skinId) {
                    userSkins.add(config);
                    break;
                }
            }
        }
        return userSkins;
    }

    /*判断是否是系统头像*/
    public boolean isSystemAvatar(String url) {
        List<SkinConfig> mSkins = ConfigManager.getInstance().getAllSkins();
        for (SkinConfig skinConfig:mSkins) {
            // Returns true at the first configured skin whose headimgurl equals url, and false if
            // none match.
            if (skinConfig.headimgurl.equals(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initLocalData() {
        // If parsing fails the ids stay as they were, which is empty on first construction.
        SkinHandler.parseSkinInfo(getLocalJson(), new SkinHandler.SkinCallback() {
            @Override
            public void onSuccess(String json, ArrayList<Integer> skins) {
                mSkinIds.clear();
                mSkinIds.addAll(skins);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public String getCacheFilePath() {
        // Name of the cache file behind getLocalJson and save2File, both inherited from
        // BaseManager.
        return "skin.a";
    }

    public interface UserSkinCallback {
        void onGetUserSkins(ArrayList<SkinConfig> userSkins);
        void onFail(String msg);
    }
}
