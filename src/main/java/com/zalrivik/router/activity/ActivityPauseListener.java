/*
 * Declares onActivity(Activity) alone; implementers decide what it does.
 */
package com.zalrivik.router.activity;

import android.app.Activity;

public interface ActivityPauseListener {
    void onActivity(Activity activity);
}
