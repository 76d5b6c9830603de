/*
 * Looks up two router services through AppJoint exactly once, when the class initializes, and
 * exposes them through one shared instance: one implementing ActivityResultListener and one
 * implementing ActivityBundleListener. Callers go through ApiProvider.instance and its getters;
 * the fields are static, so every getter returns the same service objects.
 */
package com.zalrivik.task_hwgl.service;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityBundleListener;
import com.zalrivik.router.activity.ActivityResultListener;

import io.github.prototypez.appjoint.AppJoint;

public final class ApiProvider {
    private static final ActivityResultListener settingApi;

    public final ActivityResultListener getSettingApi() {
        return settingApi;
    }

    public final ActivityBundleListener getJgmApi() {
        return jgmApi;
    }

    private static final ActivityBundleListener jgmApi;

    private ApiProvider() {
    }

    static {
        ApiProvider provider = new ApiProvider();
        instance = provider;
        Object service = AppJoint.service(ActivityResultListener.class);
        // A null lookup throws here and fails class initialization, so the getters never return
        // null.
        Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SettingActivityApi::class.java)");
        settingApi = (ActivityResultListener) service;
        Object jgmService = AppJoint.service(ActivityBundleListener.class);
        Intrinsics.checkExpressionValueIsNotNull(jgmService, "AppJoint.service(JgmActivityApi::class.java)");
        jgmApi = (ActivityBundleListener) jgmService;
    }

    public static final ApiProvider instance;
}
