/*
 * Shows WarehouseLocation items as one-line rows holding each item's lot, and reports a tap on a
 * row to the holder's three-argument listener. The adapter only inflates item_ck and creates
 * holders. All binding and click routing happen in the nested holder's bindData.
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
import com.zalrivik.task_agv.model.WarehouseLocation;

import java.util.List;

public final class CkAdapter extends BaseAdapter<WarehouseLocation> {
    @Override
    public BaseViewHolder<WarehouseLocation> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_ck, parent, false);
        return new CkAdapter.CkViewHolder(view);
    }

    public CkAdapter(Context mContext, List<WarehouseLocation> list) {
        super(list, mContext);
    }

    private static final class CkViewHolder extends BaseViewHolder<WarehouseLocation> {
        @Override
        protected void bindData(final WarehouseLocation obj, final int position) {
            View itemView = this.itemView;
            TextView lotView = (TextView)itemView.findViewById(R.id.tv_ck);
            lotView.setText(obj.getLot());
            // A new click listener replaces the old one on every bind, so a recycled row always
            // reports the item and position it was last bound to.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is looked up when the tap happens, not at bind time, so a
                    // listener set after binding still takes effect; with none set the tap does
                    // nothing.
                    if (CkAdapter.CkViewHolder.getItemClickListener(CkViewHolder.this) != null) {
                        Function3 listener = CkAdapter.CkViewHolder.getItemClickListener(CkViewHolder.this);
                        if (listener != null) {
                            // Passes the bound item, its bind-time position and a constant 0 as
                            // the third argument.
                            listener.invoke(obj, position, 0);
                        }
                    }

                }
            });
        }

        public CkViewHolder(View itemView) {
            super(itemView);
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(CkViewHolder holder) {
            return holder.getListener();
        }
    }
}
