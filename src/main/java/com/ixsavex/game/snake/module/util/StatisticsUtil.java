/*
 * Sends analytics events to Umeng through one shared instance. logEvent hands each call to a
 * private single-thread executor. MobclickAgent.onEvent therefore runs off the caller's thread,
 * and events go out one at a time in the order they were logged. The EVENT_ constants are the
 * event ids callers pass in.
 */
package com.ixsavex.game.snake.module.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatisticsUtil {
    private static final String TAG = "StatisticsUtil";

    /**
     * Has one worker thread, so queued events are never sent at the same time.
     */
    private ExecutorService singleThreadExecutor;

    public StatisticsUtil() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    public final void logEvent(final Context context, @NonNull final String eventId) {
        Runnable runnable = new Runnable() {
            public void run() {
                MobclickAgent.onEvent(context, eventId);
            }
        };
        singleThreadExecutor.execute(runnable);
    }


    /**
     * Builds a new mutable HashMap holding just this one entry; HashMap accepts a null key or
     * value.
     */
    public Map<String, Object> createSimpleMap(String key, Object content) {
        Map<String, Object> singleMap = new HashMap<>();
        singleMap.put(key, content);
        return singleMap;
    }

    /**
     * Holder idiom: the JVM creates Instance on the first getInstance call, and class
     * initialization makes that happen once across threads.
     */
    private static class SingleHolder {
        private static StatisticsUtil Instance = new StatisticsUtil();
    }

    public static StatisticsUtil getInstance() {
        return SingleHolder.Instance;
    }

    public static final String EVENT_CLICK_Play = "CLICK_Play";

    public static final String EVENT_CLICK_Shield = "CLICK_Shield";

    public static final String EVENT_CLICK_Leaderboard = "CLICK_Leaderboard";

    public static final String EVENT_CLICK_Again = "CLICK_Again";

    public static final String EVENT_CLICK_Rate = "CLICK_Rate";

    public static final String EVENT_CLICK_Login = "CLICK_Login";

    public static final String EVENT_CLICK_Share = "CLICK_Share";

    public static final String EVENT_CLICK_Resurrect = "CLICK_Resurrect";



}
