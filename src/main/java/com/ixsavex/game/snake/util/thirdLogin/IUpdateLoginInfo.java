/*
 * Login result callback: uid and token on success, a message on failure.
 */
package com.ixsavex.game.snake.util.thirdLogin;

public interface IUpdateLoginInfo {
    void onSuccess(String uid, String token);

    void onFail(String errMsg);
}
