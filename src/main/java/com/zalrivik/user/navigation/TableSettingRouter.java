/*
 * Routes to TableSettingActivity: onActivity starts it from the given Activity and passes the
 * caller's int as the "state" extra. A null Activity fails the Intrinsics check before anything
 * starts.
 */
package com.zalrivik.user.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityResultListener;
import com.zalrivik.user.ui.activity.setting.TableSettingActivity;

import kotlin.jvm.internal.Intrinsics;

public final class TableSettingRouter implements ActivityResultListener {
    @Override
    public void onActivity(Activity src, int state) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        src.startActivity(new Intent(src, TableSettingActivity.class).putExtra("state", state));
    }
}
