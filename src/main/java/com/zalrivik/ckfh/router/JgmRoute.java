/*
 * Route that opens JgmActivity from the given activity, passing the caller's bundle nested as one
 * "data" extra rather than merging its keys; both arguments must be non-null or the Kotlin checks
 * throw.
 */
package com.zalrivik.ckfh.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalrivik.ckfh.ui.activity.jgm.v2.JgmActivity;
import com.zalrivik.router.activity.ActivityBundleListener;

public final class JgmRoute implements ActivityBundleListener {
	@Override
	public void onActivity(Activity src, Bundle bundle) {
		Intrinsics.checkParameterIsNotNull(src, "src");
		Intrinsics.checkParameterIsNotNull(bundle, "bundle");
		Intent intent = new Intent(src, JgmActivity.class);
		intent.putExtra("data", bundle);
		src.startActivity(intent);
	}
}
