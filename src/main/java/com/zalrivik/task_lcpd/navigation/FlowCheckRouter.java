/*
 * Opens FlowCheckActivity from whichever activity is passed in, using an explicit intent with no
 * extras or flags, so the source activity stays beneath it.
 */
package com.zalrivik.task_lcpd.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityNewIntentListener;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckActivity;

public final class FlowCheckRouter implements ActivityNewIntentListener {
   @Override
   public void onActivity(Activity src) {
      Intrinsics.checkParameterIsNotNull(src, "src");
      src.startActivity(new Intent(src, FlowCheckActivity.class));
   }
}
