/*
 * Shows DocumentLine items in item_zdrk_goods rows, where the quantity can be typed or stepped
 * with add and delete buttons. Each holder keeps the quantity in its own count field. bindData
 * fills the EditText from getNum and parses that text back into count, and the buttons change
 * count and rewrite the EditText. A TextWatcher parses every text change, updates count again and
 * writes the value into the item with setNum, so the item's num follows the field. Text that is
 * not an integer shows a toast and is treated as 1. A rebind takes the previous line's watcher off
 * first, so the field only ever writes into the line it shows.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.DocumentLine;

import java.util.List;

/**
 * @Description 自动入库适配器产品列表
 */
public final class AutoAdapter extends BaseAdapter{

    /**
     * The row is inflated unattached, with the parent's layout params; only the holder type
     * differs from the other adapters.
     */
    @Override
    public BaseViewHolder<DocumentLine> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent,"parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_zdrk_goods, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view,"view");
        return new AutoViewHolder(view);
    }

    private static final class AutoViewHolder extends BaseViewHolder<DocumentLine>{
        /**
         * The quantity currently shown for the bound line. The buttons read it to compute the next
         * value, and the buttons and the TextWatcher keep it in step with the EditText.
         */
        private int count;
        /** The watcher of the line bound last; taken off before the row is bound to another line. */
        private TextWatcher watcher;

        public final int getCount() {
            return this.count;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public AutoViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView,"itemView");
        }

        @Override
        protected void bindData(DocumentLine obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            Intrinsics.checkExpressionValueIsNotNull(tvName,"itemView.tvName");
            tvName.setText(obj.getValue());
            EditText editText = (EditText) itemView.findViewById(R.id.edit);
            editText.removeTextChangedListener(watcher);
            // getNum goes straight into the field. count below is derived from the resulting field
            // text, not from the item.
            editText.setText(obj.getNum());


          int count;
             // Parsing the field text: "12" gives count 12, while "" or "a" throws, shows the 数量异常
             // toast and falls back to 1.
             try {
                EditText editCount = (EditText) itemView.findViewById(R.id.edit);
                 Intrinsics.checkExpressionValueIsNotNull(editCount,"itemView.edit");
                Object text = editCount.getText();
                String value = String.valueOf(text);
                int parsed = Integer.parseInt(value);
                count = parsed;
            } catch (Exception e) {
                 Toast.makeText(AutoViewHolder.this.getContext(), "数量异常", Toast.LENGTH_SHORT).show();
                 count = 1;
            }
        AutoViewHolder.this.setCount(count);


             ImageView imageDele = (ImageView) itemView.findViewById(R.id.imageDele);

            imageDele.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Delete steps down only when count is neither 1 nor 0. So 3 becomes 2, but at
                    // 1 the button does nothing and never takes the quantity to 0.
                    if (AutoViewHolder.this.getCount() != 1 && AutoViewHolder.this.getCount() != 0) {
                        AutoViewHolder.this.setCount(AutoViewHolder.this.getCount() - 1);
                        EditText edit = (EditText) itemView.findViewById(R.id.edit);
                        // Writing the field also runs the TextWatcher, which parses "2" back, sets
                        // count again and stores "2" into the item with setNum.
                        edit.setText(String.valueOf(AutoViewHolder.this.getCount()));
                    }
                }
            });
            ImageView imageAdd = (ImageView) itemView.findViewById(R.id.imageAdd);
            imageAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Add is blocked only when count is 0, for example after 0 is typed into the
                    // field. Otherwise 4 becomes 5, and rewriting the field again runs the
                    // TextWatcher.
                    if (AutoViewHolder.this.getCount() != 0) {
                        AutoViewHolder.this.setCount(AutoViewHolder.this.getCount() + 1);
                        EditText edit = (EditText) itemView.findViewById(R.id.edit);
                        edit.setText(String.valueOf(AutoViewHolder.this.getCount()));
                    }
                }
            });

            EditText editInput = (EditText) itemView.findViewById(R.id.edit);
            editInput.addTextChangedListener(watcher = (TextWatcher)(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Every change is parsed here, whether typed or set by the buttons. Clearing
                    // the field gives "", which throws, shows the toast and stores "1" in the item
                    // even though the field stays empty.
                    Intrinsics.checkParameterIsNotNull(charSequence, "charSequence");

                    int num;
                    try {
                        num=Integer.parseInt(charSequence.toString());
                    } catch (Exception e) {
                        Toast.makeText(AutoViewHolder.this.getContext(), "数量异常", Toast.LENGTH_SHORT).show();
                        num = 1;
                    }

                    AutoViewHolder.this.setCount(num);
                    // This is the only place where the edited quantity reaches the DocumentLine,
                    // written back as a decimal string.
                    obj.setNum(String.valueOf(num));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    Intrinsics.checkParameterIsNotNull(editable, "editable");
                }
            }));
        }

        }



    /**
     * The base receives list and mContext before the null checks, because Java requires the super
     * call first. Both checks throw on null.
     */
    public AutoAdapter(Context mContext, List<DocumentLine> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

}
