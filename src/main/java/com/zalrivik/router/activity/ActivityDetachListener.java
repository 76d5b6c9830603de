/*
 * One void method; the Activity passed in is its only argument.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityDetachListener {
    void onActivity(Activity activity);
}
