/*
 * Opens the detail screen of one line, AcceptanceCheckActivityDetailsActivity, with the caller's
 * bundle as its extras ("accepBean": the line, "list": the choice sections).
 */
package com.zalrivik.task_shou_yan_yang.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivik.router.activity.ActivityCreateWithBundleListener;
import com.zalrivik.task_shou_yan_yang.ui.activity.AcceptanceCheckActivityDetailsActivity;

public final class AcceptanceDetailsNavigator implements ActivityCreateWithBundleListener {
    @Override
    public void onActivity(Activity src, Bundle bundle) {
        src.startActivity(new Intent(src, AcceptanceCheckActivityDetailsActivity.class).putExtras(bundle));
    }
}
