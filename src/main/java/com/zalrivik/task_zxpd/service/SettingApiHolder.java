/*
 * Looks up one ActivityResultListener implementation through AppJoint.service while the class
 * initializes, then hands that same object to every caller of getApi through the INSTANCE
 * singleton.
 */
package com.zalrivik.task_zxpd.service;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityResultListener;

import io.github.prototypez.appjoint.AppJoint;

public final class SettingApiHolder {
    public static final SettingApiHolder INSTANCE = new SettingApiHolder();

    private static final ActivityResultListener api;

    static {
        Object service = AppJoint.service(ActivityResultListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SettingActivityApi::class.java)");
        api = (ActivityResultListener) service;
    }

    private SettingApiHolder() {
    }

    public final ActivityResultListener getApi() {
        return api;
    }
}
