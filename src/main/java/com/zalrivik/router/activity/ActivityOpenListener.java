/*
 * One-method contract taking an Activity and producing nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityOpenListener {

    void onActivity(Activity activity);
}
