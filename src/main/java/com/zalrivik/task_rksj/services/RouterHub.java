/*
 * Holds process-wide references to two routing service interfaces fetched from AppJoint once, when
 * the class is first loaded. Callers reach them through the single instance and its getters.
 */
package com.zalrivik.task_rksj.services;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.JgmActivityApi;
import com.zalrivik.router.activity.SettingActivityApi;

import io.github.prototypez.appjoint.AppJoint;

public final class RouterHub {
	
	public static final RouterHub instance;
	private static final JgmActivityApi jgmActivityApi;
	private static final SettingActivityApi settingActivityApi;
	
	public final JgmActivityApi getJgmActivityApi() {
		return jgmActivityApi;
	}
	public final SettingActivityApi getSettingActivityApi() {
		return settingActivityApi;
	}
	private RouterHub() {
		super();
	}
	static {
		instance = new RouterHub();
		// The not-null check throws if no implementation is registered, so loading the class fails
		// instead of storing null.
		Object obj1 = AppJoint.service(JgmActivityApi.class);
		Intrinsics.checkExpressionValueIsNotNull(obj1, "AppJoint.service(JgmActivityApi::class.java)");
		jgmActivityApi = (JgmActivityApi) obj1;
		Object obj2 = AppJoint.service(SettingActivityApi.class);
		Intrinsics.checkExpressionValueIsNotNull(obj2, "AppJoint.service(SettingActivityApi::class.java)");
		settingActivityApi = (SettingActivityApi) obj2;
	}
}
