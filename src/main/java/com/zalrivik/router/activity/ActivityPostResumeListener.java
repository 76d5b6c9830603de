/*
 * One void method that is handed an Activity and returns nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPostResumeListener {
    void onActivity(Activity activity);
}
