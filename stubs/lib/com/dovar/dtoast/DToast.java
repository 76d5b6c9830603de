/*
 * Stand-in for the DToast library (com.dovar:dtoast), which no registry serves: only the members the
 * app calls. make() returns a toast built on the platform's android.widget.Toast.
 */
package com.dovar.dtoast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dovar.dtoast.inner.IToast;

public final class DToast {

    private DToast() {
    }

    public static IToast make(Context context) {
        return new ViewToast(context.getApplicationContext());
    }

    private static final class ViewToast implements IToast {
        private final Toast toast;

        ViewToast(Context context) {
            toast = new Toast(context);
        }

        @Override
        public IToast setView(View view) {
            toast.setView(view);
            return this;
        }

        @Override
        public IToast setDuration(int durationMillis) {
            // the library takes milliseconds; the platform toast knows only short and long
            toast.setDuration(durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            return this;
        }

        @Override
        public IToast setGravity(int gravity, int xOffset, int yOffset) {
            toast.setGravity(gravity, xOffset, yOffset);
            return this;
        }

        @Override
        public void show() {
            toast.show();
        }
    }
}
