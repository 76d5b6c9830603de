/*
 * Binds FunctionEntity items into item_function_details rows, each showing an icon and the
 * entity's name in white. The icon comes from the image URL when that string is non-empty and from
 * the drawable resource otherwise. Both go through ImageLoader into iv_function. ClickGnViewHolder
 * does all binding. Clicks reach the base holder's listener through getOnItemClick with the
 * entity, its bind-time position and 0.
 */
package com.zalrivik.user.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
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

public final class ClickGnAdapter extends BaseAdapter<FunctionEntity> {
    public ClickGnAdapter(Context context, List<FunctionEntity> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<FunctionEntity> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_function_details, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new ClickGnAdapter.ClickGnViewHolder(inflate);
    }

    private static final class ClickGnViewHolder extends BaseViewHolder<FunctionEntity> {
        @Override
        protected void bindItem(final FunctionEntity obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Only the string length is tested, so a URL made only of spaces still takes the
            // loadUrl path and the drawable is then never used.
            boolean isEmpty = obj.getImage_url().length() == 0;
            Context context;
            int drawable;
            View view;
            if (isEmpty) {
                // No image URL: fall back to the bundled drawable
                context = this.getContext();
                drawable = obj.getDrawable();
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ImageLoader.loadDrawable(context, drawable, (ImageView) view.findViewById(R.id.iv_function));
            } else {
                context = this.getContext();
                String imageUrl = obj.getImage_url();
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                // Either branch writes into the same iv_function view, so exactly one loader runs
                // per bind.
                ImageLoader.loadUrl(context, imageUrl, (ImageView) view.findViewById(R.id.iv_function));
            }

            // The color -1 is the packed ARGB int 0xFFFFFFFF, opaque white. It is set on every
            // bind, so a reused row always shows white text whatever it showed before.
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            ((TextView) view.findViewById(R.id.tv_content)).setTextColor(Color.WHITE);
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_content");
            // The name is written after the image, but neither step depends on the other, so their
            // order can change without effect.
            textView.setText(obj.getName());
            // The listener is replaced on every bind, so a reused row reports the entity it
            // currently shows, not an earlier one.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = getOnItemClick(ClickGnAdapter.ClickGnViewHolder.this);
                    if (listener != null) {
                        // The call receives the entity, the position captured at bind time and a
                        // constant 0. If the base holder has no listener, the click is ignored.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public ClickGnViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(ClickGnAdapter.ClickGnViewHolder holder) {
            return holder.getListener();
        }
    }
}
