/*
 * Route that opens FuheMainActivity from the given activity with no extras; a null src fails the
 * Kotlin parameter check before any intent is built.
 */
package com.zalrivik.ckfh.router;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.ckfh.ui.activity.FuheMainActivity;
import com.zalrivik.router.activity.ActivityBindListener;

public final class FuheMainRoute implements ActivityBindListener {
	@Override
	public void onActivity(Activity src) {
		Intrinsics.checkParameterIsNotNull(src, "src");
		src.startActivity(new Intent(src, FuheMainActivity.class));
	}
}
