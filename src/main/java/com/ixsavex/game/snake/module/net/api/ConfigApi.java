/*
 * Posts the caller's banned-word version to the server and hands the reply to a BanWordsHandler,
 * which parses it and reports to the given callback.
 */
package com.ixsavex.game.snake.module.net.api;

import com.ixsavex.game.snake.module.net.SkHttpClient;
import com.ixsavex.game.snake.module.net.UrlConfig;
import com.ixsavex.game.snake.module.net.handler.BanWordsHandler;

import java.util.HashMap;

public class ConfigApi {
    /**
     * 获取屏蔽词
     * @param banwordVersion 屏蔽词版本号
     * @param callback 屏蔽词回调
     */
    public static void getBanWords(int banwordVersion, BanWordsHandler.BanWordsCallback callback) {
        HashMap<String, String> request = new HashMap<>();
        // The version is sent as its decimal string, e.g. 3 becomes "3", because the request map
        // holds only strings.
        request.put("ban_word_version", banwordVersion + "");
        SkHttpClient.post(UrlConfig.GET_BAN_WORDS, request, new BanWordsHandler(callback));
    }
}
