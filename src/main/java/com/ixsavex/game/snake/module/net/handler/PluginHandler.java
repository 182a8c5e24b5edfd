/*
 * Extracts the plugin download URL and its MD5 from the data block of a successful reply and
 * passes them, with the raw JSON text, to the callback.
 */
package com.ixsavex.game.snake.module.net.handler;

import com.google.gson.JsonObject;

public class PluginHandler extends BaseHandler {
    PluginInfoCallback callback;

    public PluginHandler(PluginInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOk(JsonObject response) {
        parsePluginInfo(response,callback);
    }

    public static void parsePluginInfo(JsonObject response, PluginInfoCallback callback) {
        // A null response is skipped with no callback. Missing data, plugin_url or md5 fields
        // throw instead, which BaseHandler reports as onFail when reached through onOk.
        if (response != null) {
            JsonObject data = response.get("data").getAsJsonObject();
            String pluginUrl = data.get("plugin_url").getAsString();
            String md5 = data.get("md5").getAsString();
            callback.onSuccess(response.toString(), pluginUrl, md5);
        }
    }

    @Override
    public void onFail(String data) {
        // callback must not be null here, nor in parsePluginInfo.
        callback.onFail(data);
    }


    public interface PluginInfoCallback {
        void onSuccess(String json, String pluginUrl, String md5);
        void onFail(String data);
    }
}
