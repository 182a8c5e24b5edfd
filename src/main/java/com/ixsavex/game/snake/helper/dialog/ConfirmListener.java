/*
 * Callback reporting a single yes-or-no outcome as a boolean.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface ConfirmListener {
    void onConfirm(boolean isConfirmed);
}
