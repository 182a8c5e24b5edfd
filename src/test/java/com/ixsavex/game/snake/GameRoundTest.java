/*
 * Plays a game round end to end under Robolectric through AppDriver: each test launches the
 * program, accepts privacy and starts a round from Home, then lets program time pass. To set up a
 * scene, it writes fields of the surface view's snakes, AIs and food through reflection. The
 * helpers find those objects by field name on the view with id main_snake_surface_view, so a
 * renamed field fails at run time, not at compile time. The tests check the HUD, wheel steering,
 * boosting, shields, eating and kills, the rank list, game over, revive and leaving with Back.
 */
package com.ixsavex.game.snake;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.*;
import android.widget.*;
import com.ixsavex.game.snake.activity.*;
import com.ixsavex.game.snake.helper.pref.GamePrefUtil;
import com.ixsavex.game.snake.module.game.*;
import com.ixsavex.game.snake.module.game.food.*;
import com.ixsavex.game.snake.module.game.snake.*;
import com.ixsavex.game.snake.module.game.util.*;
import com.ixsavex.game.snake.module.login.LoginHelper;
import com.ixsavex.game.snake.module.util.*;
import com.ixsavex.game.snake.ui.GameRankView;
import com.robinhood.ticker.TickerView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import java.util.ArrayList;
import java.util.Random;

