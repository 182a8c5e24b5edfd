/*
 * Action string constants for the sid error and wx auth success broadcasts.
 */
package com.ixsavex.game.snake.helper.broadcast;

public class BroadcastConfig {
    public static final String ACTION_SID_ERROR = "sid_error";
    public static final String ACTION_WX_AUTH_SUCCESS = "wx_auth_success";
}
