/*
 * One void method taking only the Activity it is given.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityDestroyListener {
    void onActivity(Activity activity);
}
