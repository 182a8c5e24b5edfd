package com.ixsavex.game.snake.util;

import android.content.Context;
import android.util.Log;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.net.entity.ScoreInfo;
import com.ixsavex.game.snake.module.net.handler.RankInfoHandler;
import com.ixsavex.game.snake.ui.RankManager;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardUtil {
    private static final String TAG = "Snake";
    /** RankView's all-time span; any other span asks for the weekly list. */
    private static final int TIME_SPAN_ALL_TIME = 5;
    /** The list that the last successful loadTopScores kept. */
    private static List<ScoreInfo> scoreBuffer = new ArrayList<>();

    public void upLoadScore(Context context, int kill, int length) {
        Log.d(TAG, "LeaderBoard  upload   kill: " + kill + ", length: " + length);
    }

    /**
     * Returns a new, mutable copy of the list that the last successful load kept. Success
     * callbacks read it at once, so it is the list of the load that they answer.
     */
    public static List<ScoreInfo> scoreBufferToScoreList() {
        return new ArrayList<>(scoreBuffer);
    }

    /**
     * Loads the server's top lists through RankManager and keeps the one for the board
     * leaderboardId (a leaderboard id string) and the time span timeSpan (RankView's span
     * constant), before the callback runs.
     */
    public void loadTopScores(String leaderboardId, int timeSpan, final Context context, LoadTopScoresCallback callback) {
        final boolean kill = leaderboardId.equals(context.getString(R.string.leaderboard_leaderboard_kill));
        final boolean allTime = timeSpan == TIME_SPAN_ALL_TIME;
        RankManager.getInstance().getServerRank(new RankInfoHandler.RankInfoCallback() {
            @Override
            public void onSuccess(RankInfoHandler.RankInfo info, String json) {
                if (kill) {
                    scoreBuffer = allTime ? info.totalKillArray : info.weekKillArray;
                } else {
                    scoreBuffer = allTime ? info.totalLengthArray : info.weekLengthArray;
                }
                callback.onLoadTopScoresSuccess(json);
            }

            @Override
            public void onError(String data) {
                callback.onLoadTopScoresFail(TAG, new Exception(data));
            }
        });
    }


    /**
     * Result of a top-score load: the scores string on success, a tag and the cause on failure.
     */
    public interface LoadTopScoresCallback {
        void onLoadTopScoresSuccess(String scores);

        void onLoadTopScoresFail(String tag, Exception e);
    }

    public interface LoadMoreScoresCallback {
        void onLoadMoreScoresFail(Exception e);
    }
}
