/*
 * Opens the leaderboard from Home and from the game-over panel and checks Back returns to the
 * opener, then checks the four tabs (length or kill, week or all) against scores saved through
 * SPUtils and lists served by NetHandlersTest.serve, and finally the failure toast when the server
 * is stopped. loaded polls until the loading view goes, and shows compares both the adapter items
 * and their row views.
 */
package com.ixsavex.game.snake;

import static com.ixsavex.game.snake.GameRoundTest.text;
import static com.ixsavex.game.snake.GameRoundTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ixsavex.game.snake.activity.GameActivity;
import com.ixsavex.game.snake.host.GameServer;
import com.ixsavex.game.snake.module.net.entity.ScoreInfo;
import com.ixsavex.game.snake.module.util.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The leaderboard, opened from the start as a player does. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardTest {

    private static String top(AppDriver d) {
        // The simple class name lets the test compare activities without importing their classes.
        return d.top().getClass().getSimpleName();
    }

    /** Runs until the board's loading view hides (the cached lists are read off the main thread). */
    private static void loaded(AppDriver d) throws InterruptedException {
        // Up to 600 rounds of 50 looper steps and a 20 ms real sleep let the background read
        // finish before the assert below.
        for (int i = 0; i < 600 && d.find("loading_view") != null; i++) {
            d.run(50);
            Thread.sleep(20);
        }
        assertNull(d.find("loading_view"));
    }

    @Test
    public void opensFromHomeAndGameOverAndBackReturns() {
        AppDriver d = AppDriver.launch();
        d.tap("hv_leaderborad_iv", 500);
        assertEquals("LeaderBroadActivity", top(d));
        d.tap("rank_view_back", 500);
        assertEquals("HomeActivity", top(d));

        d.tap("hv_start_game", 500).tap("rule_view_back", 1000);
        ((GameActivity) d.top()).showGameOverView();
        d.run(500).tap("game_view_ranking", 500);
        assertEquals("LeaderBroadActivity", top(d));
        d.tap("back", 500);
        assertEquals("GameActivity", top(d));
    }

    /** Title, own score and rows ("name score", best first) of the shown tab; the own row is marked. */
    private static void shows(AppDriver d, String title, int self, String rows) throws InterruptedException {
        loaded(d);
        assertEquals(title, text(d, "rank_view_title_kill"));
        assertEquals(self + "", text(d, "self_score"));
        assertNull(d.find("leader_broad_placeholder_area"));
        ListView list = (ListView) d.find("rank_view_listview");
        StringBuilder shown = new StringBuilder();
        // Each item becomes "nickname score", joined by commas, in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ScoreInfo info = (ScoreInfo) list.getAdapter().getItem(i);
            shown.append(i == 0 ? "" : ",").append(info.nickname).append(' ').append(info.score);
            // Rows named 游客 get the yellow background and all others the white one.
            View row = list.getAdapter().getView(i, null, list).findViewById(R.id.rank_list_item);
            assertEquals(info.nickname.equals("游客") ? R.drawable.shape_rect_corner_6_bg_yellow
                    : R.drawable.shape_rect_corner_6_bg_white, shadowOf(row.getBackground()).getCreatedFromResId());
        }
        assertEquals(rows, shown.toString());
    }

    @Test
    public void tabsShowOwnScoreAndMergedSortedList() throws Exception {
        AppDriver d = AppDriver.launch();
        SPUtils sp = SPUtils.getInstance(d.top());
        // All-time length 500 and kill 7, weekly length 300 and kill 4, so each tab's own score
        // can be told apart.
        sp.put("LENGTH", 500);
        sp.saveWeekScore("LENGTH", 300);
        sp.put("KILL", 7);
        sp.saveWeekScore("KILL", 4);
        // One body answers every request with all four lists.
        HttpServer server = NetHandlersTest.serve("{\"code\":200,\"data\":{"
                + "\"kill_top_list\":[{\"id\":\"a\",\"nickname\":\"Ann\",\"score\":9}],"
                + "\"length_top_list\":[{\"id\":\"b\",\"nickname\":\"Bob\",\"score\":900}],"
                + "\"challenge_kill_top_list\":[{\"id\":\"c\",\"nickname\":\"Cat\",\"score\":5}],"
                + "\"challenge_length_top_list\":[{\"id\":\"e\",\"nickname\":\"Eve\",\"score\":100}]}}");
        try {
            d.tap("hv_leaderborad_iv", 500);
            assertTrue(d.find("rank_view_length_rank").isSelected() && d.find("rank_type_week").isSelected());
            // The default tab is length and week: the own weekly 300 is merged with the challenge
            // length list and sorted above Eve's 100.
            shows(d, "长度", 300, "游客 300,Eve 100");
            d.tap("rank_view_kill_rank", 500);
            assertTrue(d.find("rank_view_kill_rank").isSelected() && !d.find("rank_view_length_rank").isSelected());
            // Kill and week merge the own weekly 4 with the challenge kill list, so Cat's 5 comes
            // first.
            shows(d, "击杀", 4, "Cat 5,游客 4");
            d.tap("rank_type_all", 500);
            assertTrue(d.find("rank_type_all").isSelected() && !d.find("rank_type_week").isSelected());
            // The all tab uses the plain lists and the all-time scores: Ann's 9 above the own 7.
            shows(d, "击杀", 7, "Ann 9,游客 7");
            d.tap("rank_view_length_rank", 500);
            shows(d, "长度", 500, "Bob 900,游客 500");
        } finally {
            // The server is always restored, so later tests can reach GameServer again.
            NetHandlersTest.restore(server);
        }
    }

    @Test
    public void unreachableServerToastsAndHidesLoading() throws Exception {
        AppDriver d = AppDriver.launch();
        // With GameServer stopped, the request fails; the loading view must still hide, a toast
        // must show and the list view must stay in place.
        GameServer.stop();
        try {
            d.tap("hv_leaderborad_iv", 500);
            loaded(d);
            d.run(100);
            assertEquals("Fail to load LeaderBoard..", toast());
            assertNotNull(d.find("rank_view_listview"));
        } finally {
            GameServer.start();
        }
    }
}
