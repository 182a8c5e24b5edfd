/*
 * Extends the dialog callback with a separate rate-button outcome.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface ExitGameDialogCallback extends DialogCallback {

    void onClickRate();

}
