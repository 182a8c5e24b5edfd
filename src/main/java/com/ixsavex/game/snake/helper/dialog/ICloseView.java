/*
 * Lets a view register a listener for its close event.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface ICloseView {

    void registerOnCloseListener(CloseListener closeListener);

}
