/*
 * One abstract method, onActivity, with an Activity as its sole input.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityInteractionListener {
    void onActivity(Activity activity);
}
