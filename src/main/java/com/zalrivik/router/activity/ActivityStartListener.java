/*
 * Single void onActivity method whose only parameter is an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityStartListener {
    void onActivity(Activity activity);
}
