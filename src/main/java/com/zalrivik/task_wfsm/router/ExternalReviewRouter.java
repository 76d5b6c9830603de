/*
 * Opens the external review screen by starting ExternalReviewActivity from the given activity with
 * an explicit intent that carries no extras or flags.
 */
package com.zalrivik.task_wfsm.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityOptionsListener;
import com.zalrivik.task_wfsm.ui.activity.ExternalReviewActivity;

public final class ExternalReviewRouter implements ActivityOptionsListener {
    @Override
   public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, ExternalReviewActivity.class));
    }
}
