/*
 * Single void method whose only input is an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityLoadListener {
    void onActivity(Activity activity);
}
