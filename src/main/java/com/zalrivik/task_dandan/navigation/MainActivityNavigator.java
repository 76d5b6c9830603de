/*
 * Router callback that, given a source activity, starts MainActivity from it with a plain intent
 * that carries no extras.
 */
package com.zalrivik.task_dandan.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityDispatchListener;
import com.zalrivik.task_dandan.ui.activity.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityNavigator implements ActivityDispatchListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, MainActivity.class));
    }
}
