package com.ixsavex.game.snake.module.net.entity;

/**
 * One leaderboard entry, as the server sends it in the rank lists.
 */
public class ScoreInfo {
    public String id;
    public String nickname;
    public String avatar;
    public int score;
}
