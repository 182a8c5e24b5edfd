package com.ixsavex.game.snake.util;

import android.content.Context;
import android.util.Log;

import com.ixsavex.game.snake.module.net.entity.ScoreInfo;

import java.util.ArrayList;
import java.util.List;

public class LeaderBoardUtil {
    private static final String TAG = "Snake";

    public void upLoadScore(Context context, int kill, int length) {
        Log.d(TAG, "LeaderBoard  upload   kill: " + kill + ", length: " + length);
    }

    /**
     * Returns a new, empty, mutable list on every call.
     */
    public static List<ScoreInfo> scoreBufferToScoreList() {
        List<ScoreInfo> list = new ArrayList<>();
        return list;
    }

    public void loadTopScores(String topScoreClass, int numScores, final Context context, LoadTopScoresCallback callback) {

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
