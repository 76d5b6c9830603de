/*
 * One-method callback interface accepting just an Activity argument.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityWindowFocusListener {
    void onActivity(Activity activity);
}
