/*
 * Integer result codes 1 to 7 for share outcomes, the WX share finish and login outcomes. The
 * values are distinct, so one int can carry any of them.
 */
package com.ixsavex.game.snake.module.plugin.callback;

public class PluginCode {
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAIL = 2;
    public static final int SHARE_CANCEL = 3;
    public static final int WX_SHARE_FINISH = 4;
    public static final int LOGIN_SUCCESS = 5;
    public static final int LOGIN_REFUSE = 6;
    public static final int LOGIN_CANCEL = 7;
}
