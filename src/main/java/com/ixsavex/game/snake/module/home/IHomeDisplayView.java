/*
 * Lifecycle contract for a home screen view: entering, exiting and refreshing.
 */
package com.ixsavex.game.snake.module.home;

public interface IHomeDisplayView {
    void onEnter();
    void onExit();
    void refresh();
}
