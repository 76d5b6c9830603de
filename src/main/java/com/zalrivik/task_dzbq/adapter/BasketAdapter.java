/*
 * Shows BasketItem rows, each with its basket number and a clickable image. onCreateViewHolder inflates
 * item_text once per holder and wraps it in BasketViewHolder. bindData then sets the text for the
 * bound item and attaches a click handler to the image. That handler passes the item and its
 * position to the listener the holder returns from getListener.
 */
package com.zalrivik.task_dzbq.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.bean.BasketItem;

import java.util.List;

public final class BasketAdapter extends BaseAdapter<BasketItem> {

    public BasketAdapter(Context mContext, List<BasketItem> list) {
        super(list,mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<BasketItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");



        // attachToRoot is false, so the row comes back unattached and only parent's layout
        // parameters are applied to it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text, parent, false);



        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new BasketViewHolder(view);
    }

    private static final class BasketViewHolder extends BaseViewHolder<BasketItem> {

        @Override
        protected void bindData(BasketItem item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            TextView nameView = (TextView)this.itemView.findViewById(R.id.teName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.teName");
            // The text is reset on every bind, so a reused row never keeps the previous item's
            // basket number.
            nameView.setText(item.getBasketNo());
            ((ImageView)this.itemView.findViewById(R.id.image))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            // The listener is read when the click happens, not at bind time. A
                            // listener set after binding therefore still gets the click, and with
                            // none set the click does nothing.
                            Function3 listener = BasketViewHolder.this.getListener();
                            if(listener!=null){
                                listener.invoke(item, position, 0);
                            }

                        }
                    });
        }

        public BasketViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

    }
}
