/*
 * Tracks activities in a static linked list behind a lazily created singleton; adding and removing
 * synchronize on the instance.
 */
package com.caldanor.core.stack;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * activity 栈管理,管理activity stack
 */

public class ActivityStack {
    private static List<Activity> activities = new LinkedList();
    private static ActivityStack instance;

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    synchronized public void removeActivity(Activity activity) {
        // Removing an absent activity does nothing; with duplicates, only the first occurrence is
        // removed.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    synchronized public void addActivity(Activity activity) {
        // There is no duplicate check, so an activity added twice appears twice.
        activities.add(activity);
    }
}
