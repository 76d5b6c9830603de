/*
 * Shows AccepEntity items in the item_accep layout, like SHAdapter, but with five labelled lines:
 * document number, name, batch, quantity and origin. onCreateViewHolder hands off to
 * createItemViewHolder for inflation. bindData builds the HTML text and sets up the click handler,
 * which passes the entity, its position and 0 to the base listener.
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

public final class YHAdapter extends BaseAdapter<AccepEntity> {
    private static final class YHViewHolder extends BaseViewHolder<AccepEntity> {
        @Override
        protected void bindData(final AccepEntity entity, final int position) {
            // Lines are joined with <br/>, and only the name line is colored and enlarged. The
            // values are appended as they are, so if getCd() returns null, the last line reads
            // 产地：null.
            String html = "单据号：" + entity.getDjh() + "<br/>" + "<html><font color='#dc143c'><big>" + "品名：" + entity.getPm() + "</big></font></html>" + "<br/>" + "批号：" + entity.getPh() + "<br/>" + "数量：" + entity.getNum() + "<br/>" + "产地：" + entity.getCd();
            TextView textView = (TextView) this.itemView.findViewById(R.id.textView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.textView");
            // Html.fromHtml applies the markup, so the font tags become styling rather than
            // visible text.
            textView.setText(Html.fromHtml(html));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        // The listener is read at tap time, and a null listener means the tap is
                        // ignored. The Unit result is discarded.
                        Unit unit = (Unit) listener.invoke(entity, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
        }

        public YHViewHolder(View view) {
            super(view);
        }
    }

    public BaseViewHolder<AccepEntity> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The parent is passed for layout params, and attachToRoot is false so the RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_accep, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new YHViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * The base constructor takes the list first and the context second.
     */
    public YHAdapter(Context context, ArrayList<AccepEntity> list) {
        super(list, context);
    }
}
