/*
 * Lets a view register a listener for its confirm event.
 */
package com.ixsavex.game.snake.helper.dialog;

public interface IConfirmView {

    void registerOnConfirmListener(ConfirmListener confirmListener);

}
