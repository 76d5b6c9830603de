/*
 * One void method, onActivity, receiving just the Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPermissionListener {
    void onActivity(Activity activity);
}
