/*
 * Opens the document search screen from whatever activity the router reports as visible, using
 * that activity as the Context for the Intent.
 */
package com.alrabex.task_gxdj.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrabex.task_gxdj.ui.activity.SearchDjActivity;
import com.zalrivik.router.activity.ActivityVisibleListener;

public final class SearchDjNavigator implements ActivityVisibleListener {
    @Override
    public void onActivity(Activity src) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, SearchDjActivity.class));
    }
}
