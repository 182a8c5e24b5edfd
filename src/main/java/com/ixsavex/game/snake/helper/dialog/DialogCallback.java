/*
 * Two no-argument callbacks: one for cancel clicks, one for confirm clicks.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface DialogCallback {
    void onClickCancel();

    void onClickSure();
}
