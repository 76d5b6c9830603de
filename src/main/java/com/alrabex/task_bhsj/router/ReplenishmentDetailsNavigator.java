/*
 * Router hook that opens ReplenishmentDetailsActivity for one bill number.
 */
package com.alrabex.task_bhsj.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alrabex.task_bhsj.ui.activity.ReplenishmentDetailsActivity;
import com.zalrivik.router.activity.ActivityStringListener;

public final class ReplenishmentDetailsNavigator implements ActivityStringListener {
    @Override
    public void onActivity(Activity src, String djbh) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        // The extra key djbh must match the one ReplenishmentDetailsActivity.initView reads.
        src.startActivity(new Intent(src, ReplenishmentDetailsActivity.class).putExtra("djbh", djbh));
    }
}
