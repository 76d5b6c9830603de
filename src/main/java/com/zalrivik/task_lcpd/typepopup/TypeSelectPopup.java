/*
 * Shows a white, vertically scrolling list of strings as a dropdown under an anchor view and
 * reports a tapped row to the caller. A RecyclerView with dividers and a PhAdapter over the given
 * list is built in code, then wrapped in a CustomPopWindow. The popup holder starts empty and is
 * handed to the item callback before the window exists. It is filled afterwards with whatever
 * showAsDropDown returns, so a later tap can close it.
 */
package com.zalrivik.task_lcpd.typepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.task_lcpd.adapter.PhAdapter;
import com.zalrivik.ui.dialog.CustomPopWindow;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class TypeSelectPopup {

    public final void show(Activity activity, View view,
                            List<String> list, Function3<? super String, ? super Integer, ? super Integer, Unit> onTypeLitener) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(onTypeLitener, "onTypeLitener");
        // Shared mutable holder that TypeSelectCallback reads on every tap, so it must be the very
        // object filled in at the end.
        Ref.ObjectRef popupRef = new Ref.ObjectRef();
        popupRef.element = null;

        Context mContext = activity;
        RecyclerView mRV = new RecyclerView(mContext);
        mRV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<String> goodsList = list;

        PhAdapter mAdapter = new PhAdapter(mContext, goodsList);



        mRV.setBackgroundColor(Color.WHITE);



        mRV.setLayoutManager( (new LinearLayoutManager(mContext)) );
        // Orientation 1 is VERTICAL, matching the list's layout direction.
        mRV.addItemDecoration( (new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)) );
        mRV.setAdapter( mAdapter );
        mRV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter.setItemListener( (new TypeSelectCallback(popupRef, onTypeLitener)) );

        popupRef.element =
                (new CustomPopWindow.Builder(mContext))
                        .setView( mRV ).create()
                        .showAsDropDown( view, 0, 0 );
    }
}
