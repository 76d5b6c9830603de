/*
 * Shows a drop-down list of strings under an anchor view and reports the chosen item to a
 * callback. show builds a full-size RecyclerView with a white background and dividers, fills it
 * through GsAdapter, wraps it in a CustomPopWindow and displays it below the anchor. The item
 * listener, an ItemSelectHandler, must dismiss the popup, but the popup exists only after the
 * listener is set. Both therefore share an ObjectRef that is filled once showAsDropDown returns.
 */
package com.zalrivik.task_ysgl.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.task_ysgl.adapter.GsAdapter;
import com.zalrivik.ui.dialog.CustomPopWindow;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 类型 popupwindow 显示一个可选择的列表
 */
public final class TypePopup {

    public final void show(@NotNull Activity activity, @NotNull View view, @NotNull List<String> list, @NotNull Function3<? super String, ? super Integer, ? super Integer, Unit> onTypeLitener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(onTypeLitener, "onTypeLitener");
        // Holds null until the popup is shown; a click arriving before then finds no window, and
        // ItemSelectHandler checks for that.
        final ObjectRef customPopWindowRef = new ObjectRef();
        customPopWindowRef.element = null;
        Context context = activity;
        RecyclerView recyclerView = new RecyclerView(context);
        // -1 is MATCH_PARENT for both width and height, and -1 as a colour below is opaque white.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GsAdapter adapter = new GsAdapter(context,list);
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 1 is the vertical orientation, drawing a divider between stacked rows; 2 below is
        // OVER_SCROLL_NEVER, which turns off the overscroll glow.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setItemListener(new ItemSelectHandler(customPopWindowRef, onTypeLitener));
        // The value returned by showAsDropDown is what gets stored in the shared ref, so that is
        // the object ItemSelectHandler dismisses. Offsets 0, 0 place the list directly under the
        // anchor.
        CustomPopWindow customPopWindow = (new CustomPopWindow.Builder(context)).setView(recyclerView).create();
        customPopWindowRef.element = customPopWindow.showAsDropDown(view, 0, 0);

    }
}
