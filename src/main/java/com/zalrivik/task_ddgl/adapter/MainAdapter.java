/*
 * Shows the home screen's order-function list. Each row inflates item_order_gn, hands the item's
 * state value to ImageLoader for ivName and sets the label text. Whole-row taps go to the base
 * adapter's click handler. Holders carry no type, so clicks always pass 0 as the third argument.
 */
package com.zalrivik.task_ddgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.bean.OrderSelection;

import java.util.List;

/**
 * 主页适配器
 */
public final class MainAdapter extends BaseAdapter {
    public MainAdapter(Context mContext, List<OrderSelection> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<OrderSelection> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_gn, parent, false);
        return new MainViewHolder(view);
    }

    private static final class MainViewHolder extends BaseViewHolder<OrderSelection> {
        public MainViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(final OrderSelection obj, final int position) {
            // The state value is given to ImageLoader as the image source for ivName, not shown as
            // text.
            ImageLoader.load(getContext(),obj.getState(),(ImageView) itemView.findViewById(R.id.ivName));
            ((TextView) itemView.findViewById(R.id.tvNmae)).setText(obj.getLabel());
            // Each bind sets a new listener that replaces the old one, so a reused row reports the
            // item it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Function3 clickHandler = getCallback();
                    if (clickHandler != null) clickHandler.invoke(obj, position, 0);
                }
            });
        }
    }
}
