/*
 * Single abstract method receiving an Activity; nothing is returned.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityReturnListener {

    void onActivity(Activity activity);
}
