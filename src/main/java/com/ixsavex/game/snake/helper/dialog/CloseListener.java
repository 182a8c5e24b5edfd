/*
 * Callback with one no-argument method, invoked when something closes.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface CloseListener {
    void onClose();
}
