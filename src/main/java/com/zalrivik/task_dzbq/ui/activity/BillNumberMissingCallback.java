/*
 * Singleton confirm-dialog callback shown when onCancel gets an empty djbh; it takes no action for
 * any button, only unboxing the int tag and String text and returning Unit.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BillNumberMissingCallback extends Lambda implements Function2 {
    public static final BillNumberMissingCallback INSTANCE = new BillNumberMissingCallback();

    BillNumberMissingCallback() {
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
