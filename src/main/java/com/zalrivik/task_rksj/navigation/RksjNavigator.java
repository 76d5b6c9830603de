/*
 * Opens this module's main screen when the router's restart hook fires, starting RksjMainActivity
 * from the activity passed in, which must not be null.
 */
package com.zalrivik.task_rksj.navigation;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityRestartListener;
import com.zalrivik.task_rksj.ui.activity.RksjMainActivity;

public final class RksjNavigator implements ActivityRestartListener {
  @Override
  public void onActivity(Activity src) {

    Intrinsics.checkParameterIsNotNull(src, "src");

    src.startActivity(new Intent(src, RksjMainActivity.class));
  }
}
