/*
 * Plain holder for one player's name, score (kept as text) and avatar URI.
 */
package com.ixsavex.game.snake.bean;

import android.net.Uri;

public class Sco {
    public String playerName;
    public String playerScore;
    public Uri avatarUri;

}
