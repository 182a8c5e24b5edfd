/*
 * Keeps the current ConfigInfo in a lazily created singleton. It is first filled from the cached
 * file config.a, then replaced by refreshConfig with the server reply, which is also written back
 * to that file. Share fields and skin lookups read whichever ConfigInfo is current, or the default
 * one if neither source succeeded.
 */
package com.ixsavex.game.snake.helper.config;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsavex.game.snake.module.net.HttpUtil;
import com.ixsavex.game.snake.module.util.FileCacheUtil;

import java.util.ArrayList;

public class ConfigManager {
    private static ConfigManager instance;
    private ConfigInfo mConfigInfo = new ConfigInfo();

    private ConfigManager() {
        initLocal();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * Order matters here. The raw reply is cached first so the next start parses the same text,
     * and the skin order is compared against the old config before mConfigInfo is replaced. The
     * callback may be null.
     */
    public void refreshConfig(final ConfigHandler.ConfigCallback callback) {
        HttpUtil.getConfigAndroid(new ConfigHandler.ConfigCallback() {
            @Override
            public void onSuccess(String r, ConfigInfo info) {
                FileCacheUtil.writeFile("config.a", r);
                if (isSkinsOrderChanged(info)) {
                    // 如果换肤顺序发生改变，清空所选皮肤
                    SkinConfig.resetInUserSkinId();
                }
                mConfigInfo = info;
                if (callback != null) {
                    callback.onSuccess(r, info);
                }
            }

            @Override
            public void onFail(String err) {
                if (callback != null) {
                    callback.onFail(err);
                }
            }
        });
    }

    /**
     * Compares skin ids position by position. For example, old ids [3, 5] against new [5, 3]
     * differ at index 0 and return true, as does any change in count.
     */
    public boolean isSkinsOrderChanged(ConfigInfo info) {
        if (mConfigInfo.skinInfos.size() != info.skinInfos.size()) {
            return true;
        }
        for (int i = 0; i < info.skinInfos.size(); i++) {
            if (info.skinInfos.get(i).skin_id != mConfigInfo.skinInfos.get(i).skin_id) {
                return true;
            }
        }
        return false;
    }

    /**
     * init local data
     */
    private void initLocal() {
        // An empty or missing file, a parse failure or a non-200 cached body all leave the default
        // ConfigInfo in place.
        try {
            String json = FileCacheUtil.readFile("config.a");
            if (!TextUtils.isEmpty(json)) {
                JsonParser parse = new JsonParser();
                JsonObject jsonObject = parse.parse(json).getAsJsonObject();
                ConfigHandler.parseConfigInfo(jsonObject, new ConfigHandler.ConfigCallback() {
                    @Override
                    public void onSuccess(String r, ConfigInfo info) {
                        mConfigInfo = info;
                    }

                    @Override
                    public void onFail(String err) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getShareTitle() {
        return mConfigInfo.share_title;
    }

    public String getShareDesc() {
        return mConfigInfo.share_text;
    }

    public String getShareUrl() {
        return mConfigInfo.share_url;
    }

    public String getShareLogoUrl() {
        return mConfigInfo.share_logo_url;
    }

    public ArrayList<SkinConfig> getAllSkins() {
        return mConfigInfo.skinInfos;
    }

    public boolean isSkinExist(int skinId) {
        for (SkinConfig skin : mConfigInfo.skinInfos) {
            if (skin.skin_id == skinId) {
                return true;
            }
        }
        return false;
    }
}
