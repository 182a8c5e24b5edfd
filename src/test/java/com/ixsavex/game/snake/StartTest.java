/*
 * Launches the app once and checks that it lands on HomeActivity with LoginHelper's visitor
 * nickname in hv_user_name; the non-empty check stops two empty names from matching.
 */
package com.ixsavex.game.snake;

import static com.ixsavex.game.snake.GameRoundTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ixsavex.game.snake.activity.HomeActivity;
import com.ixsavex.game.snake.module.login.LoginHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesHomeWithTheVisitorsName() {
        AppDriver driver = AppDriver.launch();
        assertTrue(driver.top() instanceof HomeActivity);
        String nick = text(driver, "hv_user_name");
        assertEquals(LoginHelper.getVisitorNick(), nick);
        assertFalse(nick.isEmpty());
    }
}
