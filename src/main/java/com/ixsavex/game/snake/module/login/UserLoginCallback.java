/*
 * Receives a login outcome; onLoginSuccess is given null when the server answered without user
 * data.
 */
package com.ixsavex.game.snake.module.login;

public interface UserLoginCallback {

    void onLoginSuccess(UserInfo userInfo);

    void onFail(String errMsg);
}
