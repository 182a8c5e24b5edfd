package com.ixsavex.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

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
        String nick = ((TextView) driver.find("hv_user_name")).getText().toString();
        assertEquals(LoginHelper.getVisitorNick(), nick);
        assertFalse(nick.isEmpty());
    }
}
