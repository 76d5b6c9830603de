/*
 * Cancel-button handler for the input dialog. It closes the current CommonDialog dialog and
 * reports code 0 with an empty string, throwing away any text that was typed.
 */
package com.zalrivik.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.app.AlertDialog;
import android.view.View;

final class CancelInputListener implements View.OnClickListener {
	final Function2 callback;

	CancelInputListener(Function2 callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(View it) {
	    AlertDialog dialog;
		if ((dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE)) != null) {
			dialog.dismiss();
		}

		// A null callback is allowed, and the dialog still closes.
		Function2 callback = this.callback;
		if (callback != null) {
			Unit unit = (Unit)callback.invoke(0, "");
		}
	}
}
