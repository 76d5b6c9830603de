/*
 * A singleton that shows one dialog at a time, built from a layout resource. showLayoutDialog
 * dismisses whatever is in currentDialog, builds and sizes a new AlertDialog, and records it. The
 * confirm, input and loading variants fill in their layouts and attach listener classes. Those
 * listeners look up currentDialog to close it, then call the Kotlin callback with (1, text) for
 * confirm or (0, "") for cancel. The $default statics fill in default arguments from bit masks
 * before calling the real methods. The methods are static, so Kotlin callers call them on the
 * class as they would on an object, and Java callers may go through INSTANCE or Companion.
 */
package com.zalrivik.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalrivik.ui.R;

public final class CommonDialog {
	/**
	 * Holds the one dialog that is shown now. Every show replaces it, and dismiss() clears it, so
	 * only one dialog is open at a time.
	 */
	private static AlertDialog currentDialog;

	public static final CommonDialog INSTANCE = new CommonDialog();
	/**
	 * Java callers written against the Kotlin object reach the same instance through Companion.
	 */
	public static final CommonDialog Companion = INSTANCE;

	private CommonDialog() {}

	/**
	 * The instance argument is ignored; the method always returns the shared static field.
	 */
	public static final AlertDialog getCurrentDialog(CommonDialog instance) {
		return currentDialog;
	}

	/**
	 * Short forms for Kotlin callers: the labels left out are "取消" and "确定".
	 */
	public static void showConfirmDialog(Activity activity, String title, String content, Function2<? super Integer, ? super String, Unit> result) {
		showConfirmDialog(activity, title, content, "取消", "确定", result);
	}

	public static void showConfirmDialog(Activity activity, String title, String content, String cancel, Function2<? super Integer, ? super String, Unit> result) {
		showConfirmDialog(activity, title, content, cancel, "确定", result);
	}

	public static void showConfirmDialog(Activity activity, String title, String content, String cancel, String ok, Function2<? super Integer, ? super String, Unit> result) {
		View view = showLayoutDialog(activity, R.layout.dialog_normal, 0.8f, true, result, 0.3f);
		TextView tvTitle = view.findViewById(R.id.tv_title);
		Intrinsics.checkExpressionValueIsNotNull(tvTitle, "view.findViewById<TextView>(R.id.tv_title)");
		tvTitle.setText(title);
		TextView tvContent = view.findViewById(R.id.tv_content);
		Intrinsics.checkExpressionValueIsNotNull(tvContent, "view.findViewById<TextView>(R.id.tv_content)");
		tvContent.setText(content);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		tvCancel.setText(cancel);
		// Cancel closes the dialog and then reports (0, ""). Confirm reports (1, "").
		tvCancel.setOnClickListener(new CancelListener(result));
		TextView tvConfirm = view.findViewById(R.id.tv_confirm);
		tvConfirm.setText(ok);
		tvConfirm.setOnClickListener(new ConfirmListener(result));
	}

	/**
	 * Without a result handler the dialog still closes on either button.
	 */
	public static void showInputDialog(Activity activity, String title, String hint, String ok) {
		showInputDialog(activity, title, hint, ok, null);
	}

