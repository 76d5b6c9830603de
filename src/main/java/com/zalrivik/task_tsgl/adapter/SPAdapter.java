/*
 * Renders SaleItem rows: each shows the title, a 查看全部 label with the total value count, up to two
 * value previews and a check box. Taps on the title, the count label or the check box go to the
 * holder's listener, a Function3 taking the item, its position and an action code. A check box tap
 * first copies the box state into the item, so the model matches the screen before the listener
 * runs. The Companion object has no members.
 */
package com.zalrivik.task_tsgl.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_tsgl.R;
import com.zalrivik.task_tsgl.model.SaleItem;

import java.util.ArrayList;

public final class SPAdapter extends BaseAdapter<SaleItem> {
    /**
     * Holds no state; it is created only through the marker constructor.
     */
    public static final SPAdapter.Companion Companion = new SPAdapter.Companion((DefaultConstructorMarker) null);

    public SPAdapter(Context mContext, ArrayList<SaleItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<SaleItem> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Context context = this.getContext();
        // Every row uses item_sale_manager; viewType is not used.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sale_manager, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SPAdapter.SaleViewHolder(view);
    }

    @Override
    public BaseViewHolder<SaleItem> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class SaleViewHolder extends BaseViewHolder<SaleItem> {

        @Override
        protected void bindData(final SaleItem obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView textView = (TextView) itemView.findViewById(R.id.tv_sale_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sale_title");
            textView.setText(obj.getTitle());
            textView = (TextView) itemView.findViewById(R.id.tv_sale_allvalue);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sale_allvalue");
            // The label always shows the full list size, e.g. three values give 查看全部（3）, even
            // though at most two are previewed.
            textView.setText("查看全部（" + obj.getValuesList().size() + "）");
            CheckBox checkBox = (CheckBox) itemView.findViewById(R.id.cb_sale_check);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.cb_sale_check");
            // Set from the model on every bind, so a reused row shows this item's state instead of
            // the previous item's.
            checkBox.setChecked(obj.isChecked());
            // Show at most the first two values; hide the unused value rows.
            switch (obj.getValuesList().size()) {
                case 0:
                    textView = (TextView) itemView.findViewById(R.id.tv_sale_value1);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sale_value1");
                    textView.setVisibility(View.GONE);
                    textView = (TextView) itemView.findViewById(R.id.tv_sale_value2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sale_value2");
                    textView.setVisibility(View.GONE);
                    break;
                case 1:
                    TextView valueView = (TextView) itemView.findViewById(R.id.tv_sale_value1);
                    Intrinsics.checkExpressionValueIsNotNull(valueView, "itemView.tv_sale_value1");
                    valueView.setText(obj.getValuesList().get(0));
                    valueView.setVisibility(View.VISIBLE);
                    valueView = (TextView) itemView.findViewById(R.id.tv_sale_value2);
                    Intrinsics.checkExpressionValueIsNotNull(valueView, "itemView.tv_sale_value2");
                    valueView.setVisibility(View.GONE);
                    break;
                // Lists of three or more values share this branch and preview their first two values.
                case 2:
                default:
                    valueView = (TextView) itemView.findViewById(R.id.tv_sale_value1);
                    Intrinsics.checkExpressionValueIsNotNull(valueView, "itemView.tv_sale_value1");
                    valueView.setText(obj.getValuesList().get(0));
                    valueView.setVisibility(View.VISIBLE);
                    textView = (TextView) itemView.findViewById(R.id.tv_sale_value2);
                    Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sale_value2");
                    textView.setText(obj.getValuesList().get(1));
                    textView.setVisibility(View.VISIBLE);
                    break;
            }
            // Action codes passed to the listener: 10 title, 11 all values, 12 check box.
            textView = (TextView) itemView.findViewById(R.id.tv_sale_allvalue);
            // Each bind installs new listeners that capture this call's obj and position,
            // replacing the ones set by earlier binds of the same view.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = SPAdapter.SaleViewHolder.listenerOf(SPAdapter.SaleViewHolder.this);
                    // With no listener on the holder the tap does nothing; the Unit result is
                    // discarded.
                    if (listener != null) {
                        Unit result = (Unit) listener.invoke(obj, position, 11);
                    }
                }
            });
            textView = (TextView) itemView.findViewById(R.id.tv_sale_title);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = SPAdapter.SaleViewHolder.listenerOf(SPAdapter.SaleViewHolder.this);
                    if (listener != null) {
                        Unit result = (Unit) listener.invoke(obj, position, 10);
                    }
                }
            });
            ((CheckBox) itemView.findViewById(R.id.cb_sale_check)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SaleItem item = obj;
                    View holderView = SaleViewHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(holderView, "itemView");
                    CheckBox box = (CheckBox) holderView.findViewById(R.id.cb_sale_check);
                    Intrinsics.checkExpressionValueIsNotNull(box, "itemView.cb_sale_check");
                    // A CheckBox toggles itself before onClick runs, so isChecked gives the new
                    // state, which is stored in the item before the listener receives it with code
                    // 12.
                    item.setChecked(box.isChecked());
                    Function3 listener = SPAdapter.SaleViewHolder.listenerOf(SPAdapter.SaleViewHolder.this);
                    if (listener != null) {
                        Unit result = (Unit) listener.invoke(obj, position, 12);
                    }
                }
            });
        }

        /**
         * Called inside each onClick, so the listener is read from the holder when the tap
         * happens, not when the row is bound.
         */
        public static final Function3 listenerOf(SPAdapter.SaleViewHolder holder) {
            return holder.getListener();
        }

        public SaleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
