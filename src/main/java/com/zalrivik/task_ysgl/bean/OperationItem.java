/*
 * Pairs a display name with an icon resource id; both are set once in the constructor and exposed
 * read-only.
 */
package com.zalrivik.task_ysgl.bean;

import kotlin.jvm.internal.Intrinsics;

public final class OperationItem {
   private final int icon;
   private final String name;

   public OperationItem(String name, int icon) {
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.name = name;
      this.icon = icon;
   }

   public final int getIcon() {
      return this.icon;
   }

   public final String getName() {
      return this.name;
   }
}
