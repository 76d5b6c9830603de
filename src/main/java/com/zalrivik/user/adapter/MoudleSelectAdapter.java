/*
 * Shows FunctionEntity names as single text rows and marks the row whose name equals checkName
 * with a blue check icon at the right end. The adapter stores checkName from its constructor and
 * passes it to each MoudleSelectViewHolder it creates, and bindItem compares it with every item's
 * name. No click listener is attached here, so any choice handling happens outside these rows.
 * Both checkName fields are final, so marking a different entry needs a new adapter.
 */
package com.zalrivik.user.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.user.R;
import com.zalrivik.user.model.FunctionEntity;

import java.util.List;

public final class MoudleSelectAdapter extends BaseAdapter<FunctionEntity> {
    /**
     * This is the name of the entry to mark. It is set once in the constructor and handed to every
     * holder the adapter creates.
     */
    private final String checkName;

    @Override
    public BaseViewHolder<FunctionEntity> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        String name = this.checkName;
        // Each holder receives the name at creation and keeps it for as long as it is reused.
        return new MoudleSelectAdapter.MoudleSelectViewHolder(view, name);
    }

    public MoudleSelectAdapter(Context mContext, List<FunctionEntity> list, String checkName) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(checkName, "mCheckName");
        this.checkName = checkName;
    }

    private static final class MoudleSelectViewHolder extends BaseViewHolder<FunctionEntity> {
        /**
         * This is compared with each bound item's name to decide whether the check icon is shown.
         */
        private final String checkName;

        @Override
        protected void bindItem(FunctionEntity obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Drawable drawable;
            View view;
            // The selected entry gets a check icon on its right
            if (Intrinsics.areEqual(this.checkName, obj.getName())) {
                // This branch is reached only when the names match by Intrinsics.areEqual. That
                // test is null-safe, and checkName itself is never null after the constructor
                // check.
                drawable = this.getContext().getResources().getDrawable(R.drawable.ic_check_blue);
                Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
                // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
                // first; here they span its minimum width and height from 0,0.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ((TextView) view.findViewById(R.id.textView)).setCompoundDrawables((Drawable) null, (Drawable) null, drawable, (Drawable) null);
            } else {
                // Clearing all four drawables is needed because a reused row may still carry the
                // check icon from an entry it showed earlier.
                view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                ((TextView) view.findViewById(R.id.textView)).setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
            }

            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.textView");
            // The text is written in both cases, after the icon, so the row always shows the
            // current item's name.
            textView.setText(obj.getName());
        }

        public MoudleSelectViewHolder(View itemView, String checkName) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            Intrinsics.checkParameterIsNotNull(checkName, "mCheckName");
            this.checkName = checkName;
        }
    }
}
