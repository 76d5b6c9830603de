/*
 * Singleton confirm-dialog callback that error() in ScrollingActivity passes; it ignores which
 * button was pressed and returns Unit after unboxing the tag and text.
 */
package com.zalrivik.task_dzbq.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ErrorNoOpCallback extends Lambda implements Function2 {
    public static final ErrorNoOpCallback INSTANCE = new ErrorNoOpCallback();

    ErrorNoOpCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object tag, Object msg) {
        this.invoke(((Number) tag).intValue(), (String) msg);
        return Unit.INSTANCE;
    }

    /**
     * Only checks that msg is not null, throwing if it is.
     */
    public final void invoke(int tag, String msg) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
    }
}
