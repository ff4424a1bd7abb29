/*
 * Keeps a process-wide static list of activities in push order, so the last one pushed is the top
 * and all of them can be finished together; null and duplicate pushes are ignored.
 */
package com.DraleVik.device;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static List<Activity> activities = new ArrayList<>();

    public static void push(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }

    }

    /**
     * Finishes every activity and empties the list, so size() is 0 and top() is null.
     */
    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }

    }

    public static Activity top() {
        // The last element is the most recently pushed activity; an empty list gives null.
        return activities != null && activities.size() > 0 ? activities.get(activities.size() - 1) : null;
    }

    public static int size() {
        return activities != null && activities.size() > 0 ? activities.size() : 0;
    }
}
