/*
 * Read-only list of goods lines built from OrderItem's spName, ph, chd and shl fields with the
 * item_yuetai layout. Each row shows the name as a title, and batch number and origin or maker on
 * two lines beneath. The quantity goes into the view whose id refers to time. No click listener is
 * attached, so rows never call BaseAdapter's listener.
 */
package com.zalrivik.task_ecpx.adapter;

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

public final class YTAdapter extends BaseAdapter<OrderItem> {

    /**
     * Fills three TextViews on each bind; nothing is cached between binds, so each call repeats
     * its findViewById lookups.
     */
    private static final class YtHolder extends BaseViewHolder<OrderItem> {

        public YtHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(OrderItem item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_external_review_title);
            Intrinsics.checkExpressionValueIsNotNull(tvTitle, "itemView.tv_external_review_title");
            // The title shows spName without a label.
            tvTitle.setText(item.getSpName());
            View itemView1 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
            TextView tvContent = (TextView) itemView1.findViewById(R.id.tv_external_review_content);
            Intrinsics.checkExpressionValueIsNotNull(tvContent, "itemView.tv_external_review_content");
            // The labels are fixed text, so a missing ph or chd appears as "null" after its label.
            tvContent.setText("批号：" + item.getPh() + "\n产地/厂家：" + item.getChd());
            View itemView2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
            TextView tvTime = (TextView) itemView2.findViewById(R.id.tv_external_review_time);
            Intrinsics.checkExpressionValueIsNotNull(tvTime, "itemView.tv_external_review_time");
            // The quantity is written as the raw shl string into the view named for time.
            tvTime.setText(item.getShl());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(parent, viewType);
    }

    public BaseViewHolder<OrderItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // viewType is ignored; the view is not attached on inflate, so RecyclerView adds it.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_yuetai, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder) (new YtHolder(view));
    }

    public YTAdapter(Context mContext, ArrayList<OrderItem> list) {
        // The null checks come after super, so a null list or context reaches BaseAdapter before a
        // check can throw.
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
