/*
 * Confirm-button handler for the input dialog. It closes the current CommonDialog dialog and
 * passes code 1 with the text in the input view.
 */
package com.zalrivik.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

final class ConfirmInputListener implements View.OnClickListener {
	final Function2 callback;
	/**
	 * The input view whose text is read when the button is clicked.
	 */
	final TextView inputView;

	ConfirmInputListener(Function2 callback, TextView inputView) {
		this.callback = callback;
		this.inputView = inputView;
	}

	@Override
	public final void onClick(View it) {
	    AlertDialog dialog;
		if ((dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE)) != null) {
			dialog.dismiss();
		}

		Function2 callback = this.callback;
		if (callback != null) {
			// The text is read after dismiss, from the same view instance, so the typed value is
			// still there.
			Unit unit = (Unit)callback.invoke(1, this.inputView.getText().toString());
		}
	}
}
