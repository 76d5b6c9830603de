/*
 * Callback taking an Activity and a title string, returning nothing.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityTitleListener {
    void onActivity(Activity activity,String title);
}
