/*
 * Fills one item_nostarttask row per TaskCountBean. getZhy(), getDjs() and getTms() go into
 * tv_nostarttask, tv_nostarttask_dj and tv_nostarttask_tm.
 */
package com.zalrivik.task_duodan_picking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.TaskCountBean;

import java.util.List;

public final class NoPickingAdapter extends BaseAdapter<TaskCountBean> {

    public NoPickingAdapter(Context mContext, List<TaskCountBean> list) {
        super(list, mContext);
    }

    /**
     * The parent is passed only for layout parameters, and RecyclerView attaches the inflated row
     * itself.
     */
    public BaseViewHolder<TaskCountBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_nostarttask, parent, false);
        return new NoPickingViewHolder(view);
    }

    /**
     * All view types share one holder.
     */
    @Override
    public BaseViewHolder<TaskCountBean> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class NoPickingViewHolder extends BaseViewHolder<TaskCountBean> {

        public NoPickingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Binding only sets text and keeps no listeners or state, so rebinding a recycled row
         * fully replaces what it showed.
         */
        @Override
        protected void bind(TaskCountBean obj, int position) {
            ((TextView) itemView.findViewById(R.id.tv_nostarttask)).setText(obj.getZhy());
            ((TextView) itemView.findViewById(R.id.tv_nostarttask_dj)).setText(obj.getDjs());
            ((TextView) itemView.findViewById(R.id.tv_nostarttask_tm)).setText(obj.getTms());
        }
    }
}
