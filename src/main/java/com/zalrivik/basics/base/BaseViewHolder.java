/*
 * Base RecyclerView holder. On each bind it stores the item list, the context and a three-argument
 * listener, connects click and long-click on the item view to that listener, and then lets the
 * subclass fill the view through bindData.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    // Subclasses fill the row under one of these names: bindData calls bind, which calls bindItem.
    protected void bindData(T entity, int position) {
        bind(entity, position);
    }

    protected void bind(T entity, int position) {
        bindItem(entity, position);
    }

    protected void bindItem(T entity, int position) {
    }
    public BaseViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    protected final Function3<T,Integer,Integer,Unit> getListener() {
        return (Function3<T,Integer,Integer,Unit>) this.listener;
    }

    protected final Function3<T,Integer,Integer,Unit> getCallback() {
        return getListener();
    }

    protected final Function3<T,Integer,Integer,Unit> getItemListener() {
        return getListener();
    }

    /**
     * Invoked with the bound item, its position and a code for the gesture that fired. It may be
     * null, and then clicks and long presses do nothing.
     */
    private Function3<? super T, ? super Integer, ? super Integer, Unit> listener;
    private List<T> entities;
    protected Context context;

    public final List<T> getEntities() {
        return entities;
    }

    public final void bind(final List<T> mEntities
            , Context aContext
            , Function3<? super T, ? super Integer, ? super Integer, Unit> listener
            , final T entity, final int position) {
        Intrinsics.checkParameterIsNotNull(mEntities, "mEntities");
        Intrinsics.checkParameterIsNotNull(aContext, "aContext");
        Intrinsics.checkParameterIsNotNull(entity, "entity");
        this.listener = listener;
        this.context = aContext;
        this.entities = mEntities;

        // entity and position are captured at each bind, so a recycled holder always reports the item
        // from its latest bind. A plain click passes -100000 as the third argument.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function3 selectListener = BaseViewHolder.this.getListener();
                if (selectListener != null) {
                    Unit result = (Unit)selectListener.invoke(entity, position, -100000);
                }

            }
        });
        // A long press passes -100001 instead. Returning true consumes the long press, so no plain
        // click follows it.
        this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View it) {
                Function3 selectListener = BaseViewHolder.this.getListener();
                if (selectListener != null) {
                    Unit result = (Unit)selectListener.invoke(entity, position, -100001);
                }

                return true;
            }
        });
        // Runs last, so the subclass already sees the context, entities and listener from this
        // bind.
        this.bindData(entity,position);
    }

    /**
     * context stays null until bind has run at least once.
     */
    protected final Context getContext() {
        Context currentContext = this.context;
        if (currentContext == null)
            Intrinsics.throwUninitializedPropertyAccessException("mContext");

        return currentContext;
    }

}
