/*
 * Keeps one app-wide list of activities so that all of them can be finished at once; activities
 * must add and remove themselves.
 */
package com.quavolor.leaseforzhu.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，finishActivities 关闭全部（退出程序）
 */
public class ActivityManager {
    /**
     * Created eagerly when the class loads, so instance() always returns the same object.
     */
    private static final ActivityManager INSTANCE = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager instance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishActivities() {
        // Loops over a copy, so removeActivity calls made while activities finish cannot change
        // the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
