/*
 * Stores the answer from the print-count dialog, which arrives as a number and a label; the label
 * is ignored. A choice of 1 saves 1, and anything else saves -1.
 */
package com.alrabex.task_gxdj.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zalrivik.basics.utils.UserPrefs;

final class PrintCountSetter extends Lambda implements Function2 {
    public static final PrintCountSetter INSTANCE = new PrintCountSetter();

    PrintCountSetter() {
        super(2);
    }

    @Override
    public Object invoke(Object choice, Object label) {
        // Unboxes the generic arguments and returns Unit, as the two-argument function type
        // requires.
        this.invoke(((Number)choice).intValue(), (String)label);
        return Unit.INSTANCE;
    }

    public final void invoke(int i, String s) {

        Intrinsics.checkParameterIsNotNull(s, "<anonymous parameter 1>");
        (new UserPrefs()).setOtherDjgxInputNum(i==1?1:-1);
    }
}
