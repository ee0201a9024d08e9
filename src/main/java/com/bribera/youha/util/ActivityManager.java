/*
 * Keeps a static list of activities registered by callers and finishes every one whose runtime
 * class equals the given class; subclasses are not matched.
 */
package com.bribera.youha.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开过的页面，按类关闭
 */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * 关闭这个类的所有页面
     */
    public static void finishSingleActivityByClass(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Iterator.remove keeps the loop valid while deleting, and finished entries leave
                // the list only here.
                it.remove();
            }
        }
    }
}