/** Each job of a round, run from the start: launch, Home's Play, then program time. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundTest {

    /** Starts the program and a round as a new player does, with no game over counted. */
    static AppDriver startRound() {
        // Accepting privacy, pressing Play and closing the rule view, each followed by 100 ms,
        // leaves the round running with the player's snake in place.
        return AppDriver.launch().tap("tv_privacy_sure", 100).tap("hv_start_game", 100).tap("rule_view_back", 100);
    }

    /**
     * Reads a private field of the top activity's surface view by name; T comes from the caller's
     * variable, so a wrong type fails only at that assignment's cast.
     */
    static <T> T field(AppDriver d, String name) {
        return ReflectionHelpers.getField(d.top().findViewById(R.id.main_snake_surface_view), name);
    }

    static SnakeInfo player(AppDriver d) {
        return field(d, "snakeInfo");
    }

    static ArrayList<SnakeInfo> ais(AppDriver d) {
        return GameRoundTest.<AiManager>field(d, "aiManager").snakeAis;
    }

    /** Stages a snake: its body in a straight line behind a head at (x, y) that moves in direction dir. */
    static void place(SnakeInfo s, double x, double y, double dir) {
        // Body points lie point_space screen pixels apart, converted to GL units, so point i sits
        // i steps behind the head, against dir; for dir 0 it lands at (x - i*step, y).
        float step = CoordUtil.screenSize2GLSize(SnakeInfo.point_space);
        for (int i = 0; i < s.bodyInfo.pointArray.size(); i++) {
            PointInfo p = s.bodyInfo.pointArray.get(i);
            p.x = (float) (x - i * step * Math.cos(dir));
            p.y = (float) (y - i * step * Math.sin(dir));
            p.setPointsByDirection(s.bodyInfo.bodyGlWith, p.x, p.y, (float) dir);
        }
        // Setting both the current and the target direction keeps the snake from turning off dir,
        // and zeroing superFrameCount drops the large value that calmAis grants, so a staged snake
        // can die and kill.
        s.moveInfo.cur_direction = s.moveInfo.target_rad = (float) dir;
        s.snakeStatus.superFrameCount = 0;
    }

    /**
     * Moves every food item off the map but one, which goes to (x, y). Food that is being eaten
     * stops flying too, so that none respawns at random in the player's way.
     */
    static void putFood(AppDriver d, float x, float y) {
        // Only the first item of the first food kind stays on the map, so foods[0] must hold at
        // least one item.
        Food[] foods = ReflectionHelpers.getField(field(d, "foodFactory"), "foods");
        for (Food food : foods) {
            for (FoodInfo info : food.foodInfos) {
                info.x = -100;
                info.status = FoodInfo.STATUS_NORMAL;
            }
        }
        foods[0].foodInfos.get(0).x = x;
        foods[0].foodInfos.get(0).y = y;
    }

    /** Keeps the AIs from dying or killing, so that no wreck or kill changes the player's score. */
    static void calmAis(AppDriver d) {
        for (SnakeInfo ai : ais(d)) {
            // 1 << 20 is 1048576 frames, far more than the few seconds that a test runs.
            ai.snakeStatus.superFrameCount = 1 << 20;
        }
    }

    /** Lets the player run into the right border, and waits for what game over shows. */
    static void dieAtBorder(AppDriver d) {
        calmAis(d);
        // The head starts 0.2 GL units left of the right border and heads right (direction 0), so
        // 600 ms carries it across.
        place(player(d), CollisionUtil.rightBorder - 0.2, 0, 0);
        d.run(600);
    }

    static String text(AppDriver d, String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    static int hudLength(AppDriver d) {
        // Strips every non-digit, so a label of some prefix followed by 31 parses as 31.
        return Integer.parseInt(text(d, "snake_length_tx").replaceAll("\\D", ""));
    }

    static String toast() {
        // Reads the text from the toast's own layout view, the TextView with id toast_text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    static void touch(View v, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the coordinates are taken relative to
        // the view that receives the event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void roundStartShowsHudWheelOnChosenSideAndShields() {
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 100);
        GamePrefUtil.getInstance().setBoolean("is_operate_left", false); // Settings' right-hand choice
        LoginHelper.updateShield(2);
        d.tap("hv_start_game", 100).tap("rule_view_back", 300);
        assertEquals(player(d).getLength(), hudLength(d));
        assertEquals(str(R.string.kill) + 0, text(d, "snake_kill_tx"));
        assertEquals("1000", ((TickerView) d.find("giv_coin")).getText());
        RouletteView wheel = (RouletteView) d.find("main_roulette_view");
        // With the right-hand choice, the wheel sits flush with the screen's right edge, its
        // centre lies xo pixels in from its left edge, and the speed-up button stays to its left.
        assertEquals(ScreenUtil.getScreenWidth(), wheel.getRight());
        assertEquals(wheel.getLeft() + RouletteView.xo, wheel.getCenterX());
        assertTrue(d.find("main_speedup_bt").getRight() < wheel.getLeft());
        assertEquals("2", text(d, "shield_count"));
    }

    @Test
    public void fingerSteersFromTheWheelCentreAndTheKnobFollows() {
        AppDriver d = startRound();
        RouletteView wheel = (RouletteView) d.find("main_roulette_view");
        View root = d.top().getWindow().getDecorView();
        float x = wheel.getCenterX();
        // The test treats getCenterY as counted up from the screen's bottom, hence the subtraction
        // from the screen height.
        float y = ScreenUtil.getScreenHeight() - wheel.getCenterY() - 100; // 100 px above the centre
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x, y);
        float knobY = ReflectionHelpers.getField(wheel, "yi"); // pushed up to the ring
        // A finger 100 px up pulls the knob straight up, but no farther than ro - ri - 10 from yo.
        assertEquals(RouletteView.yo - (RouletteView.ro - RouletteView.ri - 10), knobY, 1e-3);
        SnakeInfo s = player(d);
        float y0 = s.bodyInfo.getHeadPoint().y;
        d.run(400);
        // Straight up on screen gives direction PI/2 and a growing GL y, so GL y points up while
        // screen y points down.
        assertEquals(Math.PI / 2, s.moveInfo.cur_direction, 1e-4);
        assertTrue(s.bodyInfo.getHeadPoint().y > y0 + 0.1);
        touch(root, MotionEvent.ACTION_UP, x, y);
        // Lifting the finger puts the knob back at the centre yo.
        assertEquals(RouletteView.yo, (float) ReflectionHelpers.getField(wheel, "yi"), 1e-3);
    }

    @Test
    public void speedUpWhileHeldAboveFiveNodesShedsLength() {
        AppDriver d = startRound();
        putFood(d, -100, 0); // so that only boosting changes the length
        calmAis(d);
        SnakeInfo s = player(d);
        s.bodyInfo.initBodyPoints(SnakeFactory.getBodyPoints(s, 0, 0, 5)); // forgets what it ate before
        s.snakeStatus.foodCount = 0;
        View button = d.find("main_speedup_bt");
        // At 5 nodes a press leaves speedRate at 1, because boosting needs more than five nodes.
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(1, s.snakeStatus.speedRate);
        for (int i = 0; i < 6; i++) {
            // Here six wrecks take the body from 5 to 8 nodes.
            s.doEatWreck();
        }
        int length = s.getLength();
        assertEquals(8, s.bodyInfo.getBodyCount());
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(2, s.snakeStatus.speedRate);
        // 600 ms of boosting lowers the length and costs exactly one node, from 8 to 7.
        d.run(600);
        assertTrue(s.getLength() < length);
        assertEquals(7, s.bodyInfo.getBodyCount());
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1, s.snakeStatus.speedRate);
    }

    @Test
    public void shieldSpendsOneAndWarnsWhenNoneLeft() {
        AppDriver d = AppDriver.launch().tap("tv_privacy_sure", 100);
        LoginHelper.updateShield(1);
        d.tap("hv_start_game", 100).tap("rule_view_back", 100).tap("main_shield_bt", 100);
        assertTrue(player(d).isShieldOn);
        assertEquals(0, LoginHelper.getShield());
        assertEquals("0", text(d, "shield_count"));
        // Spending the only shield turns it on, leaves 0 in store and shows the open hint.
        assertEquals(str(R.string.open_shield_hint), toast());
        int toasts = ShadowToast.shownToastCount();
        // A tap while the shield is on shows no further toast.
        d.tap("main_shield_bt", 100);
        assertEquals(toasts, ShadowToast.shownToastCount());
        player(d).isShieldOn = false; // used up, as a collision does
        d.tap("main_shield_bt", 100);
        // With the shield off and none in store, a tap shows the warning instead.
        assertEquals(str(R.string.no_shield_hint), toast());
    }

    @Test
    public void snakeEatsFoodAndWrecksKillsAnAiAndTheAiComesBack() {
        AppDriver d = startRound();
        SnakeInfo s = player(d);
        PointInfo head = s.bodyInfo.getHeadPoint();
        putFood(d, head.x + 0.1f, 0);
        calmAis(d); // but for the one placed below
        SnakeInfo ai = ais(d).get(0);
        place(ai, head.x - 0.1, 0.06, -Math.PI / 2); // its head lands on the player's body
        // Within 300 ms the player eats the food, the AI dies on the player's body, which counts
        // as the player's kill, and the player eats the AI's wreck, as the three sounds show.
        d.run(300);
        assertEquals(str(R.string.kill) + 1, text(d, "snake_kill_tx"));
        assertTrue(hudLength(d) > 30);
        SoundPool sounds = ReflectionHelpers.getField(VoiceUtil.getInstance(), "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.killing));
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.jewel)); // food
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.eat)); // wreck
        assertTrue(!ai.snakeStatus.isAlive);
        // After 2500 ms more, the same SnakeInfo object is alive again, so a respawn reuses it.
        d.run(2500);
        assertTrue(ai.snakeStatus.isAlive);
    }

    @Test
    public void topTenFillsWithoutReorderingTheRoundAndTodaysBestComesFromTheServer() {
        AppDriver d = startRound();
        player(d).snakeStatus.superFrameCount = 1 << 20; // keeps the player alive meanwhile
        // 1100 ms is enough for the rank list to refresh at least once.
        d.run(1100);
        ListView list = (ListView) d.find("game_rank_listview");
        assertEquals(10, list.getChildCount());
        ArrayList<SnakeInfo> all = field(d, "allSnakes");
        // allSnakes keeps the player at index 0, so subList(1, 3) hands the rank view two AIs.
        assertTrue(all.get(0) == player(d));
        GameRankView rank = ((GameInfoView) d.find("main_snake_game_info_view")).gameRankView;
        rank.refresh(new ArrayList<>(all.subList(1, 3))); // fewer snakes: only their rows stay
        assertEquals(2, list.getAdapter().getCount());
        d.run(1100); // the round's next refresh, with more snakes again
        assertEquals(10, list.getChildCount());
        TextView nick = (TextView) d.find("game_rank_today_nick_tx");
        // The "-" marker shows whether updateTodayBestInfo(1) rewrites the nick.
        nick.setText("-");
        rank.updateTodayBestInfo(1);
        d.run(300);
        assertEquals("", nick.getText().toString()); // the server has no best of today
    }

    @Test
    public void gameOverShowsScoresKeepsBestsAndItsButtonsLead() {
        // Registers a 60 s length for the bg music resource, so that ShadowMediaPlayer can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ixsavex.game.snake/" + R.raw.bg),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        AppDriver d = startRound();
        MediaPlayer music = ReflectionHelpers.getField(VoiceUtil.getInstance(), "mediaPlayer");
        dieAtBorder(d);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState()); // released, not only stopped
        int length = hudLength(d);
        assertEquals(String.valueOf(length), text(d, "game_over_view_length"));
        assertEquals("0", text(d, "game_over_view_kill"));
        SPUtils sp = SPUtils.getInstance(d.top());
        // The first round's length becomes both the best length and this week's LENGTH score.
        assertEquals(length, sp.getBestLengthScore());
        assertEquals(length, sp.getWeekScore("LENGTH"));
        ReflectionHelpers.setStaticField(FoodFactory.class, "random", new Random(1)); // Restart places food and snakes
        ReflectionHelpers.setStaticField(SnakeFactory.class, "random", new Random(1)); // alike each run, so it eats alike
        d.tap("game_over_view_restart_image", 50);
        // Restart removes the game over view, restarts the music and sets up a fresh 5-node snake.
        assertNull(d.find("game_over_view_length"));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(VoiceUtil.getInstance(), "mediaPlayer")).isPlaying());
        assertEquals(5, player(d).bodyInfo.getBodyCount());
        assertEquals(player(d).getLength(), hudLength(d));
        dieAtBorder(d);
        d.tap("game_over_view_restart_image", 300);
        dieAtBorder(d);
        // A Cancel on the rate dialog then lets the game over view show.
        assertNull(d.find("game_over_view_length")); // the third game over asks for a rating first
        d.tap("dialog_exit_cancel_bt", 300);
        assertEquals(String.valueOf(hudLength(d)), text(d, "game_over_view_length"));
        // Ranking opens LeaderBroadActivity; Back returns to the game over view, whose back image
        // leads to Home.
        d.tap("game_view_ranking", 500);
        assertTrue(d.top() instanceof LeaderBroadActivity);
        d.tap("back", 300).tap("game_over_view_back_image", 500);
        assertTrue(d.top() instanceof HomeActivity);
    }

    @Test
    public void reviveCostsCoinsKeepsTheLengthAndALongRoundUnlocksSkins() {
        AppDriver d = startRound();
        SnakeInfo s = player(d);
        // An 800-node body gives a length that the HUD shows as at least 10200 once the player
        // revives.
        s.bodyInfo.initBodyPoints(SnakeFactory.getBodyPoints(s, 0, 0, 800));
        putFood(d, -100, 0); // no length report yet: this game over is not the long one
        dieAtBorder(d);
        // The revive takes 200 coins from 1000 and keeps all 800 nodes.
        d.tap("game_over_view_revive_image", 300);
        assertEquals("800", ((TickerView) d.find("giv_coin")).getText());
        assertEquals(800, player(d).bodyInfo.getBodyCount());
        assertTrue(hudLength(d) >= 10200);
        dieAtBorder(d);
        d.tap("game_confirm", 300); // the unlock panel comes first, then the rate dialog
        d.tap("dialog_exit_cancel_bt", 300);
        assertEquals(String.valueOf(hudLength(d)), text(d, "game_over_view_length"));
        // After updateCoin(100), reviving opens the store instead, and closing the store returns
        // to the game over view.
        LoginHelper.updateCoin(100);
        d.tap("game_over_view_revive_image", 300);
        assertNotNull(d.find("game_store_title"));
        d.tap("game_over_view_close_iv", 300);
        assertNotNull(d.find("game_over_view_revive_image"));
        d.tap("game_over_view_back_image", 500);
        // After the long round, the skin cell that HomeJobsTest.cell finds at index 18 shows its
        // owned label.
        assertTrue(HomeJobsTest.cell(d, 18).findViewById(R.id.skin_own_tx).isShown());
    }

    @Test
    public void secondBackWithinTwoSecondsLeaves() {
        // The first Back only shows the exit hint and keeps GameActivity; the second comes about
        // 100 ms later, inside the two seconds, and returns to Home.
        AppDriver d = startRound().tap("back", 100);
        assertEquals(str(R.string.exit_game_again), toast());
        assertTrue(d.top() instanceof GameActivity);
        d.tap("back", 500);
        assertTrue(d.top() instanceof HomeActivity);
    }
}
