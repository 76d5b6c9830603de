/*
 * Single abstract method onActivity(Activity); usable as a lambda target.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityBackPressListener {
    void onActivity(Activity activity);
}
