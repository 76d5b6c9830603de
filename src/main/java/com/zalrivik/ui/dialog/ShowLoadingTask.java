/*
 * Runnable run on the UI thread that sets the loading flag and shows the loading layout at full
 * screen width, with no callback and no dim.
 */
package com.zalrivik.ui.dialog;

import kotlin.jvm.functions.Function2;

import android.app.Activity;

import com.zalrivik.ui.R;

final class ShowLoadingTask implements Runnable {
	final Activity activity;

	ShowLoadingTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		LoadingState.setLoading(true);
		// Mask 32 makes the $default helper force dimAmount to 0 whatever value is passed.
		CommonDialog.showLayoutDialog$default(CommonDialog.INSTANCE, this.activity, R.layout.dialog_loading, 1.0F, true, (Function2)null, 0.0F, 32, (Object)null);
	}
}
