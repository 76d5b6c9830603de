/*
 * Kotlin-style three-argument function that closes the popup in the shared holder, if one is set,
 * and then forwards the string and both ints to the caller's listener, unchanged and in the same
 * order.
 */
package com.zalrivik.task_lcpd.typepopup;

import com.zalrivik.ui.dialog.CustomPopWindow;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

// Dismisses the popup before passing the selection on.
final class TypeSelectCallback extends Lambda
        implements Function3 {

    final Ref.ObjectRef popupRef;

    final Function3 onTypeLitener;

    @Override
    public Object invoke(Object item, Object first, Object second) {
        // Generic entry used through Function3. The first argument must be a String and the other
        // two Numbers, or the casts throw ClassCastException.
        this.invoke((String) item, ((Number) first).intValue(), ((Number) second).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(String obj, int position, int index) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        CustomPopWindow popup = (CustomPopWindow)this.popupRef.element;
        if(popup != null) {
            popup.dismiss();
        }

        this.onTypeLitener.invoke(obj, position, index);
    }

    TypeSelectCallback(Ref.ObjectRef popupRef, Function3 onTypeLitener) {
        super(3);
        this.popupRef = popupRef;
        this.onTypeLitener = onTypeLitener;
    }
}