	public static void showInputDialog(Activity activity, String title, String hint, String ok, Function2<? super Integer, ? super String, Unit> result) {
		View view = showLayoutDialog(activity, R.layout.dialog_normal_input, 0.8f, true, result, 0.3f);
		TextView tvTitle = view.findViewById(R.id.tv_title);
		Intrinsics.checkExpressionValueIsNotNull(tvTitle, "view.findViewById<TextView>(R.id.tv_title)");
		tvTitle.setText(title);
		TextView tieView = view.findViewById(R.id.tie_content);
		Intrinsics.checkExpressionValueIsNotNull(tieView, "tieView");
		tieView.setHint(hint);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new CancelInputListener(result));
		TextView tvConfirm = view.findViewById(R.id.tv_confirm);
		tvConfirm.setText(ok);
		// The confirm listener keeps the input view and reads its text when clicked, so the
		// callback receives what was typed then. The cancel button keeps the label from the
		// layout.
		tvConfirm.setOnClickListener(new ConfirmInputListener(result, tieView));
	}

	public static void showLoading(Activity activity) {
		// Posted to the UI thread, so callers can start loading from a background thread.
		activity.runOnUiThread((Runnable)new ShowLoadingTask(activity));
	}

	public static boolean isLoading() {
		return LoadingState.isLoading();
	}

	public static View showLayoutDialog(Activity activity, int resource, float widthRate, boolean dismissible, Function2<? super Integer, ? super String, Unit> result, float dimAmount) {

		AlertDialog localDialog = currentDialog;

		// Any dialog that is already open is closed first, which keeps the one-dialog rule.
		if (localDialog != null) {
			localDialog.dismiss();
		}

		AlertDialog.Builder builder = (new AlertDialog.Builder(activity));
		View view = LayoutInflater.from(activity).inflate(resource, null);
		AlertDialog dialog = builder.create();
		Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
		Window window = dialog.getWindow();
		// The dialog is shown before its window is sized and before the inflated view is set as
		// content, so all layout changes are made on a window that is already showing.
		dialog.show();
		dialog.setCanceledOnTouchOutside(dismissible);
		dialog.setCancelable(dismissible);

		if (window == null) {
			Intrinsics.throwNpe();
		}

		WindowManager.LayoutParams lp = window.getAttributes();
		// A transparent decor and a null background let the inflated layout's own background and
		// corners show.
		window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
		Resources res = activity.getResources();
		Intrinsics.checkExpressionValueIsNotNull(res, "src.resources");
		// Width is a fraction of the screen width. For example, 1080 px × 0.8 gives 864.
		lp.width = (int)((float)res.getDisplayMetrics().widthPixels * widthRate);
		window.setAttributes(lp);
		window.setDimAmount(dimAmount);
		window.setBackgroundDrawable(null);
		Window contentWindow = dialog.getWindow();
		if (contentWindow == null) {
			Intrinsics.throwNpe();
		}

		contentWindow.setContentView(view);
		Window flagsWindow = dialog.getWindow();
		if (flagsWindow == null) {
			Intrinsics.throwNpe();
		}

		flagsWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window inputModeWindow = dialog.getWindow();
		if (inputModeWindow == null) {
			Intrinsics.throwNpe();
		}

		inputModeWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Recorded only after setup finishes. The listeners and dismiss() close the dialog through
		// this field.
		currentDialog = dialog;
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		return view;
	}

	public static void dismiss() {
		// The loading flag is reset on any dismiss, whether or not the current dialog is the
		// loading one.
		LoadingState.setLoading(false);
		AlertDialog alertDialog = currentDialog;
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		currentDialog = (AlertDialog)null;
	}

	// Bit 32 of mask selects the default dim amount
	public static View showLayoutDialog$default(CommonDialog instance, Activity activity, int resource, float widthRate, boolean dismissible, Function2 result, float dimAmount, int mask, Object marker) {
		// Only bit 32 is checked, and marker is unused.
		if ((mask & 32) != 0) {
			dimAmount = 0.0F;
		}
		return showLayoutDialog(activity, resource, widthRate, dismissible, result, dimAmount);
	}

	public static void showConfirmDialog$default(CommonDialog instance, Activity activity, String title, String content, String cancel, String ok, Function2 callback, int flag, Object obj) {
		// Bit 8 sets the cancel label and bit 0x10 sets the ok label. For example, flag 24
		// replaces both.
		if ((flag & 8) != 0) {
			cancel = "取消";
		}
		if ((flag & 0x10) != 0) {
			ok = "确定";
		}
		showConfirmDialog(activity, title, content, cancel, ok, callback);
	}
}
