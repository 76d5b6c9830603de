/*
 * Callback receiving an Activity and one String value, returning void.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityStringListener {
    void onActivity(Activity activity, String djbh);
}
