/*
 * Opens the stop/sale management screen when the router invokes this menu hook, starting it with
 * an explicit intent built from the calling activity.
 */
package com.zalrivik.task_tsgl.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityMenuListener;
import com.zalrivik.task_tsgl.ui.activity.StopSaleMangerActivity;

/** Router entry that opens the stop/sale lock management screen. */
public final class StopSaleLauncher implements ActivityMenuListener {
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, StopSaleMangerActivity.class));
    }
}
