/*
 * Shows a list of OrderItem as single text rows from the item_text layout, each displaying the
 * item's Tm field. Only the image icon in a row is clickable. Tapping it passes the bound item,
 * its position and a type of 0 to the listener held by BaseAdapter, which the owning screen can
 * set to react to the tap.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ecpx.R;
import com.zalrivik.task_ecpx.entity.OrderItem;

import java.util.ArrayList;
import java.util.List;

public final class BoxAdapter extends BaseAdapter<OrderItem> {

    /**
     * Binds one row; the icon's click listener is replaced on every bind so that it always refers
     * to the item currently shown.
     */
    private static final class BoxTextHolder extends BaseViewHolder<OrderItem> {

        public BoxTextHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(final OrderItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ((TextView) itemView.findViewById(R.id.teName)).setText(item.getTm());
            View itemView1 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
            ((ImageView) itemView1.findViewById(R.id.image)).setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is read when the tap happens, so one set after binding still
                    // receives it; with none set, the tap does nothing.
                    Function3 callback = BoxTextHolder.this.getListener();
                    if (callback != null) {
                        // Position is the value captured at bind time, and type is always 0 for
                        // this adapter.
                        Unit result = (Unit) callback.invoke(item, position, 0);
                    }
                }
            }));
        }
    }

    /**
     * Delegates to createHolder, which builds the same holder type whatever viewType is.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public BaseViewHolder<OrderItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false: RecyclerView adds the row itself, while the parent still supplies
        // layout params.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_text, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder) (new BoxTextHolder(view));
    }

    public BoxAdapter(Context mContext, ArrayList<OrderItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
