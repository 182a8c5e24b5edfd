/*
 * Shows short toasts from any thread by posting to a Handler on the main looper, using the
 * application context. The overloads resolve string resources or format arguments into one string
 * and pass it to show(String), which inflates a custom layout. showInCenter instead uses the
 * platform's default toast view, centered on screen.
 */
package com.ixsavex.game.snake.module.game.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.base.SkApplication;

public class ToastUtil {

    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        // Null or empty text shows nothing.
        if (!"".equals(msg) && null != msg) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread, where the toast view is inflated and shown.
                    final Toast toast = new Toast(SkApplication.getInstance());

                    LayoutInflater inflater = (LayoutInflater) SkApplication.getInstance().getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
                    View v = inflater.inflate(R.layout.toast, null);
                    TextView tv = (TextView) v.findViewById(R.id.toast_text);
                    tv.setText(msg);
                    toast.setView(v);

                    toast.setDuration(Toast.LENGTH_SHORT);

                    toast.show();
                }
            });
        }
    }

    public static void show(@StringRes int str) {
        show(SkApplication.getInstance().getString(str));
    }

    public static void show(String format, Object... args) {
        show(String.format(format, args));
    }

    public static void show(@StringRes int str, Object... args) {
        // Passes the varargs on, so this resolves to show(String, Object...) and formats the
        // resource text.
        show(SkApplication.getInstance().getString(str), args);
    }

    public static void showError(int errorCode, String msg, Object... args) {
        // Produces text such as "error 404  not found", with two spaces before the message.
        show("error " + errorCode + "  " + String.format(msg, args));
    }

    public static void showInCenter(final String msg) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(SkApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
    }
}
