package com.ixsavex.game.snake.module.net;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;

/**
 * Server addresses. Every one is built from the base URL in the string resource
 * server_base_url, which ends in "/". All requests are POSTs through SkHttpClient.
 */
public class UrlConfig {

    private static final String BASE_URL = SkApplication.getInstance().getString(R.string.server_base_url);

    // login
    public static final String LOGIN_API_QQ_LOGIN = BASE_URL + "login/qq";
    public static final String LOGIN_API_WACHAT_LOGIN = BASE_URL + "login/wechat";
    public static final String LOGIN_API_BIND = BASE_URL + "login/bind";
    public static final String LOGIN_API_LOGOUT = BASE_URL + "login/logout";

    // scores and ranks
    public static final String UPDATE_SCORE = BASE_URL + "score/update";
    public static final String GET_LIST = BASE_URL + "rank/list";
    public static final String GET_BEST_TODAY = BASE_URL + "rank/today_best";

    // config
    public static final String GET_BAN_WORDS = BASE_URL + "config/ban_words";

    // share
    public static final String SHARE_API_GET_SHARE_INFO = BASE_URL + "share/info";
    public static final String SHARE_API_UPDATE_PLAY = BASE_URL + "share/play";

    // avatar upload token
    public static final String GET_UPLOAD_TOKEN = BASE_URL + "upload/token";

    // activities
    public static final String GET_ACTIVITY_PLANNING = BASE_URL + "activity/planning";
    public static final String GET_ACTIVITY_COIN = BASE_URL + "activity/coin";

    // share plugin: its info, and the jar downloaded when no info is cached
    public static final String PLUGIN_API_GET_PLUGIN = BASE_URL + "plugin/info";
    public static final String PLUGIN_DEFAULT_URL = BASE_URL + "plugin/wpshare.jar";
}
