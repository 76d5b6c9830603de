/*
 * Shows a list of LockItem rows, each giving the item's key and name side by side, with the row at
 * position 1 given a right arrow and made clickable. The menu listener is held on the adapter,
 * copied into each holder when createHolder builds it, and called with the arrow ImageView when
 * that row is tapped.
 */
package com.zalrivik.task_lcpd.adapter;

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
import com.zalrivik.task_lcpd.R;
import com.zalrivik.ui.locktableview.LockItem;

import java.util.List;

public final class AddDetailsAdapter extends BaseAdapter {

    private static final class AddDetailsViewHolder extends BaseViewHolder<LockItem> {
        /**
         * Starts as the adapter's onClickMenu at construction and is read again on every tap, so
         * replacing it through setOnClickListener applies to the next tap.
         */
        private View.OnClickListener onClickListener;

        public AddDetailsViewHolder(View itemView, View.OnClickListener mOnClickListener) {
            super(itemView);
            onClickListener = mOnClickListener;
        }

        @Override
        protected void bindData(LockItem obj, int position) {
            ((TextView) itemView.findViewById(R.id.teName)).setText(obj.getKey());
            ((TextView) itemView.findViewById(R.id.tvValue)).setText(obj.getName());

            // Only the second row is clickable and shows the arrow
            if (position == 1) {
                ((ImageView) itemView.findViewById(R.id.image)).setVisibility(View.VISIBLE);
                // The arrow image is loaded into the same ImageView that was just made visible,
                // and the listener below later hands that view on.
                ImageLoader.loadImage(getContext(), R.mipmap.right_gray_1, (ImageView) itemView.findViewById(R.id.image));
                // The lambda asks for the listener at tap time instead of capturing it, so a
                // listener set after binding is still used, and a null one makes the tap do
                // nothing.
                itemView.setOnClickListener(v -> {
                    View.OnClickListener listener = getOnClickListener();
                    if (listener != null) {
                        // The listener receives the arrow ImageView as its argument, not the
                        // tapped row view.
                        listener.onClick((ImageView) itemView.findViewById(R.id.image));
                    }
                });

            } else {
                ((ImageView) itemView.findViewById(R.id.image)).setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                itemView.setClickable(false);
            }
        }

        public final View.OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public final void setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Each holder copies this value only when it is created.
     */
    private View.OnClickListener onClickMenu;

    public AddDetailsAdapter(Context mContext, List<LockItem> list) {
        super(list, mContext);
    }


    public BaseViewHolder<LockItem> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_stock_details, parent, false);
        return new AddDetailsViewHolder(view, onClickMenu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    /**
     * Must be called before the list builds its holders: holders created earlier keep whatever
     * listener was set at that time, possibly null.
     */
    public final void setOnClickMenu(View.OnClickListener mOnClickListener) {
        onClickMenu = mOnClickListener;
    }
}
