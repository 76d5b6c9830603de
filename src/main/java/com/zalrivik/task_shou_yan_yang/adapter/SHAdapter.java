/*
 * Shows AccepEntity items as rows of the item_accep layout. Each row is a single TextView filled
 * from an HTML string with six labelled lines, covering the document number, name, batch, quantity
 * and two time values. onCreateViewHolder hands off to createItemViewHolder for inflation, and
 * bindData builds the text and sets up the click handler. A tap passes the entity, its position
 * and 0 to the listener held by the base classes.
 */
package com.zalrivik.task_shou_yan_yang.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_shou_yan_yang.R;
import com.zalrivik.ui.entity.AccepEntity;

import java.util.ArrayList;

public final class SHAdapter extends BaseAdapter<AccepEntity> {
    private static final class SHViewHolder extends BaseViewHolder<AccepEntity> {
        @Override
        protected void bindData(final AccepEntity entity, final int position) {
            // Lines are joined with <br/>, and only the name line is wrapped in a color and size
            // tag. The values are appended as they are, so a null field shows up as the text null.
            // For example, if getQy_time() returns null, that line reads 起运时间：null.
            String html = "单据号：" + entity.getDjh() + "<br/>" + "<html><font color='#dc143c'><big>" + "品名：" + entity.getPm() + "</big></font></html>" + "<br/>" + "批号：" + entity.getPh() + "<br/>" + "数量：" + entity.getNum() + "<br/>" + "起运时间：" + entity.getQy_time() + "<br/>" + "在途时限：" + entity.getZt_time();
            TextView textView = (TextView) this.itemView.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.textView");
            // Html.fromHtml turns the markup into styled text, so the tags are not shown
            // literally.
            textView.setText(Html.fromHtml(html));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        // The listener is read at tap time, and a null listener means the tap is
                        // ignored. The result is discarded.
                        Unit unit = (Unit) listener.invoke(entity, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
        }

        public SHViewHolder(View view) {
            super(view);
        }
    }

    public BaseViewHolder<AccepEntity> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // YHAdapter and YSAdapter use the same item_accep layout, so all three rely on its
        // R.id.textView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_accep, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SHViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * The base constructor takes the list first and the context second.
     */
    public SHAdapter(Context context, ArrayList<AccepEntity> list) {
        super(list, context);
    }
}
