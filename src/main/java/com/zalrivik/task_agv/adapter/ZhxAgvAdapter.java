/*
 * Displays AgvTaskRequest entries by their hjw value in rows inflated from item_zhx_agv. Only the
 * btn_h layout inside the row is made clickable. Pressing it reports (item, position, 0) to the
 * listener from getListener(); tapping elsewhere on the row does nothing here.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.AgvTaskRequest;

import java.util.List;

public final class ZhxAgvAdapter extends BaseAdapter {

    public ZhxAgvAdapter(Context mContext, List<AgvTaskRequest> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<AgvTaskRequest> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_zhx_agv, parent, false);
        return new ZhxAgvViewHolder(view);
    }

    private static final class ZhxAgvViewHolder extends BaseViewHolder<AgvTaskRequest> {

        public ZhxAgvViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final AgvTaskRequest obj, final int position) {
            TextView textState = (TextView) itemView.findViewById(R.id.tv_hjw);
            textState.setText(obj.getHjw());
            ((LinearLayout) itemView.findViewById(R.id.btn_h)).setOnClickListener(new View.OnClickListener() {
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
