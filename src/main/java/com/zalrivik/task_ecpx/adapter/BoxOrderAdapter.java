/*
 * Shows the same cards as BoxOrder2Adapter, with the same item_spellbox layout and fields. Summary
 * is the order number, Name, Time and User appear beneath it, and a check image follows isCheck. A
 * row tap passes the item, its bound position and type 0 to BaseAdapter's listener. The only
 * difference is that each TextView is held in a local before its text is set. Selection state
 * lives in the OrderItem objects, so the owning screen flips isCheck and notifies the adapter to
 * redraw.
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

public final class BoxOrderAdapter extends BaseAdapter<OrderItem> {

    /**
     * Binds one card. Every view property that can differ between items is set here, since the
     * holder is reused for other positions.
     */
    private static final class BoxOrderHolder extends BaseViewHolder<OrderItem> {

        public BoxOrderHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(final OrderItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tvSummary = (TextView) itemView.findViewById(R.id.tvTM);
            Intrinsics.checkExpressionValueIsNotNull(tvSummary, "itemView.tvTM");
            // A null Summary shows as "null" after the label.
            tvSummary.setText("订单号：" + item.getSummary());
            View itemView1 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
            TextView tvContent = (TextView) itemView1.findViewById(R.id.tvContent);
            Intrinsics.checkExpressionValueIsNotNull(tvContent, "itemView.tvContent");
            // Puts three lines into one TextView; the full-width space pads the last label to the
            // width of the two above it.
            tvContent.setText("订单别名：" + item.getName() + "\n" +
                    "创建时间：" + item.getTime() + "\n" +
                    "　操作人：" + item.getUser());
            // Hiding the image in the else branch keeps a recycled holder from showing a check
            // mark left by an earlier item.
            if (item.isCheck()) {
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((ImageView) itemView2.findViewById(R.id.ivCheck)).setVisibility(View.VISIBLE);
            } else {
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((ImageView) itemView2.findViewById(R.id.ivCheck)).setVisibility(View.GONE);
            }

            // Replaced on each bind, so the captured item and position always match the current
            // binding.
            this.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = BoxOrderHolder.this.getListener();
                    if (callback != null) {
                        // The listener is looked up when the tap happens, so one set after binding
                        // is still found; type is always 0.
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

    /**
     * viewType is ignored; all rows share one holder type.
     */
    public BaseViewHolder<OrderItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_spellbox, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder) (new BoxOrderHolder(view));
    }

    public BoxOrderAdapter(Context mContext, ArrayList<OrderItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
