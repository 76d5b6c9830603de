/*
 * Holds the column order screen's router (SettingActivityApi, registered as ActivityResultListener)
 * obtained from AppJoint and exposes it through the INSTANCE singleton.
 */
package com.zalrivik.ckfh.settings;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityResultListener;

import io.github.prototypez.appjoint.AppJoint;

public final class SettingsApiHolder {
    public static final SettingsApiHolder INSTANCE = new SettingsApiHolder();

    private SettingsApiHolder() {
    }

    private static final ActivityResultListener api;

    static {
        // Looked up once when the class loads. A null result makes the check below throw, which
        // fails class initialization.
        Object service = AppJoint.service(ActivityResultListener.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SettingActivityApi::class.java)");
        api = (ActivityResultListener) service;
    }

    public final ActivityResultListener getApi() {
        return api;
    }
}
