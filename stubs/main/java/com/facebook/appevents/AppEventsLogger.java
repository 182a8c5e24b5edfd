// Stand-in for Facebook's app events logger: the real SDK posts to its maker's servers, which no
// machine here may reach, so each event is written to the Android log instead.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs named events, with optional parameters, for one context.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String source;

    private AppEventsLogger(Context context) {
        source = context.getClass().getSimpleName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    public void logEvent(String eventName) {
        Log.i(TAG, source + ": " + eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder();
        for (String key : parameters.keySet()) {
            sb.append(' ').append(key).append('=').append(parameters.get(key));
        }
        Log.i(TAG, source + ": " + eventName + sb);
    }
}
