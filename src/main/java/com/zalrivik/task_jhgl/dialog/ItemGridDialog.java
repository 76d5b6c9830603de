/*
 * Shows a list of LzDetails in a three-column grid inside a dialog and reports each show and
 * dismiss to the activity's DialogStateHelper. The dialog owns one items list, and the adapter is
 * built on that list. setItems refills the list in place, and refresh redraws the grid after the
 * caller has changed items directly. setItems, refresh and scrollTo can all be called before the
 * first show: before onCreate they only update the list or do nothing.
 */
package com.zalrivik.task_jhgl.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zalrivik.ui.util.WindowDimmer;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.adapter.TdylAdapter;

import java.util.ArrayList;

public class ItemGridDialog extends Dialog {
    private RecyclerView recyclerView;
    private TdylAdapter adapter;
    private ImageView closeButton;
    /**
     * This stays the same object for the dialog's whole life because the adapter is created on it;
     * replacing the reference would leave the adapter on the old list.
     */
    private ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> items = new ArrayList<>();
    private Activity activity;

    public ItemGridDialog(@NonNull Activity context) {
        super(context, R.style.MyDialog);
        activity = context;
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void scrollTo(int pos) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(pos);
        }
    }

    // 更新数据
    public void setItems(ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> items) {
        // The caller's elements are copied in, so later changes to the caller's own list don't
        // reach the grid; changes to the shared LzDetail objects do show after refresh.
        this.items.clear();
        this.items.addAll(items);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xd);

        closeButton = findViewById(R.id.dialog_updatenum_delete);
        recyclerView = findViewById(R.id.rv_xd);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        adapter = new TdylAdapter(activity, items);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);

        // Every show and dismiss is reported, so DialogStateHelper gets a matching pair for each
        // time the dialog opens and closes.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                WindowDimmer.create(activity).dim();
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                WindowDimmer.create(activity).undim();
            }
        });
    }

}
