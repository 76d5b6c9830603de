/*
 * Short names for the shared dialogs: showDialog is CommonDialog's confirm dialog (labels default
 * to "取消" and "确定"; the result gets 1 for confirm, 0 for cancel), and the loading pair shows and
 * closes CommonDialog's loading dialog.
 */
package com.zalrivik.ui.dialog;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showDialog(Activity activity, String title, String content, Function2<? super Integer, ? super String, Unit> result) {
        CommonDialog.showConfirmDialog(activity, title, content, result);
    }

    public static void showDialog(Activity activity, String title, String content, String cancel, String ok, Function2<? super Integer, ? super String, Unit> result) {
        CommonDialog.showConfirmDialog(activity, title, content, cancel, ok, result);
    }

    public static void showLoading(Activity activity) {
        CommonDialog.showLoading(activity);
    }

    public static void dismissLoading() {
        CommonDialog.dismiss();
    }
}
