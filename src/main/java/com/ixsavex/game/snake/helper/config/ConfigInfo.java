package com.ixsavex.game.snake.helper.config;

import java.util.ArrayList;

/**
 * Game config, filled by Gson from the "data" object of the config reply. The skins are parsed
 * separately from its "skins" array into skinInfos.
 */
public class ConfigInfo {
    public String share_url;
    public String share_logo_url;
    public String share_text;
    public String share_title;
    public int xiaomi_ad_times;
    /**
     * Empty until a config is parsed; never null.
     */
    public ArrayList<SkinConfig> skinInfos = new ArrayList<>();
}
