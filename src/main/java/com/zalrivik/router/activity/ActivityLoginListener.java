/*
 * Single abstract method with one Activity parameter and void result.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityLoginListener {
    void onActivity(Activity activity);
}
