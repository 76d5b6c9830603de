/*
 * Drop-down list under a view: shows the names of the given AccepEntity choices (MenuAdapter rows)
 * in a PopupWindow anchored to the view, and on a tap closes and reports the tapped row to the
 * caller's listener.
 */
package com.zalrivik.task_shou_yan_yang.helper.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalrivik.task_shou_yan_yang.adapter.MenuAdapter;
import com.zalrivik.ui.entity.AccepEntity;
import com.zalrivik.ui.locktableview.LockTableView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class SelectPopup {
    private final Activity activity;
    private final View anchor;

    private SelectPopup(Activity activity, View anchor) {
        this.activity = activity;
        this.anchor = anchor;
    }

    public static SelectPopup create(Activity activity, View anchor) {
        return new SelectPopup(activity, anchor);
    }

    public void show(List<AccepEntity> choices, final LockTableView.OnCellClickListener listener) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        MenuAdapter adapter = new MenuAdapter(activity, new ArrayList<>(choices));
        adapter.setItemListener((entity, position, action) -> {
            popup.dismiss();
            listener.onCellClick(anchor, ((Number) position).intValue());
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        popup.showAsDropDown(anchor);
    }
}
