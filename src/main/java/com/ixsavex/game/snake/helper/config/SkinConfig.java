/*
 * Skin entry filled by Gson from the config's skins array; the selected skin is stored under the
 * skin_id preference.
 */
package com.ixsavex.game.snake.helper.config;

import com.ixsavex.game.snake.helper.pref.GamePrefUtil;

public class SkinConfig {
    public int skin_id;
    public String name;
    public String ename;
    public String imgurl;
    public String headimgurl;
    public int cost;

    public boolean isSkinInUse() {
        // With no skin_id stored, skin 16 counts as in use, while getInUserSkinId returns -1 in
        // the same case.
        int id = GamePrefUtil.getInstance().getInt("skin_id", 16);
        return id == skin_id;
    }

    public void setSkinUsed(boolean use) {
        GamePrefUtil.getInstance().setInt("skin_id", use ? skin_id : -1);
    }

    public static int getInUserSkinId() {
        return GamePrefUtil.getInstance().getInt("skin_id",-1);
    }

    public static void resetInUserSkinId() {
        GamePrefUtil.getInstance().setInt("skin_id",-1);
    }
}
