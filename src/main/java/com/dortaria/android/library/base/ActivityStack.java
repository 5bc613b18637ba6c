/*
 * Keeps one process-wide stack of activities behind a lazily created singleton. Activities are
 * pushed when added and removed by equality when passed in, and each change happens under a lock
 * on the stack.
 */
package com.dortaria.android.library.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static final Stack<Activity> activities = new Stack<>();

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        // Double-checked creation: only the first caller to take the class lock builds the
        // instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    public void removeActivity(Activity activity) {
        // A null activity is ignored instead of being searched for.
        if (activity != null) {
            synchronized (activities) {
                activities.remove(activity);
            }
        }
    }

    public void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }

    }
}
