/*
 * Asks the server for plugin information with an empty form; PluginHandler parses the plugin URL
 * and MD5 from the reply and passes them to the callback.
 */
package com.ixsavex.game.snake.module.net.api;

import com.ixsavex.game.snake.module.net.SkHttpClient;
import com.ixsavex.game.snake.module.net.UrlConfig;
import com.ixsavex.game.snake.module.net.handler.PluginHandler;

import java.util.HashMap;

public class PluginApi {
    public static void getPluginInfo(PluginHandler.PluginInfoCallback callback) {
        SkHttpClient.post(UrlConfig.PLUGIN_API_GET_PLUGIN,new HashMap<String, String>(),new PluginHandler(callback));
    }
}
