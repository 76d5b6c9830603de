/*
 * Adapts a three-argument Kotlin function for PhAdapter's click listener. It closes the popup held
 * in the shared box, then forwards the clicked item, its position and its type to the caller's
 * listener.
 */
package com.zalrivik.task_zxpd.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.zalrivik.ui.dialog.CustomPopWindow;

// Dismisses the popup, then forwards the selected item to the listener.
final class ItemClick extends Lambda implements Function3 {
    final Ref.ObjectRef popWindowRef;
    final Function3 onTypeListener;

    ItemClick(Ref.ObjectRef popWindowRef, Function3 onTypeListener) {
        super(3);
        this.popWindowRef = popWindowRef;
        this.onTypeListener = onTypeListener;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3) {
        // Generic entry point that unboxes the two Number arguments to int. Anything other than a
        // String and two Numbers fails here with ClassCastException.
        invoke((String) arg1, ((Number) arg2).intValue(), ((Number) arg3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(String obj, int position, int type) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        CustomPopWindow popupWindow = (CustomPopWindow) this.popWindowRef.element;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.onTypeListener.invoke(obj, Integer.valueOf(position), Integer.valueOf(type));
    }
}
