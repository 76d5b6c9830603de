/*
 * Lists OrderItem records as selectable order cards using the item_spellbox layout. The first line
 * shows Summary as the order number, a second block shows Name, Time and User on separate lines,
 * and a check image reflects isCheck. Tapping anywhere on a card sends the item, its bound
 * position and type 0 to the listener held by BaseAdapter. This adapter never changes an item, so
 * flipping isCheck and redrawing are up to the listener's owner.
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

public final class BoxOrder2Adapter extends BaseAdapter<OrderItem> {

    private static final class BoxOrder2Holder extends BaseViewHolder<OrderItem> {

        public BoxOrder2Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(final OrderItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ((TextView) itemView.findViewById(R.id.tvTM)).setText("订单号：" + item.getSummary());
            View itemView1 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
            ((TextView) itemView1.findViewById(R.id.tvContent)).setText("订单别名：" + item.getName() + "\n创建时间：" + item.getTime() + "\n　操作人：" + item.getUser());
            // Both branches set visibility because holders are reused; without the else, a
            // recycled row could keep the check mark of an earlier selected item.
            if (item.isCheck()) {
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((ImageView) itemView2.findViewById(R.id.ivCheck)).setVisibility(View.VISIBLE);
            } else {
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((ImageView) itemView2.findViewById(R.id.ivCheck)).setVisibility(View.GONE);
            }

            // The whole row is clickable here, whereas in BoxAdapter only the icon is.
            this.itemView.setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = BoxOrder2Holder.this.getListener();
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

    /**
     * viewType is ignored, so every row uses the same layout and holder.
     */
    public BaseViewHolder<OrderItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Not attached on inflate; RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_spellbox, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder) (new BoxOrder2Holder(view));
    }

    public BoxOrder2Adapter(Context mContext, ArrayList<OrderItem> list) {
        // The null checks run after super, so a null list or context has already reached
        // BaseAdapter before a check throws.
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
