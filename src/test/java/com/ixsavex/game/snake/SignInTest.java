/*
 * Drives the app through its home, drawer, leaderboard, coin shop and game screens with AppDriver,
 * and checks that each sign-in entry leaves the top activity signed in with a non-visitor nickname
 * on screen. The helper assertSignedIn compares the user stored by LoginHelper with a view's text,
 * so the shown name and the stored login must agree. A second launch inside one test reuses
 * whatever LoginHelper saved, which is how the user, coins and skins are checked across a restart.
 */
package com.ixsavex.game.snake;

import static com.ixsavex.game.snake.GameRoundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixsavex.game.snake.activity.BaseActivity;
import com.ixsavex.game.snake.activity.GameActivity;
import com.ixsavex.game.snake.module.home.skin.UserSkinManager;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.util.NativeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Signed in with a vivo account, not the visitor, and shows its nickname at {@code id}. */
    private static void assertSignedIn(AppDriver d, String id) {
        assertTrue(((BaseActivity) d.top()).isSignedIn());
        String nick = LoginHelper.getLoginUser().nickname;
        // Excluding the visitor nickname keeps a view that still shows the visitor name from
        // passing as signed in.
        assertNotEquals(LoginHelper.getVisitorNick(), nick);
        assertEquals(nick, text(d, id));
    }

    @Test
    public void drawerHeaderSignsInAndALaterHomeKeepsTheUser() {
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 500);
        // The signed-out check right after the privacy dialog shows that the drawer tap signs in,
        // not the launch.
        assertFalse(((BaseActivity) d.top()).isSignedIn());
        d.tap("hv_menu_iv", 500).tap("hpnhn_user_name", 500);
        assertSignedIn(d, "hpnhn_user_name");
        assertSignedIn(d, "hv_user_name");
        // The fresh launch must read the saved login, so the home name still matches the signed-in
        // user.
        d = AppDriver.launch();
        assertSignedIn(d, "hv_user_name");
    }

    @Test
    public void leaderboardButtonSignsInAndShowsTheNickname() {
        AppDriver d = AppDriver.launch().tap("hv_leaderborad_iv", 1000).tap("sign_in_tv", 500);
        assertSignedIn(d, "sign_in_tv");
    }

    @Test
    public void buyCoinLoginRowSignsInOnHome() {
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 500).tap("hv_menu_iv", 500)
                .tap("hpnhn_buy", 500).tap("buy_coin_2", 500);
        assertSignedIn(d, "hpnhn_user_name");
    }

    @Test
    public void buyCoinLoginRowSignsInInARound() {
        AppDriver d = AppDriver.launch();
        // GameActivity is started from the home activity, and the driver runs 1000 ms so it is on
        // top before the cast.
        GameActivity.gotoActivity(d.top());
        d.run(1000);
        ((GameActivity) d.top()).showBuyCoinView();
        d.run(500).tap("buy_coin_2", 500);
        // Only the flag is checked here, since no nickname view is read in the round.
        assertTrue(((BaseActivity) d.top()).isSignedIn());
    }

    @Test
    public void exitConfirmedByTheSdkFinishesHome() {
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 500);
        Activity home = d.top();
        d.tap("back", 500);
        // Back alone must not finish home; only the exit dialog's confirm button does.
        assertFalse(home.isFinishing());
        d.tap("dialog_exit_sure_bt", 500);
        assertTrue(home.isFinishing());
    }

    @Test
    public void secondLaunchKeepsTheVisitorsCoinsAndSkins() {
        AppDriver.launch();
        String uid = LoginHelper.getUid();
        int skin = NativeData.LEVEL_1_LOCKED_SKINS[0];
        LoginHelper.updateCoin(777);
        List<Integer> skins = LoginHelper.getSkins();
        // The list from getSkins is changed and passed back to saveSkins; the second launch must
        // load it into UserSkinManager.
        skins.add(skin);
        LoginHelper.saveSkins(skins);
        AppDriver.launch();
        // A non-empty uid keeps two empty strings from passing the equality check.
        assertFalse(uid.isEmpty());
        assertEquals(uid, LoginHelper.getUid());
        assertEquals(777, LoginHelper.getCoin());
        assertTrue(UserSkinManager.getInstance().mSkinIds.contains(skin));
    }
}
