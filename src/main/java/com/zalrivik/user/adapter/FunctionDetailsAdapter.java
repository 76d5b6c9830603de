/*
 * Fills item_function_details rows from FunctionEntity items, showing an icon in iv_function and
 * the name in tv_content. For the icon, bindItem loads the image URL if non-empty and then the
 * drawable resource if non-zero, each through ImageLoader. Unlike ClickGnAdapter, both can run for
 * one item and the text color is left as the layout sets it. Clicks go through getOnItemClick to
 * the base holder's listener with the entity, bind-time position and 0.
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

public final class FunctionDetailsAdapter extends BaseAdapter<FunctionEntity> {
    public FunctionDetailsAdapter(Context context, List<FunctionEntity> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<FunctionEntity> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_function_details, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new FunctionDetailsAdapter.FunctionDetailsViewHolder(inflate);
    }

    private static final class FunctionDetailsViewHolder extends BaseViewHolder<FunctionEntity> {
        @Override
        protected void bindItem(final FunctionEntity obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Context context;
            int drawable;
            View view;
            // The drawable check below runs whether or not this branch was taken.
            if (obj.getImage_url().length() > 0) {
                context = this.getContext();
                String imageUrl = obj.getImage_url();
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // The URL is loaded only when its length is above 0; an empty string skips
                // straight to the drawable check.
                ImageLoader.loadUrl(context, imageUrl, (ImageView) view.findViewById(R.id.iv_function));
            }

            // A set drawable is loaded after the URL and so takes its place
            if (obj.getDrawable() != 0) {
                context = this.getContext();
                drawable = obj.getDrawable();
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageLoader.loadDrawable(context, drawable, (ImageView) view.findViewById(R.id.iv_function));
            }

            // With an empty URL and a drawable of 0, neither load above runs, so this bind does
            // not touch iv_function at all.
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_content");
            // The name is always written, whichever image path was taken.
            textView.setText(obj.getName());
            // The listener is set afresh on each bind, so a reused row reports the entity it now
            // shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = getOnItemClick(FunctionDetailsAdapter.FunctionDetailsViewHolder.this);
                    if (listener != null) {
                        // The arguments are the entity, the position captured at bind time and a
                        // constant 0. A missing listener means the click is ignored.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public FunctionDetailsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(FunctionDetailsAdapter.FunctionDetailsViewHolder holder) {
            return holder.getListener();
        }
    }
}
