/*
 * Router hook that opens ReplenishmentActivity from any given activity, passing no extras.
 */
package com.alrabex.task_bhsj.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrabex.task_bhsj.ui.activity.ReplenishmentActivity;
import com.zalrivik.router.activity.ActivityFocusListener;

public final class ReplenishmentNavigator implements ActivityFocusListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        // The source activity is used as the Context, so the new screen starts in the caller's
        // task.
        src.startActivity(new Intent(src, ReplenishmentActivity.class));
    }
}
