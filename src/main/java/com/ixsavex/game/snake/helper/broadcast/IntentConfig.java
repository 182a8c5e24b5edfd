/*
 * Intent extra key used to pass a wx access token.
 */
package com.ixsavex.game.snake.helper.broadcast;

public class IntentConfig {
    public final static String WX_ACCESS_TOKEN = "access_token";
}
