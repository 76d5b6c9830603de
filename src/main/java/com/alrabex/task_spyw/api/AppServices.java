/*
 * Looks up two router service implementations through AppJoint exactly once, when the class is
 * first initialised, and exposes them as getters on the single shared instance.
 */
package com.alrabex.task_spyw.api;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.router.activity.ActivityResultListener;
import com.zalrivik.router.activity.ActivityBundleListener;

import io.github.prototypez.appjoint.AppJoint;

/**
 * Holds the router services looked up through AppJoint.
 */
public final class AppServices {
   private static final ActivityResultListener settingApi;
   private static final ActivityBundleListener jgmApi;
   public static final AppServices instance;

   public final ActivityResultListener getSettingApi() {
      return settingApi;
   }

   public final ActivityBundleListener getJgmApi() {
      return jgmApi;
   }

   private AppServices() {
   }

   static {
      // The lookups run in the static initialiser, so they happen on first use of AppServices; if
      // AppJoint returns null, the Kotlin null check throws and class initialisation fails.
      AppServices services = new AppServices();
      instance = services;
      Object service = AppJoint.service(ActivityResultListener.class);
      Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(SettingActivityApi::class.java)");
      settingApi = (ActivityResultListener)service;
      service = AppJoint.service(ActivityBundleListener.class);
      Intrinsics.checkExpressionValueIsNotNull(service, "AppJoint.service(JgmActivityApi::class.java)");
      jgmApi = (ActivityBundleListener)service;
   }
}
