/*
 * Lists DetailItem objects as single lines of text showing each item's key. Tapping a row calls
 * the holder's Function3 listener with the item, its bound position and 0. Unlike the TreeNode
 * adapters, no colour is applied.
 */
package com.zalrivik.task_cybb.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_cybb.R;
import com.zalrivik.ui.bean.DetailItem;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class SelectAdapter extends BaseAdapter<DetailItem> {

    public SelectAdapter(@NotNull Context context, @NotNull List<DetailItem> list) {
        super(list, context);
    }

    @NotNull
    public BaseViewHolder<DetailItem> createHolder(@NotNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // without adding it twice.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SelectAdapter.SelectViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }



    private static final class SelectViewHolder extends BaseViewHolder<DetailItem> {

        @Override
        protected void bindData(final @NotNull DetailItem obj, final int position) {
            TextView textView = (TextView)this.itemView.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.textView");
            // Only the key is shown; no other DetailItem field is read here.
            textView.setText(obj.getKey());
            // Set anew on each bind so a recycled row never reports the item it showed before.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Read when clicked; a missing listener makes the tap a no-op, and the
                    // returned Unit is discarded.
                    Function3 listener = SelectAdapter.SelectViewHolder.this.getListener();
                    if (listener != null) {
                        Unit result = (Unit)listener.invoke(obj, position, 0);
                    }

                }
            });
        }

        public SelectViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
