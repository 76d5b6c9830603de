/*
 * A PopupWindow around a view given by the caller, built through Builder: create() wraps the view
 * in a focusable window that closes on an outside touch, and showAsDropDown shows it under an
 * anchor and returns the same object, so a caller can keep it and dismiss it later.
 */
package com.zalrivik.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private CustomPopWindow(Context context, View contentView) {
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(contentView);
        // As wide as the anchor's window and as tall as its content.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background is needed for an outside touch to close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Shows the window under anchor, moved by the given offsets in pixels.
     */
    public CustomPopWindow showAsDropDown(View anchor, int xOff, int yOff) {
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(context, contentView);
        }
    }
}
