/*
 * Shows each TraceItem as a card holding its own nested vertical list of common entries, plus a
 * clickable text that reports the card to a listener. On every bind the holder builds a fresh
 * ItemAdapter from getCommonList(), gives the inner RecyclerView a vertical LinearLayoutManager
 * and turns off its nested scrolling. Clicks forward the item, its position and 0 to the listener
 * from getListener(). The view type is never read, so all cards share one layout.
 */
package com.zalrivik.task_rwgz.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.model.TraceItem;

import java.util.List;

public final class GzAdapter extends BaseAdapter {

    public GzAdapter(Context mContext, List<TraceItem> list) {
        super(list,mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }


    private static final class GzViewHolder extends BaseViewHolder<TraceItem> {
        public GzViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData( TraceItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");

             // A new inner adapter is made on each bind, so a reused card shows the current item's
             // entries rather than the previous item's.
             ItemAdapter recyclerViewAdapter = new ItemAdapter(this.getContext(),obj.getCommonList());
             RecyclerView list= itemView.findViewById(R.id.rv_item_recyclerview);

            Intrinsics.checkExpressionValueIsNotNull(list , "itemView.rv_item_recyclerview");

            Context context = this.getContext();
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the entries
                    // are not laid out in reverse.
                    LinearLayoutManager layoutmanager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(layoutmanager);
            RecyclerView itemrecyclerView = itemView.findViewById(R.id.rv_item_recyclerview);
            Intrinsics.checkExpressionValueIsNotNull(itemrecyclerView, "itemView.rv_item_recyclerview");
            // Setting the adapter replaces any adapter left from the card's previous bind.
            itemrecyclerView.setAdapter(recyclerViewAdapter);
            ((RecyclerView)itemView.findViewById(R.id.rv_item_recyclerview)).setHasFixedSize(true);
            RecyclerView itemrecyclerViewordinalSn = itemView.findViewById(R.id.rv_item_recyclerview);
            Intrinsics.checkExpressionValueIsNotNull(itemrecyclerViewordinalSn, "itemView.rv_item_recyclerview");
            // The inner list stops taking part in nested scrolling, leaving scrolling to the outer
            // list.
            itemrecyclerViewordinalSn.setNestedScrollingEnabled(false);

            TextView  goodsNum= itemView.findViewById(R.id.tv_click);
           // The listener is looked up at click time, and a click with no listener set does
           // nothing.
           goodsNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it){
                    Function3 clickListener = GzViewHolder.getClickHandler(GzViewHolder.this);
                    if (clickListener != null) {
                        // Passes the bound TraceItem, its position and 0 as the third argument.
                        clickListener.invoke(obj, position, 0);
                    }

                }
            });
        }
        /**
         * Static accessor used from the anonymous listener; the caller checks its result for null.
         */
        public static final Function3 getClickHandler(GzViewHolder it) {
            return it.getListener();
        }
    }


    /**
     * Every card uses item_gz, whatever its viewType.
     */
    public BaseViewHolder<TraceItem> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_gz, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new GzAdapter.GzViewHolder(view);
    }
    /**
     * Routes RecyclerView's factory call to createItemViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return this.createItemViewHolder(parent, viewType);
    }
}
