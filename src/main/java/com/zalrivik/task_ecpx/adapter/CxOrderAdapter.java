/*
 * Lists OrderItem records as rows from the item_spellbox_order layout, each showing only the
 * item's Message field. Only the three- and five-argument OrderItem constructors set that field. A
 * tap on any row sends the item, its bound position and type 0 to the listener kept by
 * BaseAdapter; with no listener set, the tap is ignored.
 */
package com.zalrivik.task_ecpx.adapter;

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
import com.zalrivik.task_ecpx.R;
import com.zalrivik.task_ecpx.entity.OrderItem;

import java.util.ArrayList;
import java.util.List;

public final class CxOrderAdapter extends BaseAdapter<OrderItem> {

    private static final class CxOrderHolder extends BaseViewHolder<OrderItem> {

        public CxOrderHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(final OrderItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ((TextView) itemView.findViewById(R.id.tvOrderM)).setText(item.getMessage());
            // Set on each bind so the callback carries the item now held by this holder, not one
            // from an earlier position.
            this.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = CxOrderHolder.this.getListener();
                    if (callback != null) {
                        // Position is captured at bind time; type is always 0.
                        Unit result = (Unit) callback.invoke(item, position, 0);
                    }
                }
            }));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public BaseViewHolder<OrderItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Uses its own row layout, unlike the card adapters; attachToRoot is false so RecyclerView
        // adds the view.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_spellbox_order, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder) (new CxOrderHolder(view));
    }

    public CxOrderAdapter(Context mContext, ArrayList<OrderItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
