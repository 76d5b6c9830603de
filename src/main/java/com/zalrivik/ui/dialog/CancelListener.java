/*
 * Cancel-button handler for the confirm dialog. It closes whichever dialog CommonDialog currently
 * holds and then calls the callback with code 0 and an empty string.
 */
package com.zalrivik.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.app.AlertDialog;
import android.view.View;

final class CancelListener implements View.OnClickListener {
	final Function2 callback;

	CancelListener(Function2 callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View it) {
	    AlertDialog dialog;
		if ((dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE)) != null) {
			dialog.dismiss();
		}

		Function2 callback = this.callback;
		// The callback may be null, for example for dialogs shown without a result handler.
		if (callback != null) {
			Unit unit = (Unit)callback.invoke(0, "");
		}
	}
}
