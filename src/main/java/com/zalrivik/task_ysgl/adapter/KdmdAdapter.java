/*
 * Binds SubmitRecord rows that carry an editable number field. Each row shows the record content,
 * an upload state taken from djbh, and an EditText holding num. Edits are written straight back
 * into the bound record and reported through the adapter listener with code 1. A tap on the row
 * reports code 0. Both calls pass the record and the position it had at bind time. Each row's
 * EditText keeps its current TextWatcher in a view tag, so a recycled row can drop the watcher of
 * the record it showed before.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.SubmitRecord;

import java.util.List;

public final class KdmdAdapter extends BaseAdapter<SubmitRecord> {

    private int selectedPosition = -1;
    public KdmdAdapter(Context context, List<SubmitRecord> list) {
        super(list,context);

    }

    @Override
    public BaseViewHolder<SubmitRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kdmd, parent, false);
        return new KdmdViewHolder(view,selectedPosition);
    }

    private static final class KdmdViewHolder extends BaseViewHolder<SubmitRecord> {
        public KdmdViewHolder(View itemView, int selectedPosition) {
            super(itemView);
        }

        @Override
        protected void bindData(final SubmitRecord item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_tm)).setText(item.getContent());

            // Maps the djbh code to a state label and colour: "0" is not uploaded in dimgray, "1"
            // is upload succeeded in the event_center colour, and "2" is upload failed in crimson.
            switch (item.getDjbh()){
                case "0":
                    ((TextView) itemView.findViewById(R.id.tv_state)).setText("未上传");
                    ((TextView) itemView.findViewById(R.id.tv_state)).setTextColor(getContext().getResources().getColor(R.color.dimgray));
                    break;
                case "1":
                    ((TextView) itemView.findViewById(R.id.tv_state)).setText("上传成功");
                    ((TextView) itemView.findViewById(R.id.tv_state)).setTextColor(getContext().getResources().getColor(R.color.event_center));
                    break;
                case "2":
                    ((TextView) itemView.findViewById(R.id.tv_state)).setText("上传失败");
                    ((TextView) itemView.findViewById(R.id.tv_state)).setTextColor(getContext().getResources().getColor(R.color.crimson));
                    break;
                default:
                    break;
            }

            // A recycled view still carries the watcher of its previous item; detach it first
            Object oldWatcher = itemView.findViewById(R.id.et_num).getTag(R.id.et_num);
            // The tag is written only at the end of a bind, so on a freshly inflated view it is
            // null and the instanceof check skips the removal.
            if (oldWatcher instanceof TextWatcher) {
                ((EditText) itemView.findViewById(R.id.et_num)).removeTextChangedListener((TextWatcher) oldWatcher);
            }

            ((EditText) itemView.findViewById(R.id.et_num)).setText(item.getNum());
            // The setText above runs while none of this holder's watchers is attached, so loading
            // num neither calls setNum nor fires code 1 for the bind itself; the new watcher is
            // attached only afterwards.
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Every change is written into the record captured at bind time. For example,
                    // typing 1 then 2 makes two calls that leave num as "12", and each call is
                    // followed by its own listener call.
                    item.setNum(String.valueOf(charSequence));
                    Function3 listener = getListener();
                    if (listener != null) {
                        // 1 marks a change of the entered number
                        listener.invoke(item,position,1);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            ((EditText) itemView.findViewById(R.id.et_num)).addTextChangedListener(watcher);
            // Stores the watcher under the et_num id so the next bind of this view can find and
            // remove it. Without this, watchers would pile up on a recycled view and one edit
            // would update several records.
            itemView.findViewById(R.id.et_num).setTag(R.id.et_num, watcher);

            // A row tap reports code 0, kept apart from the code 1 used for number edits, so the
            // listener can tell the two events apart.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        listener.invoke(item,position,0);
                    }
                }
            });
        }
    }
}
