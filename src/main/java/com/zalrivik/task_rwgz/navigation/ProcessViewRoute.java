/*
 * Starts ProcessViewActivity from the given activity, acting as the router's ActivityInitListener;
 * a null source fails the Kotlin parameter check before launching.
 */
package com.zalrivik.task_rwgz.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityInitListener;
import com.zalrivik.task_rwgz.ui.activity.ProcessViewActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ProcessViewRoute implements ActivityInitListener {

    @Override
    public void onActivity(Activity source) {
        Intrinsics.checkParameterIsNotNull(source, "src");
        source.startActivity(new Intent(source, ProcessViewActivity.class));
    }

}
