/*
 * Declares onActivity with one Activity parameter and a void result.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityUserLeaveListener {
    void onActivity(Activity activity);
}
