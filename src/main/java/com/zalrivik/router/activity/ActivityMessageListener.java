/*
 * One void callback method; callers supply only the Activity.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityMessageListener {

    void onActivity(Activity activity);
}
