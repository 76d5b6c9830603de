/*
 * Shows BindLzItem rows, each with an input field for lzh and one button that works as either
 * confirm or re-scan. Each row reports user actions through the holder's item listener, a
 * Function3 called with the item, its position and an action code. The codes are 0 for keyboard
 * done, 1 for confirm and 2 for re-scan. The typed text is written into the item before the
 * callback fires, so the listener always sees the newest lzh.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.bean.BindLzItem;

import java.util.List;

public final class BindLzAdapter extends BaseAdapter {

    public BindLzAdapter(Context mContext, List<BindLzItem> list) {
        super(list, mContext);
    }

    /**
     * Inflates item_bind_lz with attachToRoot false, because RecyclerView adds the view to parent
     * itself, and then wraps it in the row holder.
     */
    public BaseViewHolder<BindLzItem> buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bind_lz, parent, false);
        return new BindLzViewHolder(view);
    }

    /**
     * Sends RecyclerView's create call through buildViewHolder. viewType is ignored, so every row
     * uses one layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return buildViewHolder(group, viewType);
    }

    static final class BindLzViewHolder extends BaseViewHolder<BindLzItem> {

        public BindLzViewHolder(View itemView) {
            super(itemView);
        }

        /**供下方监听器取得条目回调*/
        public static final Function3 getCallback(BindLzViewHolder holder) {
            // Returns null when no listener has been set, so every caller checks before invoking.
            return holder.getListener();
        }

        /**绑定数据*/
        @Override
        protected void bindData(final BindLzItem obj, final int position) {
            ((TextView) itemView.findViewById(R.id.tv_lzh)).setText(obj.getId());
            ((TextView) itemView.findViewById(R.id.tv_order)).setText(obj.getJhdjbh());

            ((EditText) itemView.findViewById(R.id.et_lzh)).setText(obj.getLzh());
            // The row locks only when the item is marked existing and lzh is non-empty. For
            // example, isLzhExit true with an empty lzh still shows 确认 and an editable field. Both
            // branches set the button background, the text and the field state, because holders
            // are reused for other items.
            if (obj.isLzhExit() && obj.getLzh().length() > 0){
                ((TextView) itemView.findViewById(R.id.tv_sure)).setBackgroundResource(R.drawable.dra_sx_orange_jb_radio_4);
                ((TextView) itemView.findViewById(R.id.tv_sure)).setText("重扫");
                ((EditText) itemView.findViewById(R.id.et_lzh)).setEnabled(false);
            }else{
                ((TextView) itemView.findViewById(R.id.tv_sure)).setBackgroundResource(R.drawable.dra_sx_red_jb_radio_4);
                ((TextView) itemView.findViewById(R.id.tv_sure)).setText("确认");
                ((EditText) itemView.findViewById(R.id.et_lzh)).setEnabled(true);
            }

            // Attached on every bind so that the listener captures this bind's obj and position.
            InputUtils.setOnDoneListener((EditText) itemView.findViewById(R.id.et_lzh), new InputUtils.ActionCallback() {
                @Override
                public void onAction() {
                    // Removes every newline before storing, so typed text "A1\n" is saved as "A1";
                    // then action 0 is reported.
                    obj.setLzh(StringsKt.replace(
                            ((EditText) itemView.findViewById(R.id.et_lzh)).getText().toString(), "\n", "", false));
                    if (getCallback(BindLzViewHolder.this) != null) {
                        Function3 callback = getCallback(BindLzViewHolder.this);
                        if (callback != null)callback.invoke(obj, position, 0);
                    }
                }
            });
            ((TextView) itemView.findViewById(R.id.tv_sure)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The button's current label is the mode. 确认 saves the input, and any other
                    // label, namely the 重扫 set by bindData, resets the row.
                    if (Intrinsics.areEqual(((TextView) itemView.findViewById(R.id.tv_sure)).getText().toString(), "确认")) {
                        obj.setLzh(StringsKt.replace(
                                ((EditText) itemView.findViewById(R.id.et_lzh)).getText().toString(), "\n", "", false));
                        // With no listener the input is still saved into the item; only the
                        // notification is skipped.
                        if (getCallback(BindLzViewHolder.this) == null) return;
                        Function3 callback2 = getCallback(BindLzViewHolder.this);
                        if (callback2 == null) return;
                        callback2.invoke(obj, position, 1);
                    }else{//重扫
                        // Clears both the item and the field, then re-enables and focuses the
                        // field. It also switches the button back to 确认 directly, without a
                        // rebind, so the next tap confirms.
                        obj.setLzh("");
                        ((EditText) itemView.findViewById(R.id.et_lzh)).setText("");

                        ((EditText) itemView.findViewById(R.id.et_lzh)).setEnabled(true);
                        ((EditText) itemView.findViewById(R.id.et_lzh)).setFocusable(true);
                        ((EditText) itemView.findViewById(R.id.et_lzh)).requestFocus();

                        ((TextView) itemView.findViewById(R.id.tv_sure)).setText("确认");
                        ((TextView) itemView.findViewById(R.id.tv_sure)).setBackgroundResource(R.drawable.dra_sx_red_jb_radio_4);

                        // Action 2 tells the listener that this item's lzh is now empty.
                        if (getCallback(BindLzViewHolder.this) == null) return;
                        Function3 callback2 = getCallback(BindLzViewHolder.this);
                        if (callback2 == null) return;
                        callback2.invoke(obj, position, 2);
                    }
                }
            });
        }
    }
}
