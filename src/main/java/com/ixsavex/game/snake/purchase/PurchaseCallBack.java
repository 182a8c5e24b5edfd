/*
 * Reports a purchase outcome: onSuccess when it succeeded, onFail otherwise.
 */
package com.ixsavex.game.snake.purchase;

public interface PurchaseCallBack {
    void onSuccess();

    void onFail();
}
