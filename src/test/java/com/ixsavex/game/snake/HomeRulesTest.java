/*
 * Checks the rules behind Home's jobs: an unaccepted privacy panel comes back on the next launch,
 * earned level skins are granted one per return to Home in rising order, a round with no skin
 * chosen takes the first owned one, coins changed during a round show on return, and the settings
 * start from their defaults. The round helper plays a short game and comes back, so each call is
 * one return to Home.
 */
package com.ixsavex.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that Home's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    /** Starts a round and comes back to Home. */
    static AppDriver round(AppDriver d) {
        d.tap("hv_start_game", 300);
        // The guide shows only on the first Play, so it is closed only if present.
        if (d.find("rule_view_back") != null) {
            d.tap("rule_view_back", 300);
        }
        // Finishing GameActivity and running on lets Home resume and run its checks.
        d.top().finish();
        return d.run(500);
    }

    @Test
    public void privacyNotConfirmedShowsAgain() {
        AppDriver d = AppDriver.launch().tap("back", 300);
        assertNotNull(d.find("tv_privacy_sure")); // Back does not close it
        // No exit dialog opens while the privacy panel is up.
        assertNull(d.find("dialog_exit_sure_bt"));
        // Relaunching without accepting shows the panel again.
        d.top().finish();
        assertNotNull(AppDriver.launch().find("tv_privacy_sure"));
    }

    @Test
    public void earnedLevelsAreOfferedOnePerReturnLowestFirst() {
        AppDriver d = HomeJobsTest.home();
        // A best of 25000 earns more than one level, but each return offers only one: first skin
        // 18, then skin 7, while skin 1 is not yet granted.
        SPUtils.getInstance(d.top()).put("LENGTH", 25000);
        round(d).tap("game_confirm", 300);
        assertTrue(LoginHelper.getSkins().contains(18));
        assertFalse(LoginHelper.getSkins().contains(7));
        round(d).tap("game_confirm", 300);
        assertTrue(LoginHelper.getSkins().contains(7));
        assertFalse(LoginHelper.getSkins().contains(1));
    }

    @Test
    public void roundWithoutSkinInUseTakesFirstOwned() {
        AppDriver d = HomeJobsTest.home();
        // -1 means no skin is in use before any round has been played.
        assertEquals(-1, SkinConfig.getInUserSkinId());
        round(d);
        assertEquals((int) LoginHelper.getSkins().get(0), SkinConfig.getInUserSkinId());
    }

    @Test
    public void coinsEarnedElsewhereShowOnReturn() {
        AppDriver d = HomeJobsTest.home();
        d.tap("hv_start_game", 300).tap("rule_view_back", 300);
        // Coins change while GameActivity is on top, so Home must refresh them when it resumes.
        LoginHelper.updateCoin(1234);
        d.top().finish();
        assertEquals("1234", ((TickerView) d.run(300).tap("hv_menu_iv", 500).find("hpnhn_coin")).getText());
    }

    @Test
    public void settingsStartWithSoundOnAndWheelLeft() {
        AppDriver d = HomeJobsTest.home();
        HomeJobsTest.menu(d, "nav_setting");
        // Both sounds start on and the wheel starts on the left.
        assertTrue(d.find("setting_bg_voice_tv").isSelected());
        assertTrue(d.find("setting_game_voice_tv").isSelected());
        assertTrue(d.find("operate_pref_left_tx").isSelected());
        assertFalse(d.find("operate_pref_right_tv").isSelected());
    }
}
