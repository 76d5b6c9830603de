/*
 * Shows a list of strings as a white dropdown with vertical dividers, anchored under a given view.
 * The RecyclerView is built in code and filled by PhAdapter. Each click goes through ItemClick,
 * which closes the window and passes the item text, position and type to the caller's listener.
 * The adapter listener is set before the window exists, so the two share the window through a
 * Ref.ObjectRef box that is filled in last.
 */
package com.zalrivik.task_zxpd.popup;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.task_zxpd.adapter.PhAdapter;
import com.zalrivik.ui.dialog.CustomPopWindow;

import java.util.List;

public final class ListPopup {

    public final void show(Activity activity, View view, List<String> items, Function3<? super String, ? super Integer, ? super Integer, Unit> onTypeListener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(items, "list");
        Intrinsics.checkParameterIsNotNull(onTypeListener, "onTypeLitener");
        // Mutable box that the click handler reads later. It holds null until the window is shown
        // at the end of this method, and ItemClick checks for that null.
        Ref.ObjectRef<CustomPopWindow> popWindowRef = new Ref.ObjectRef<>();
        popWindowRef.element = (CustomPopWindow) null;
        Context context = activity;
        RecyclerView recyclerView = new RecyclerView(context);
        // -1 by -1 asks to match the parent in both directions.
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        PhAdapter adapter = new PhAdapter(context, items);

        recyclerView.setBackgroundColor(Color.WHITE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        adapter.setItemListener(new ItemClick(popWindowRef, onTypeListener));

        View v = recyclerView;
        popWindowRef.element = new CustomPopWindow.Builder(context).setView(v).create().showAsDropDown(view, 0, 0);
    }
}
