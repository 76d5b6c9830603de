/*
 * One abstract void method whose only parameter is an Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityTabListener {

    void onActivity(Activity activity);
}
