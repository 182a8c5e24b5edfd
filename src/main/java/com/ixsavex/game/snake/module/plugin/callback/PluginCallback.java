/*
 * Single-method listener that BaseInvokeHandler calls with an int code and a text message taken
 * from a proxied call.
 */
package com.ixsavex.game.snake.module.plugin.callback;

public interface PluginCallback {
    void onResult(int code, String message);
}
