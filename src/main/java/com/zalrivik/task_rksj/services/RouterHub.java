/*
 * Holds process-wide references to two routing service interfaces fetched from AppJoint once, when
 * the class is first loaded. Callers reach them through the single instance and its getters.
 */
package com.zalrivik.task_rksj.services;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityBundleListener;
import com.zalrivik.router.activity.ActivityResultListener;

import io.github.prototypez.appjoint.AppJoint;

public final class RouterHub {
	
	public static final RouterHub instance;
	private static final ActivityBundleListener jgmActivityApi;
	private static final ActivityResultListener settingActivityApi;
	
	public final ActivityBundleListener getJgmActivityApi() {
		return jgmActivityApi;
	}
	public final ActivityResultListener getSettingActivityApi() {
		return settingActivityApi;
	}
	private RouterHub() {
		super();
	}
	static {
		instance = new RouterHub();
		// The not-null check throws if no implementation is registered, so loading the class fails
		// instead of storing null.
		Object bundleListener = AppJoint.service(ActivityBundleListener.class);
		Intrinsics.checkExpressionValueIsNotNull(bundleListener, "AppJoint.service(JgmActivityApi::class.java)");
		jgmActivityApi = (ActivityBundleListener) bundleListener;
		Object resultListener = AppJoint.service(ActivityResultListener.class);
		Intrinsics.checkExpressionValueIsNotNull(resultListener, "AppJoint.service(SettingActivityApi::class.java)");
		settingActivityApi = (ActivityResultListener) resultListener;
	}
}
