/*
 * Tracks open activities in one shared, synchronized list so that any screen can finish others by
 * instance, by class or all at once. Activities enter through pushActivity and leave through
 * popActivity, while the static finish methods both remove an entry and call finish on it. The
 * list is created while the class builds its eager instance, so it exists before any method runs.
 */
package com.zalrivik.basics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityManager {

    /**
     * Static list filled by the constructor; duplicates are allowed, so pushing the same activity
     * twice keeps two entries and popActivity then removes only the first.
     */
    private static List<Activity> activities;
    private final static ActivityManager instance = new ActivityManager();

    private ActivityManager() {
        activities = Collections.synchronizedList(new LinkedList<Activity>());//--只需要创建一次
    }

    //标准单例模式写法
    public static ActivityManager getInstance() {
        return instance;
    }

    /**
     * 关闭该类所有Activity
     */
    public static void finishActivitiesOfClass(Class<?> c) {
        if (activities == null || activities.isEmpty())
            return;

        // 遍历副本，finishActivity 会从集合中移除
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(c)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 获取某个类的实例
     */
    public static Activity getActivityOfClass(Class<?> c) {
        if (activities == null)
            return null;

        // Returns the earliest pushed match, or null when none matches.
        for (Activity activity : activities) {
            if (activity.getClass().equals(c)) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        if (activities == null)
            return;
        // Every tracked activity is finished first, and then the whole list is emptied in one
        // step.
        for (Activity activity : activities) {
            activity.finish();
        }
        activities.clear();
    }



    /**
     * 关闭单一的Activity
     */
    public static void finishActivity(Activity activity) {
        if (activities == null || activities.isEmpty() || activity == null)
            return;

        activities.remove(activity);
        activity.finish();
    }



    /**
     * 添加进入管理集合
     */
    public void pushActivity(Activity ac) {
        if (activities == null)
            return;
        Log.e("ActivityManager", "pushActivity: " );
        activities.add(ac);
    }

    /**
     * 从管理集合中移除
     */
    public void popActivity(Activity ac) {
        if (activities == null || !activities.contains(ac))
            return;
        Log.e("ActivityManager", "popActivity: " );
        activities.remove(ac);
    }
}
