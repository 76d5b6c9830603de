/*
 * Renders a list of GoodsItem rows from item_basket_bindgoods, each with one text block and a
 * state icon. The base adapter supplies the context and the listener, and onCreateViewHolder
 * routes to newViewHolder. Each GoodsViewHolder fills its row in bindData and reports taps to the
 * listener as (item, position, 0).
 */
package com.zalrivik.task_dandan.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_dandan.R;
import com.zalrivik.task_dandan.model.GoodsItem;

import java.util.List;

public final class BindAdapter extends BaseAdapter {
    public BindAdapter(Context mContext, List<GoodsItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<GoodsItem> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_basket_bindgoods, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BaseViewHolder)(new BindAdapter.GoodsViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    private static final class GoodsViewHolder extends BaseViewHolder<GoodsItem> {
        @Override
        protected void bindData(final GoodsItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_msg = (TextView)itemView.findViewById(R.id.tv_msg);
            Intrinsics.checkExpressionValueIsNotNull(tv_msg, "itemView.tv_msg");
            // Builds four lines: the name, then jwh, num and jhnum under labels. The two-character
            // labels carry two full-width spaces so their colons line up with the four-character
            // label.
            tv_msg.setText(item.getName() + "\n货位　　:" + item.getJwh() + "\n数量　　:" + item.getNum() + "\n计划数量:" + item.getJhnum());
            // The third argument, true, makes the match ignore case, so "Y" and "y" both count as
            // complete.
            if (StringsKt.equals(item.is_complete(), "y", true)) {
                Context context = this.getContext();
                int icComplete = R.mipmap.ic_complete;
                View stateItemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(stateItemView, "itemView");
                ImageLoader.load(context, icComplete, (ImageView)stateItemView.findViewById(R.id.iv_pickingtask_state));
            } else {
                View stateItemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(stateItemView, "itemView");
                ((ImageView)stateItemView.findViewById(R.id.iv_pickingtask_state)).setImageDrawable(null);
            }

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is read at click time, so one set after binding still fires;
                    // when none is set, the tap does nothing. The position reported is the one
                    // captured at bind.
                    Function3 listener = GoodsViewHolder.this.getListener();
                    if (listener != null) {
                        listener.invoke(item, position, 0);
                    }

                }
            });
        }

        public GoodsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
