/*
 * Registered by MyApplication: keeps ActivityManager's stack of open activities in step with the
 * activity lifecycle.
 */
package com.zalrivik.basics.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalrivik.basics.ActivityManager;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each activity is pushed as it is created, and the pop in onActivityDestroyed removes it
        // again, so the stack changes only at creation and destruction.
        ActivityManager.getInstance().pushActivity(activity);
    }

    /**
     * Start, resume, pause, stop and save-state do nothing here, so an activity in the background
     * stays on the stack.
     */
    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This removes the instance that onActivityCreated pushed; a recreated activity is pushed
        // again as its new instance when that instance is created.
        ActivityManager.getInstance().popActivity(activity);
    }
}
