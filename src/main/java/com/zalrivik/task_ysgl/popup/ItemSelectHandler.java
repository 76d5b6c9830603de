/*
 * Item-click callback for the list in TypePopup: it closes the popup, then passes the chosen
 * string and its two integers on to the caller's listener. The popup is read from a shared
 * ObjectRef at click time, not at construction, because TypePopup fills that reference only after
 * this handler exists.
 */
package com.zalrivik.task_ysgl.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import com.zalrivik.ui.dialog.CustomPopWindow;

import org.jetbrains.annotations.NotNull;

final class ItemSelectHandler extends Lambda implements Function3 {

    final ObjectRef customPopWindowRef;
    final Function3 onTypeListener;

    ItemSelectHandler(ObjectRef customPopWindowRef, Function3 onTypeListener) {
        super(3);
        this.customPopWindowRef = customPopWindowRef;
        this.onTypeListener = onTypeListener;
    }

    /**
     * Generic Function3 entry point: it unboxes the arguments and delegates. A first argument that
     * is not a String, or others that are not Numbers, throws ClassCastException.
     */
    @Override
    public Object invoke(Object item, Object position, Object code) {
        this.invoke((String) item, ((Number) position).intValue(), ((Number) code).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull String item, int position, int code) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        CustomPopWindow customPopWindow = (CustomPopWindow) this.customPopWindowRef.element;
        // Null when the click comes before TypePopup stored the window; the listener is still
        // called. Dismissing first means the popup is closed before the listener runs.
        if (customPopWindow != null) {
            customPopWindow.dismiss();
        }
        this.onTypeListener.invoke(item, position, code);
    }
}
