/*
 * Keeps one process-wide stack of activities, created in a static initializer, so activities can
 * be tracked in push order and finished together.
 */
package com.ixsavex.game.snake.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityTaskManager {
    private static ActivityTaskManager sInstance;
    private Stack<Activity> activityStack;

    static {
        sInstance = new ActivityTaskManager();
    }

    public ActivityTaskManager() {
        this.activityStack = new Stack<>();
    }

    public static ActivityTaskManager getInstance() {
        return sInstance;
    }

    public void pushActivity(Activity activity) {
        this.activityStack.add(activity);
    }

    public void popActivity(Activity activity) {
        this.activityStack.remove(activity);
    }

    /**
     * Returns the most recently pushed activity still held. java.util.Stack.peek throws
     * EmptyStackException when the stack is empty.
     */
    public Activity getPeekActivity() {
        return this.activityStack.peek();
    }

    /**
     * Pops from the top, so activities finish newest first and the stack ends up empty.
     */
    public void finishAllActivitys() {
        while (!this.activityStack.empty()) {
            this.activityStack.pop().finish();
        }
    }
}
