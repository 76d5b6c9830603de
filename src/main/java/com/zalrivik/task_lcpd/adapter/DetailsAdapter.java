/*
 * Binds a list of DetailItem entries into read-only two-column rows, the key in the name text and
 * the value in the value text of item_savepicking_spvalue. The rows set no click listener.
 */
package com.zalrivik.task_lcpd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_lcpd.R;
import com.zalrivik.ui.bean.DetailItem;

import java.util.List;

public final class DetailsAdapter extends BaseAdapter {

    private static final class DetailsViewHolder extends BaseViewHolder<DetailItem> {


        public DetailsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both text views are rewritten on every bind, so a recycled row never keeps the previous
         * item's key or value.
         */
        @Override
        protected void bindData(DetailItem obj, int position) {
            ((TextView) itemView.findViewById(R.id.tv_savepicking_name)).setText(obj.getKey());

            ((TextView) itemView.findViewById(R.id.tv_savepicking_value)).setText(obj.getValue());

        }

    }

    public DetailsAdapter(Context mContext, List<DetailItem> list) {
        super(list, mContext);
    }


    /**
     * Inflates with attachToRoot false so the parent's layout params apply while RecyclerView does
     * the attaching itself.
     */
    public BaseViewHolder<DetailItem> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_savepicking_spvalue, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

}
