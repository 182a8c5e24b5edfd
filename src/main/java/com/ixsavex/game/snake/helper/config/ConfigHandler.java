/*
 * Turns a config JSON response into a ConfigInfo with its skin list and reports the result through
 * a ConfigCallback. Network replies reach the static parser through onOk, and cached text can call
 * it directly.
 */
package com.ixsavex.game.snake.helper.config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixsavex.game.snake.module.net.handler.BaseHandler;

import java.util.ArrayList;

public class ConfigHandler extends BaseHandler {
    ConfigCallback callback;

    public ConfigHandler(ConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject o) {
        parseConfigInfo(o, callback);
    }

    /**
     * Only code 200 succeeds. Gson maps data, then each element of its skins array is mapped into
     * a SkinConfig, kept in server order and set on skinInfos. The callback also receives the
     * whole response re-serialized. Any other code reports "auth fail"; a missing code, data or
     * skins entry throws instead.
     */
    public static void parseConfigInfo(JsonObject o, ConfigCallback callback) {
        int code = o.get("code").getAsInt();
        if (code == 200) {
            JsonObject dataObj = o.get("data").getAsJsonObject();
            Gson gson = new Gson();
            ConfigInfo info = gson.fromJson(dataObj, ConfigInfo.class);
            ArrayList<SkinConfig> skinInfos = new ArrayList<>();
            JsonArray skinArray = dataObj.get("skins").getAsJsonArray();
            for (JsonElement aSkinArray : skinArray) {
                SkinConfig skinConfig = gson.fromJson(aSkinArray, SkinConfig.class);
                skinInfos.add(skinConfig);
            }
            info.skinInfos = skinInfos;
            callback.onSuccess(o.toString(), info);
        } else {
            callback.onFail("auth fail");
        }
    }

    @Override
    public void onFail(String err) {
        callback.onFail(err);
    }

    public interface ConfigCallback {
        void onSuccess(String result, ConfigInfo info);

        void onFail(String err);
    }
}
