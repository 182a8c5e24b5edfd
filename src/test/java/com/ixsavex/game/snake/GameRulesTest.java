/*
 * Checks single game rules on the real classes under Robolectric: heading turns in MoveInfo, food
 * and wreck growth in SnakeStatus, shield collisions and AI revival inside a running round, and
 * the bests that GameOverView writes through SPUtils. The round helpers startRound, calmAis,
 * player, ais, place, field and text come from GameRoundTest by static import. Each round test
 * starts its own round through AppDriver and advances it with run.
 */
package com.ixsavex.game.snake;

import static com.ixsavex.game.snake.GameRoundTest.*;
import static org.junit.Assert.*;

import android.app.Activity;
import com.ixsavex.game.snake.module.game.GameInfoView;
import com.ixsavex.game.snake.module.game.snake.*;
import com.ixsavex.game.snake.module.game.util.*;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.ixsavex.game.snake.ui.GameOverView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;
import java.util.Random;

/** The rules a round rests on: turning, growth, collisions, AI revival and the bests. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void headingTurnsTenDegreesAFrameTheShortWayAcrossZero() {
        MoveInfo move = new MoveInfo();
        // 350° and a 10° target are 20° apart one way and 340° the other; the first frame reaching
        // 360 (read as 0) shows the turn goes up, the short way.
        move.cur_direction = (float) Math.toRadians(350);
        move.setTargetDirection((float) Math.toRadians(10));
        move.moveByDirection(1);
        assertEquals(0, move.cur_direction, 1e-4); // 360 wraps to 0
        move.moveByDirection(1);
        assertEquals(Math.toRadians(10), move.cur_direction, 1e-4); // within a step: snaps
        // From 10° the target 300° lies 70° down and 290° up, so one 10° frame downward lands on
        // 0.
        move.setTargetDirection((float) Math.toRadians(300));
        move.moveByDirection(1);
        assertEquals(0, move.cur_direction, 1e-4);
    }

    @Test
    public void foodGrowsANodePerSixAndWrecksCarryTheRest() {
        SnakeStatus status = new SnakeStatus();
        // Five meals of 10 each return false; the sixth returns true and resets foodCount to 0.
        for (int i = 0; i < 5; i++) {
            assertFalse(status.eatFood2Increase(10));
        }
        assertTrue(status.eatFood2Increase(10));
        assertEquals(0, status.foodCount);
        // With 5 already banked, a wreck of 10 grows the snake and leaves 2 in foodCount.
        status.foodCount = 5;
        assertTrue(status.eatWreck2Increase(10));
        assertEquals(2, status.foodCount);
        // From that state a wreck of 5000 returns false.
        assertFalse(status.eatWreck2Increase(5000));
    }

    @Test
    public void shieldTurnsACollisionIntoAKillAndWithoutItThePlayerDies() {
        AppDriver d = startRound();
        calmAis(d); // but for the two placed below
        SnakeInfo s = player(d);
        // With the shield on, the first crossing is expected to kill the AI, spare the player and
        // use the shield up.
        s.isShieldOn = true;
        float x = s.bodyInfo.getHeadPoint().x;
        SnakeInfo ai = ais(d).get(0);
        // Heading π/2 at x just right of the player's head lays the AI's body across the player's
        // path at height 0.3.
        place(ai, x + 0.1, 0.3, Math.PI / 2); // its body lies across the player's way
        d.run(200);
        assertFalse(ai.snakeStatus.isAlive);
        assertTrue(s.snakeStatus.isAlive);
        assertFalse(s.isShieldOn);
        // A second AI placed the same way now meets a player without a shield, so the player dies;
        // the game-over kill count shows the one kill from the first crossing.
        ai = ais(d).get(1);
        place(ai, s.bodyInfo.getHeadPoint().x + 0.1, 0.3, Math.PI / 2);
        d.run(500);
        assertFalse(s.snakeStatus.isAlive);
        assertEquals("1", text(d, "game_over_view_kill"));
    }

    @Test
    public void deadAisComeBackClearOfTheBordersAndThePlayer() {
        AppDriver d = startRound();
        ReflectionHelpers.setField(field(d, "aiManager"), "r", new Random(1)); // the same draws each run
        for (SnakeInfo ai : ais(d)) {
            // Every AI is killed at once, so all of them go through revival together.
            ai.doDie();
        }
        // Polls in 50 steps of up to 3000 in total until every AI is alive again.
        for (int t = 0; t < 3000 && !ais(d).stream().allMatch(ai -> ai.snakeStatus.isAlive); t += 50) {
            d.run(50); // the heads are read before the revived bodies move on and reuse their points
        }
        // The border margin is 50 dip turned into GL units; the head must lie strictly inside all
        // four borders by that margin.
        float border = CoordUtil.screenSize2GLSize(ScreenUtil.dip2px(50));
        float warnY = CoordUtil.screenSize2GLSize(200);
        for (SnakeInfo ai : ais(d)) {
            // reviveArray entry 0 is read as the revived head.
            PointInfo head = ai.bodyInfo.reviveArray.get(0);
            assertTrue(head.x > CollisionUtil.leftBorder + border && head.x < CollisionUtil.rightBorder - border);
            assertTrue(head.y < CollisionUtil.topBorder - border && head.y > CollisionUtil.bottomBorder + border);
            // The revived head must also be at least 200 screen pixels, in GL units, away from the
            // player's head vertically.
            assertTrue(Math.abs(head.y - player(d).bodyInfo.getHeadPoint().y) >= warnY);
        }
    }

    @Test
    public void bestsRiseOnlyAndTheWeeklyOneIsKeptApart() {
        // Clearing the SPUtils singleton makes getInstance bind to this test's activity.
        ReflectionHelpers.setStaticField(SPUtils.class, "sInstance", null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        SPUtils sp = SPUtils.getInstance(activity);
        // An all-time best length of 500 is set before any round ends.
        sp.put("LENGTH", 500);
        // A round with 2 kills and length 300: 300 is below the best, so the best stays 500, while
        // the weekly length takes 300 and the kill best takes 2.
        new GameOverView(activity).setData(2, 300, 1, true);
        assertEquals(500, sp.getBestLengthScore());
        assertEquals(300, sp.getWeekScore("LENGTH"));
        assertEquals(2, sp.getInt("KILL", 0));
        // A lower second round leaves both weekly values at 300 and 2, so they only rise.
        new GameOverView(activity).setData(1, 200, 1, true);
        assertEquals(300, sp.getWeekScore("LENGTH"));
        assertEquals(2, sp.getWeekScore("KILL"));
    }
}
