/*
 * Singleton confirm-dialog callback passed when onResult reads a non-empty error; any button press
 * is ignored after unboxing the int tag and String text.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorDialogCallback extends Lambda implements Function2 {
    public static final ErrorDialogCallback INSTANCE = new ErrorDialogCallback();

    ErrorDialogCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object tag, Object msg) {
        this.invoke(((Number) tag).intValue(), (String) msg);
        return Unit.INSTANCE;
    }

    /**
     * Throws if the text argument is null; otherwise no action.
     */
    public final void invoke(int tag, String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "<anonymous parameter 1>");
    }
}
