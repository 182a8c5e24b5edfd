package com.ixsavex.game.snake.module.net.entity;

/**
 * The player's share code and link, and the coins earned by sharing.
 */
public class UserShareInfo {
    public String share_code;
    public String share_link;
    public int today_reward;
    public int total_reward;
}
