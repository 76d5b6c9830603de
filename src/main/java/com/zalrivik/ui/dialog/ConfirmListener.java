/*
 * Confirm-button handler for the confirm dialog. It closes the current CommonDialog dialog and
 * then calls the callback with code 1 and an empty string.
 */
package com.zalrivik.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	final Function2 callback;

	ConfirmListener(Function2 callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View it) {
	    AlertDialog dialog;
		// Closes the dialog through the shared field rather than a dialog it holds itself, so it
		// acts on whatever dialog is current.
		if ((dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE)) != null) {
			dialog.dismiss();
		}

		Function2 callback = this.callback;
		if (callback != null) {
			Unit unit = (Unit)callback.invoke(1, "");
		}
	}
}
