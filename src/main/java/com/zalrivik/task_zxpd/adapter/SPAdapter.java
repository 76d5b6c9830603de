/*
 * Renders GoodsItem entries into item_platform_goods cards: spmch as the title, a two-line body
 * built from cj, jlgg and dw, and the time field hidden. No click handling is attached anywhere,
 * so these rows are display-only.
 */
package com.zalrivik.task_zxpd.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_zxpd.R;
import com.zalrivik.task_zxpd.model.GoodsItem;

import java.util.List;

public final class SPAdapter extends BaseAdapter {
    private int position = -1;

    public SPAdapter(Context context, List<GoodsItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<GoodsItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_platform_goods, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new PlatformGoodsViewHolder(view, this.position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    private static final class PlatformGoodsViewHolder extends BaseViewHolder<GoodsItem> {
        public PlatformGoodsViewHolder(View view, int position) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(GoodsItem goodsItem, int position) {
            Intrinsics.checkParameterIsNotNull(goodsItem, "obj");
            TextView titleView = (TextView) this.itemView.findViewById(R.id.tv_external_review_title);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.tv_external_review_title");
            titleView.setText(goodsItem.getSpmch());
            TextView contentView = (TextView) this.itemView.findViewById(R.id.tv_external_review_content);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "itemView.tv_external_review_content");
            // The body is a label plus cj, a newline, then a label plus jlgg and dw joined by a
            // slash. For example, cj "A", jlgg "10mg" and dw "box" give 厂家：A with 规格：10mg/box on
            // the second line. An item from GoodsItem's no-arg constructor shows only the labels
            // and the slash.
            StringBuilder sb = new StringBuilder();
            sb.append("厂家：");
            sb.append(goodsItem.getCj());
            sb.append('\n');
            sb.append("规格：");
            sb.append(goodsItem.getJlgg());
            sb.append('/');
            sb.append(goodsItem.getDw());
            contentView.setText(sb.toString());
            TextView timeView = (TextView) this.itemView.findViewById(R.id.tv_external_review_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView, "itemView.tv_external_review_time");
            // GONE rather than INVISIBLE, so the unused time field takes no space in the card.
            timeView.setVisibility(View.GONE);
        }
    }
}
