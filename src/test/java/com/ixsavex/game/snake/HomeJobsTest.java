/*
 * Drives the launcher flow with AppDriver, tapping views by id name, and checks each Home job: the
 * privacy panel, the skin grid, starting a round through the rule guide, the drawer's rules, rate
 * and settings items, the coin header with its buy panel, level unlocks from the best length, and
 * how Back unwinds overlays. The helpers home, menu, rateOpensStore and cell are shared with
 * HomeRulesTest. What the taps save is read back directly from SPUtils, GamePrefUtil and
 * LoginHelper.
 */
package com.ixsavex.game.snake;

import static com.ixsavex.game.snake.GameRoundTest.text;
import static com.ixsavex.game.snake.GameRoundTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixsavex.game.snake.activity.GameActivity;
import com.ixsavex.game.snake.helper.config.ConfigManager;
import com.ixsavex.game.snake.helper.config.SkinConfig;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.robinhood.ticker.TickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** One test per Home job, driven from the launcher activity with taps. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /** Launches to Home and accepts the privacy panel. */
    static AppDriver home() {
        return AppDriver.launch().tap("tv_privacy_sure", 300);
    }

    /** Opens the drawer and taps a menu item. */
    static void menu(AppDriver d, String item) {
        // The drawer opens from the menu icon before its item can be tapped.
        d.tap("hv_menu_iv", 500).tap(item, 300);
    }

    /** Taps rate and checks that it opened this app's store page. */
    static void rateOpensStore(AppDriver d) {
        // The rate button is clicked directly, then the shadow application reports the activity it
        // asked to start.
        d.find("dialog_exit_rate_bt").performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is a market URI carrying this app's package id.
        assertEquals("market://details?id=com.ixsavex.game.snake", intent.getDataString());
        assertTrue(SPUtils.getInstance(d.top()).isRateOnStore());
    }

    static View cell(AppDriver d, int skinId) {
        // Finds the skin's index in the config list and returns the grid child at that index, so
        // the grid must list skins in config order; the loop has no bound, so an id not in the
        // list ends in an exception from get.
        List<SkinConfig> skins = ConfigManager.getInstance().getAllSkins();
        for (int i = 0; ; i++) {
            if (skins.get(i).skin_id == skinId) {
                return ((GridView) d.find("skin_list_view")).getChildAt(i);
            }
        }
    }

    @Test
    public void privacyShowsOnFirstHomeOnly() {
        // After the privacy panel is accepted it is gone; finishing and relaunching shows it does
        // not come back, so the acceptance is kept.
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 300);
        assertNull(d.find("tv_privacy_sure"));
        d.top().finish();
        d.run(100);
        assertNull(AppDriver.launch().find("tv_privacy_sure"));
    }

    @Test
    public void skinStripMarksOwnedAndInUse() {
        AppDriver d = home();
        GridView grid = (GridView) d.find("skin_list_view");
        List<Integer> owned = LoginHelper.getSkins();
        // The grid holds 18 cells, and the owned label shows exactly on the skins the user owns.
        assertEquals(18, grid.getChildCount());
        for (SkinConfig skin : ConfigManager.getInstance().getAllSkins()) {
            assertEquals(owned.contains(skin.skin_id), cell(d, skin.skin_id).findViewById(R.id.skin_own_tx).isShown());
        }
        // The second owned skin is picked, so the pick differs from an index-0 default.
        View pick = cell(d, owned.get(1));
        grid.performItemClick(pick, grid.indexOfChild(pick), 0);
        d.run(100);
        // The pick is stored under skin_id in GamePrefUtil.
        assertEquals((int) owned.get(1), GamePrefUtil.getInstance().getInt("skin_id", -1));
        // Only the picked cell shows the in-use mark.
        for (int i = 0; i < 18; i++) {
            assertEquals(grid.getChildAt(i) == pick, grid.getChildAt(i).findViewById(R.id.skin_in_use_image).isShown());
        }
        // Tapping skin 5 gives the unlock toast asserted below.
        grid.performItemClick(cell(d, 5), grid.indexOfChild(cell(d, 5)), 0);
        d.run(100);
        assertEquals("Reach a length of 50000 to unlock this skin", toast());
    }

    @Test
    public void playShowsGuideFirstThenStartsRounds() {
        AppDriver d = home();
        // The user name is read before play so it can be matched with what the round saves.
        String name = text(d, "hv_user_name");
        d.tap("hv_start_game", 500);
        // The first Play opens the rule guide, which has two pages.
        assertEquals(2, ((ViewPager) d.find("rule_view_viewpager")).getAdapter().getCount());
        // Back from the guide goes on into GameActivity, and the name is saved under name in
        // GamePrefUtil.
        d.tap("rule_view_back", 500);
        assertTrue(d.top() instanceof GameActivity);
        assertEquals(name, GamePrefUtil.getInstance().getString("name", null));
        d.top().finish();
        // A second Play goes straight to GameActivity without the guide.
        assertTrue(d.run(300).tap("hv_start_game", 500).top() instanceof GameActivity);
    }

    @Test
    public void drawerRulesShowsGuideUntilBack() {
        AppDriver d = home();
        menu(d, "nav_rule");
        assertNotNull(d.find("rule_view_viewpager"));
        d.tap("back", 300);
        assertNull(d.find("rule_view_viewpager"));
    }

    @Test
    public void drawerRateOpensStorePage() {
        AppDriver d = home();
        // Back on the rate dialog closes it without an exit button being left behind.
        menu(d, "nav_score");
        d.tap("back", 300);
        assertNull(d.find("dialog_exit_rate_bt"));
        assertNull(d.find("dialog_exit_sure_bt"));
        menu(d, "nav_score");
        // Cancel also closes it and leaves the store flag unset.
        d.tap("dialog_exit_cancel_bt", 300);
        assertNull(d.find("dialog_exit_rate_bt"));
        assertFalse(SPUtils.getInstance(d.top()).isRateOnStore());
        menu(d, "nav_score");
        rateOpensStore(d);
        // After rating, the dialog closes itself.
        assertNull(d.run(300).find("dialog_exit_rate_bt"));
    }

    @Test
    public void drawerSettingsAreKeptAndPlaceTheWheel() {
        AppDriver d = home();
        menu(d, "nav_setting");
        // Both sound switches are turned off and the wheel is set to the right.
        d.tap("setting_bg_voice_tv", 100).tap("setting_game_voice_tv", 100).tap("operate_pref_right_tv", 100);
        d.tap("setting_close_bt", 300);
        assertNull(d.find("setting_close_bt"));
        // Reopening the settings shows all three choices were kept.
        menu(d, "nav_setting");
        assertFalse(d.find("setting_bg_voice_tv").isSelected());
        assertFalse(d.find("setting_game_voice_tv").isSelected());
        assertTrue(d.find("operate_pref_right_tv").isSelected());
        // A round started afterwards aligns the wheel view to the parent's right edge.
        d.tap("setting_close_bt", 300).tap("hv_start_game", 300).tap("rule_view_back", 500);
        RelativeLayout.LayoutParams wheel = (RelativeLayout.LayoutParams) d.find("main_roulette_view").getLayoutParams();
        assertTrue(wheel.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] != 0);
    }

    @Test
    public void headerShowsCoinsAndEachBuyButtonCloses() {
        AppDriver d = home().tap("hv_menu_iv", 500);
        // The header's coin ticker shows the coin count LoginHelper holds.
        assertEquals(String.valueOf(LoginHelper.getCoin()), ((TickerView) d.find("hpnhn_coin")).getText());
        // buy_coin_1 is reached from the coin ticker and the others from the buy button; each tap
        // of the named button must leave the buy panel closed.
        for (String button : new String[]{"game_over_view_close_iv", "buy_coin_1", "buy_coin_3", "buy_coin_4"}) {
            d.tap(button.equals("buy_coin_1") ? "hpnhn_coin" : "hpnhn_buy", 300).tap(button, 300);
            assertNull(d.find("buy_coin_1"));
        }
    }

    @Test
    public void bestLengthUnlocksLevelOnce() {
        AppDriver d = home().tap("hv_start_game", 300).tap("rule_view_back", 500);
        // A best length of 10000 is saved while a round is open, so it is seen when Home returns.
        SPUtils.getInstance(d.top()).put("LENGTH", 10000);
        d.top().finish();
        // Returning Home offers the level; confirming grants skin 18 and the grid marks it owned.
        d.run(500).tap("game_confirm", 300);
        assertNull(d.find("game_confirm"));
        assertTrue(LoginHelper.getSkins().contains(18));
        assertTrue(cell(d, 18).findViewById(R.id.skin_own_tx).isShown());
        // A later round and return offers nothing more, so the level is granted once.
        d.tap("hv_start_game", 500).top().finish();
        assertNull(d.run(500).find("game_confirm"));
    }

    @Test
    public void backClosesOverlayThenDrawerThenOffersExit() {
        AppDriver d = home();
        // The rule overlay is opened from the drawer, and then the drawer is opened again over it.
        menu(d, "nav_rule");
        DrawerLayout drawer = (DrawerLayout) d.tap("hv_menu_iv", 500).find("drawer_layout");
        // The first Back closes only the overlay and leaves the drawer open; the next one closes
        // the drawer.
        d.tap("back", 300);
        assertNull(d.find("rule_view_viewpager"));
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        d.tap("back", 500);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // With nothing left open, Back offers exit; cancel closes that dialog, and a further Back
        // offers it again with a rate button that opens the store.
        d.tap("back", 300).tap("dialog_exit_cancel_bt", 300);
        assertNull(d.find("dialog_exit_sure_bt"));
        rateOpensStore(d.tap("back", 300));
    }
}
