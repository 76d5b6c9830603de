/*
 * Singleton confirm-dialog callback passed when onStart receives an "error" entry; pressing any
 * button does nothing beyond unboxing the int tag and String text.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class JhdjbhErrorCallback extends Lambda implements Function2 {
    public static final JhdjbhErrorCallback INSTANCE = new JhdjbhErrorCallback();

    JhdjbhErrorCallback() {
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
