/*
 * Opens the receiving / acceptance / daily maintenance list, AcceptanceCheckActivity. The menu sets
 * RequestCodes' current code (收货 101021, 验收 101022, 养护 101023) before calling this, and the
 * screen takes its work type from that code.
 */
package com.zalrivik.task_shou_yan_yang.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityConfigListener;
import com.zalrivik.task_shou_yan_yang.ui.activity.AcceptanceCheckActivity;

public final class AcceptanceCheckNavigator implements ActivityConfigListener {
    @Override
    public void onActivity(Activity src) {
        src.startActivity(new Intent(src, AcceptanceCheckActivity.class));
    }
}
