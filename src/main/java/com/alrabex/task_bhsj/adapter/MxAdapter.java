/*
 * Displays restock line items in a RecyclerView list and captures a shelf number for each. The
 * adapter inflates a row and passes its current input flag into each new holder. The holder fills
 * the text fields, shows the input row, prefills or blanks the entry box, and copies typed text
 * into the item's put-away field. Its action button reports the item and its position to the
 * listener held by the base holder. Plain row taps and long presses are absorbed.
 */
package com.alrabex.task_bhsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrabex.task_bhsj.R;
import com.alrabex.task_bhsj.model.ProductItem;
import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class MxAdapter extends BaseAdapter {
    public MxAdapter(Context mContext, List<ProductItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Each holder is built with the flag value current at this moment. Changing the flag later
     * does not affect holders that already exist.
     */
    public BaseViewHolder<ProductItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_buhuo_danjujiansuo, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new MxViewHolder(view, this.showInput);
    }

    /**
     * Defaults to true, so the entry box is prefilled unless the flag is cleared before holders
     * are created.
     */
    private boolean showInput = true;

    /**
     * This takes effect only for holders created after the call. Rows already on screen keep the
     * value they were built with until the list creates new holders.
     */
    public final void setShowInput(boolean showInput) {
        this.showInput = showInput;
    }

    /**
     * Routes holder creation through createHolder, so both entry points build the same row type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    static final class MxViewHolder extends BaseViewHolder<ProductItem> {
        /**
         * Copied from the adapter when the holder is built, and never changed afterwards.
         */
        private boolean showValue;

        private TextWatcher inputWatcher;

        @Override // com.zalrivik.basics.base.BaseViewHolder
        protected void bindData(final ProductItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            TextView contentView = (TextView) this.itemView.findViewById(R.id.itemTeBhContent);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "itemView.itemTeBhContent");
            // Builds one multi-line summary from the item's getters, with a labelled line for each
            // field. The transfer-in shelf is taken from getMiningArea, the same value that can
            // prefill the entry box below.
            contentView.setText(((((((("数量：" + item.getNum()) + "　　件：" + item.getInspection()) + "\n规格：" + item.getSpec()) + "　　编号：" + item.getCode()) + "\n批号：" + item.getBatchNo()) + "\n生产日期：" + item.getProductionDate()) + "\n调出架位号：" + item.getRegNo()) + "\n调入架位号：" + item.getMiningArea() + "\n补货下架人：" + item.getPackager() + "\n产地：" + item.getLineCode() + "\n批准文号：" + item.getApprovalNo() + "\n条码：" + item.getBarcode());
            TextView snView = (TextView) this.itemView.findViewById(R.id.itemTeBhSn);
            Intrinsics.checkExpressionValueIsNotNull(snView, "itemView.itemTeBhSn");
            snView.setText(item.getReviewer());
            TextView titleView = (TextView) this.itemView.findViewById(R.id.itemTeBhTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.itemTeBhTitle");
            titleView.setText(item.getName());
            LinearLayout inputRow = (LinearLayout) this.itemView.findViewById(R.id.ll_input);
            Intrinsics.checkExpressionValueIsNotNull(inputRow, "itemView.ll_input");
            // 0 is View.VISIBLE, so the input row is always shown whatever the flag is. The flag
            // only decides whether the box starts filled or empty.
            inputRow.setVisibility(View.VISIBLE);
            EditText editText = (EditText) this.itemView.findViewById(R.id.edInput);
            if (this.inputWatcher != null) {
                editText.removeTextChangedListener(this.inputWatcher);
            }
            String miningArea = "";
            // With the flag set, the box starts with the item's transfer-in shelf. Without it, the
            // box starts blank and the operator must type a value.
            if (this.showValue) {
                miningArea = item.getMiningArea();
            }
            this.inputWatcher = new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                // Every keystroke writes the current text into the item's put-away field. The item
                // therefore always holds what is in the box, and an empty box leaves an empty
                // string.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    item.setPutRegNo(String.valueOf(s));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            };
            editText.addTextChangedListener(this.inputWatcher);
            editText.setText(miningArea);
            ((ImageView) this.itemView.findViewById(R.id.iv_clear_input)).setOnClickListener(new View.OnClickListener() {
                // Clearing the box goes through the same text-change path, so the item's put-away
                // field also becomes an empty string.
                public final void onClick(View view) {
                    EditText editText = (EditText) MxViewHolder.this.itemView.findViewById(R.id.edInput);
                    editText.setText("");
                }
            });
            Button button = (Button) this.itemView.findViewById(R.id.btnItemBuHuo);
            Intrinsics.checkExpressionValueIsNotNull(button, "itemView.btnItemBuHuo");
            button.setVisibility(View.VISIBLE);
            // Non-null listeners that do nothing, so taps and long presses on the row body have no
            // effect. Only the button below acts.
            this.itemView.setOnClickListener(EmptyClickListener.INSTANCE);
            this.itemView.setOnLongClickListener(EmptyLongClickListener.INSTANCE);
            ((Button) this.itemView.findViewById(R.id.btnItemBuHuo)).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // If no listener is set, the button tap does nothing. Otherwise the item, its
                    // position and 0 go to the callback.
                    Function3 callback = MxViewHolder.this.getListener();
                    if (callback != null) {
                        callback.invoke(item, position, 0);
                    }
                }
            });
        }

        /**
         * Stores the flag that bindData uses to decide whether the entry box is prefilled.
         */
        public MxViewHolder(View view, boolean showValue) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.showValue = showValue;
        }
    }
}
