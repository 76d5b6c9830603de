/*
 * Opens the external review screen by starting ExternalReviewActivity from the given activity with
 * an explicit intent that carries no extras or flags.
 */
package com.zalrivik.task_wfsm.router;

import a.c.b.h;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityOptionsListener;
import com.zalrivik.task_wfsm.ui.activity.ExternalReviewActivity;

public final class ExternalReviewRouter implements ActivityOptionsListener {
    @Override
   public void onActivity(Activity src) {
        h.b(src, "src");
        src.startActivity(new Intent(src, ExternalReviewActivity.class));
    }
}
