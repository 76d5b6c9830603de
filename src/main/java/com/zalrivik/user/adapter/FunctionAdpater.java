/*
 * Fills item_main_function rows from FunctionEntity items. Each row shows the entity's drawable
 * resource in iv and its name in tv. Only the drawable is used; this adapter never reads the image
 * URL. Clicks go to the base holder's listener through getOnItemClick with the entity, its
 * bind-time position and 0.
 */
package com.zalrivik.user.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.user.R;
import com.zalrivik.user.model.FunctionEntity;

import java.util.List;

public final class FunctionAdpater extends BaseAdapter<FunctionEntity> {
    public FunctionAdpater(Context context, List<FunctionEntity> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<FunctionEntity> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_main_function, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new FunctionAdpater.FunctionViewHolder(inflate);
    }

    private static final class FunctionViewHolder extends BaseViewHolder<FunctionEntity> {
        @Override
        protected void bindItem(final FunctionEntity obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Context context = this.getContext();
            int drawable = obj.getDrawable();
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            // The drawable id goes to ImageLoader.loadDrawable unchanged; even a 0 id is passed on
            // rather than skipped.
            ImageLoader.loadDrawable(context, drawable, (ImageView) view.findViewById(R.id.iv));
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv");
            // The name is set on every bind, so a reused row never shows the previous entity's
            // name.
            textView.setText(obj.getName());
            // The listener is replaced on each bind and captures this entity and position for the
            // click.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = getOnItemClick(FunctionAdpater.FunctionViewHolder.this);
                    if (listener != null) {
                        // The listener is called only when one is set; its third argument here is
                        // always 0.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public FunctionViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(FunctionAdpater.FunctionViewHolder holder) {
            return holder.getListener();
        }
    }
}
