/*
 * RecyclerView adapter base that keeps the caller's list and context and forwards each bind to the
 * holder, passing the whole list, the context, the listener, the item and its position.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    private Context context;

    /**
     * Kept by reference, so getItemCount reflects later changes the caller makes to this list.
     */
    private List<T> entities;

    /**
     * Null until setItemListener is called, and passed to every holder as it is.
     */
    private Function3<? super T, ? super Integer, ? super Integer, Unit> listener;

    public final Context getContext() {
        return this.context;
    }

    public final void setItemListener(Function3<? super T, ? super Integer, ? super Integer, Unit> aListener) {
        this.listener = aListener;
    }

    public void bindItem(BaseViewHolder<T> holder, int position) {
        holder.bind(this.entities, this.context, this.listener, this.entities.get(position), position);
    }

    @Override
    public int getItemCount() {
        return this.entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast means subclasses must create BaseViewHolder instances, or binding throws
        // ClassCastException.
        this.bindItem((BaseViewHolder<T>) holder, position);
    }

    public BaseAdapter(List<T> mEntities, Context mContext) {
       super();
        this.entities = mEntities;
        this.context = mContext;
    }
}
