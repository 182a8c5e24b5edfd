/*
 * Holds app-wide mutable settings on an enum singleton; by default both flags are false,
 * countDownSeconds is 5 and notifyType is 0.
 */
package com.ixsavex.game.snake.purchase;

public enum  CountDownConfig {
    INSTANCE;
    public boolean isOpenGiftDialog;
    public boolean isAutoConfirm;
    public int countDownSeconds;
    public int notifyType;

    CountDownConfig() {
        isOpenGiftDialog = false;
        isAutoConfirm = false;
        countDownSeconds = 5;
        notifyType = 0;
    }
}
