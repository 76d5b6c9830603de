/*
 * Displays AgvTaskRequest entries in rows inflated from item_zjjh_agv. The jwh value is the
 * heading, and a remark line combines the agvhw and hjw values. ZhxAgvAdapter uses the same
 * request model, but here the whole row is clickable. A tap reports (item, position, 0) to the
 * listener from getListener().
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
import com.zalrivik.task_agv.model.AgvTaskRequest;

import java.util.List;

public final class ZjjhAgvAdapter extends BaseAdapter {

    public ZjjhAgvAdapter(Context mContext, List<AgvTaskRequest> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<AgvTaskRequest> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_zjjh_agv, parent, false);
        return new ZjjhAgvViewHolder(view);
    }

    private static final class ZjjhAgvViewHolder extends BaseViewHolder<AgvTaskRequest> {

        public ZjjhAgvViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final AgvTaskRequest obj, final int position) {
            // Despite its id, this view receives jwh; agvhw appears only in the remark line below.
            TextView textState = (TextView) itemView.findViewById(R.id.tv_agvhw);
            textState.setText(obj.getJwh());
            TextView textContent = (TextView) itemView.findViewById(R.id.tv_remake);
            // The two labelled values are separated by a full-width space rather than an ASCII
            // space.
            textContent.setText("agv货位：" + obj.getAgvhw() + "　货架号：" + obj.getHjw());
            // The listener is reattached on each bind so a recycled row reports its current item
            // and index rather than those of an earlier binding.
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
