/*
 * Declares only onActivity(Activity), so lambdas can implement it.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPostCreateListener {
    void onActivity(Activity activity);
}
