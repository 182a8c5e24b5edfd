// Stand-in for Umeng's analytics agent: the real SDK posts to its maker's servers, which no
// machine here may reach, so each event is written to the Android log instead.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Counts named events.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, context.getPackageName() + ": " + eventId);
    }
}
