/*
 * Acts as a focus-listener callback that launches SpywMainActivity through an explicit Intent
 * built from the calling activity.
 */
package com.alrabex.task_spyw.router;

import android.app.Activity;
import android.content.Intent;

import com.alrabex.task_spyw.ui.activity.SpywMainActivity;
import com.zalrivik.router.activity.ActivityWindowFocusListener;

/**
 * Holds no state, so one instance can serve every callback.
 */
public final class SpywMainNavigator implements ActivityWindowFocusListener {

    // Opens the main screen from the given activity
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, SpywMainActivity.class));
    }
}
