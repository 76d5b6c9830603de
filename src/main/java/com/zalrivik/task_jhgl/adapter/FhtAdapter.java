/*
 * Lists FhtItem rows for display only. Each bind copies xh, lzh and zcw into the three text views
 * of item_ddjh_fht, with no listeners and no per-row state. The list and context go straight to
 * BaseAdapter.
 */
package com.zalrivik.task_jhgl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.bean.FhtItem;

import java.util.List;

public final class FhtAdapter extends BaseAdapter {
    public FhtAdapter(Context mContext, List<FhtItem> list) {
        super(list, mContext);
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the view to parent itself.
     * The same layout is used for every viewType.
     */
    public BaseViewHolder<FhtItem> buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ddjh_fht,parent,false);
        return new FhtViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return buildViewHolder(group, viewType);
    }

    private static final class FhtViewHolder extends BaseViewHolder<FhtItem>{
        public FhtViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Every bind overwrites all three text views, so a recycled row never keeps text from its
         * previous item.
         */
        @Override
        protected void bindData(FhtItem obj, int position) {
            ((TextView) itemView.findViewById(R.id.tv_xh)).setText(obj.getXh());
            ((TextView) itemView.findViewById(R.id.tv_lzh)).setText(obj.getLzh());
            ((TextView) itemView.findViewById(R.id.tv_fht)).setText(obj.getZcw());
        }
    }
}
