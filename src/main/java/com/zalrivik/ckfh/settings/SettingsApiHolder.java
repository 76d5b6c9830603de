/*
 * Holds one SettingActivityApi obtained from AppJoint and exposes it through the INSTANCE
 * singleton.
 */
package com.zalrivik.ckfh.settings;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.SettingActivityApi;

import io.github.prototypez.appjoint.AppJoint;

public final class SettingsApiHolder {
    public static final SettingsApiHolder INSTANCE = new SettingsApiHolder();

    private SettingsApiHolder() {
    }

    private static final SettingActivityApi api;

    static {
        // Looked up once when the class loads. A null result makes the check below throw, which
        // fails class initialization.
        Object service = AppJoint.service(SettingActivityApi.class);
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SettingActivityApi::class.java)");
        api = (SettingActivityApi) service;
    }

    public final SettingActivityApi getApi() {
        return api;
    }
}
