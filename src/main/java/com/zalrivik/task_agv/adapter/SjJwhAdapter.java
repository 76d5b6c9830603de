/*
 * Binds a list of WarehouseLocation items into rows inflated from item_jwh. Each row shows the lot
 * and the batch behind fixed label prefixes, plus an optional remark taken from the row number.
 * The adapter only creates holders. Each JwhViewHolder fills its row in bindData and passes row
 * taps to the listener from getListener() as (item, position, 0).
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

public final class SjJwhAdapter extends BaseAdapter {

    /**
     * The base constructor takes the list first and the context second, the reverse of this
     * constructor's parameter order.
     */
    public SjJwhAdapter(Context mContext, List<WarehouseLocation> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<WarehouseLocation> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_jwh, parent, false);
        return new JwhViewHolder(view);
    }

    private static final class JwhViewHolder extends BaseViewHolder<WarehouseLocation> {

        public JwhViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final WarehouseLocation obj, final int position) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv_jwh);
            textView.setText("架位号：" + obj.getLot());
            TextView tvHjh = (TextView) itemView.findViewById(R.id.tv_hjh);
            String batch = obj.getBatch();
            tvHjh.setText("货架位：" + batch);
            // length() is called on the row number, so the item must supply a non-null string; an
            // empty string hides the remark view.
            boolean isEmpty = obj.getRowNo().length() == 0;
            // Both branches set visibility explicitly because holders are reused. A row that once
            // showed a remark must be hidden again when it is rebound to an item without one.
            if (isEmpty) {
                TextView view = (TextView) itemView.findViewById(R.id.tv_remake);
                view.setVisibility(View.GONE);
            } else {
                TextView textView1 = (TextView) itemView.findViewById(R.id.tv_remake);
                textView1.setVisibility(View.VISIBLE);
                TextView tvRemake = (TextView) itemView.findViewById(R.id.tv_remake);
                tvRemake.setText(obj.getRowNo());
            }
            // The listener is replaced on every bind so the captured item and position match the
            // current binding; action code 0 marks a plain tap.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getListener() != null) {
                        Function3 listener = getListener();
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }
                }
            });
        }
    }
}
