/*
 * Builds a drop-down menu with three rows, jwh, sp and ph, whose taps go to an OnMenuClickListener
 * before the popup closes itself. The constructor inflates dialog_confirm, wires the rows and
 * sizes the window. showAt and the dismiss listener report the popup appearing and disappearing to
 * PopupBackgroundHelper. setOnClickListener must be called before any row is tapped, since onClick
 * uses the listener with no null check.
 */
package com.zalrivik.task_tsgl.stopsale;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalrivik.ui.util.WindowDimmer;
import com.zalrivik.task_tsgl.R;

public class SaleMenuPopup extends PopupWindow implements View.OnClickListener {
    private Activity activity;
    private LinearLayout jwhLayout;
    private LinearLayout spLayout;
    private LinearLayout phLayout;
    private SaleMenuPopup.OnMenuClickListener listener;

    public SaleMenuPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        this.initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_confirm, null);
        this.jwhLayout = (LinearLayout) view.findViewById(R.id.ll_jwh);
        this.spLayout = (LinearLayout) view.findViewById(R.id.ll_sp);
        this.phLayout = (LinearLayout) view.findViewById(R.id.ll_ph);
        this.jwhLayout.setOnClickListener(this);
        this.spLayout.setOnClickListener(this);
        this.phLayout.setOnClickListener(this);
        this.setContentView(view);
        this.setupPopup();
    }

    private void setupPopup() {
        int screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        // Width is 30% of the screen, e.g. 1080 px gives 324 px; height -2 is WRAP_CONTENT, so the
        // rows set the height.
        this.setWidth((int) ((double) screenWidth * 0.3D));
        this.setHeight(-2);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // Colour 0 is fully transparent, so only the inflated layout's own drawing is visible.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOnDismissListener((PopupWindow.OnDismissListener) (new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Pairs with onPopupShown in showAt, so every dismissal, by a row tap or an
                // outside touch, is reported to the helper.
                WindowDimmer.create(SaleMenuPopup.this.activity).undim();
            }
        }));
    }

    public void showAt(View view) {
        WindowDimmer.create(this.activity).dim();
        // Centre the popup horizontally below the anchor view.
        this.showAsDropDown(view, (view.getWidth() - this.getWidth()) / 2, 10);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_jwh) {
            this.listener.onJwhClick();
        } else if (id == R.id.ll_sp) {
            this.listener.onSpClick();
        } else if (id == R.id.ll_ph) {
            this.listener.onPhClick();
        }

        // Runs after every tap, so the popup always closes once a row has been chosen.
        this.dismiss();
    }

    public void setOnClickListener(SaleMenuPopup.OnMenuClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuClickListener {
        void onJwhClick();

        void onSpClick();

        void onPhClick();
    }
}
