/*
 * Shared integer constants: a server data error code and no/yes config flags.
 */
package com.ixsavex.game.snake.base;

public class BaseConfig {
    //服务器返回数据异常
    public static final int ERROR_SERVER_RETURN_DATA = 10000;
    public static final int CONFIG_NO                       = 0;
    public static final int CONFIG_YES                      = 1;


}
