/*
 * RecyclerView adapter that shows a list of strings, one text row each, and reports row taps
 * through the base adapter's listener as (text, position, 0).
 */
package com.zalrivik.task_rksj.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_rksj.R;

import java.util.List;

public final class SelectAdapter extends BaseAdapter<String> {
	/**
	 * Inflates without attaching to the parent, because RecyclerView attaches the row itself.
	 */
	public BaseViewHolder<String> createItemViewHolder(final ViewGroup parent, final int viewType) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		final View inflate = LayoutInflater.from(this.getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
		final View view = inflate;
		Intrinsics.checkExpressionValueIsNotNull(view, "view");
		return (BaseViewHolder<String>) new ItemViewHolder(view);
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup group, final int viewType) {
		return (RecyclerView.ViewHolder) createItemViewHolder(group, viewType);
	}
	public SelectAdapter(final Context context, final List<String> list) {
		// The base constructor takes the list before the context, and the null checks can only run
		// after the super call.
		super(list, context);
		Intrinsics.checkParameterIsNotNull(context, "mContext");
		Intrinsics.checkParameterIsNotNull(list, "list");
	}
	private static final class ItemViewHolder extends BaseViewHolder<String> {
		/**
		 * Gives the click listener inside bindData access to the holder's listener.
		 */
		public static final Function3 clickHandlerOf(final ItemViewHolder itemViewHolder) {
			return itemViewHolder.getListener();
		}
		@Override
		protected void bindData(final String s, final int position) {
			Intrinsics.checkParameterIsNotNull(s, "obj");
			final View itemView = this.itemView;
			Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
			final View view = itemView;
			((TextView) view.findViewById(R.id.textView)).setText(s);
			// A new listener is set on every bind, so a recycled holder reports its current string
			// and position.
			this.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(final View v) {
					final Function3 clickHandler = ItemViewHolder.clickHandlerOf((ItemViewHolder)ItemViewHolder.this);
					// A tap does nothing when no listener is set, and the third argument is always
					// 0.
					if (clickHandler != null) {
						final Function3 agvSelectListener = clickHandler;
						final Unit invoke = (Unit) agvSelectListener.invoke(s, position, 0);
					}
				}
			});
		}
		public ItemViewHolder(final View view) {
			super(view);
			Intrinsics.checkParameterIsNotNull(view, "itemView");
		}
	}
}
