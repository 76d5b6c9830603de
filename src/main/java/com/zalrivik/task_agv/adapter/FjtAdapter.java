/*
 * Lists CheckItem entries by name, colours each row by its checked flag and passes taps to the
 * holder's listener. The adapter inflates item_fjt and the nested holder does all the binding. The
 * colour comes only from getCheck at bind time, so a changed flag shows only after that row is
 * bound again.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.CheckItem;

import java.util.List;

public final class FjtAdapter extends BaseAdapter<CheckItem> {
    @Override
    public BaseViewHolder<CheckItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_fjt, parent, false);
        return new FjtAdapter.FjtViewHolder(view);
    }

    public FjtAdapter(Context mContext, List<CheckItem> list) {
        super(list, mContext);
    }

    private static final class FjtViewHolder extends BaseViewHolder<CheckItem> {
        @Override
        protected void bindData(final CheckItem obj, final int position) {
            View itemView = this.itemView;
            TextView nameView = (TextView)itemView.findViewById(R.id.tv_name);
            nameView.setText(obj.getName());
            // Checked items use the orange background, others the blue one.
            if (obj.getCheck()) {
                // Both branches set a background, so a recycled row never keeps the colour of the
                // item it showed before.
                itemView = this.itemView;
                itemView.setBackgroundResource(R.drawable.dra_jb_orange_ffca4b_to_f7bb2c);
            } else {
                itemView = this.itemView;
                itemView.setBackgroundResource(R.drawable.dra_jb_blue_71b7ff_to_3399ff);
            }

            // The listener is rebuilt on each bind and captures this item and position. A tap does
            // not flip the check flag here; it only reports (item, position, 0).
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Reading the listener at tap time lets one set after binding apply; with none
                    // set the tap is ignored.
                    if (FjtAdapter.FjtViewHolder.getItemClickListener(FjtViewHolder.this) != null) {
                        Function3 listener = FjtAdapter.FjtViewHolder.getItemClickListener(FjtViewHolder.this);
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }

                }
            });
        }

        public FjtViewHolder(View itemView) {
            super(itemView);
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(FjtViewHolder holder) {
            return holder.getListener();
        }
    }
}
