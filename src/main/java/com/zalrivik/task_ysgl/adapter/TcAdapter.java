/*
 * Lists ShipRecord packing entries, each shown as one multi-line message with the packing number,
 * shelf number, unit name, and packing date and time. Every row has a button bar ll_anniu. Tapping
 * the row shows the bar, the left button hides it again, and the right button passes the record,
 * its bind-time position and code 0 to the adapter listener. The bar's visibility is held only by
 * the view, not by the ShipRecord.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.ShipRecord;

import java.util.List;

public final class TcAdapter extends BaseAdapter<ShipRecord> {

    private int selectedPosition = -1;
    public TcAdapter(Context context, List<ShipRecord> list) {
        super(list,context);
    }

    @Override
    public BaseViewHolder<ShipRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dabao_mx, parent, false);
        return new TcViewHolder(view,selectedPosition);
    }

    private static final class TcViewHolder extends BaseViewHolder<ShipRecord> {
        public TcViewHolder(View itemView, int selectedPosition) {
            super(itemView);
        }

        @Override
        protected void bindData(final ShipRecord item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_left)).setText("取消");
            ((TextView) itemView.findViewById(R.id.tv_right)).setText("删除");
            ((LinearLayout) itemView.findViewById(R.id.ll_anniu)).setVisibility(View.GONE);

            // Labels and values are joined into four newline-separated lines. Date and time are
            // appended with no separator, so a date "X" and a time "Y" appear as "XY".
            StringBuffer message = new StringBuffer();
            message.append("打包编号：")
                    .append(item.getSpid())
                    .append("\n")
                    .append("架位号:")
                    .append(item.getJwh())
                    .append("\n")
                    .append("单位名称:")
                    .append(item.getDwmc())
                    .append("\n")
                    .append("打包时间:")
                    .append(item.getDate())
                    .append(item.getTime());

            ((TextView) itemView.findViewById(R.id.tv_message)).setText(message);

            // Clicking the row shows the cancel/delete buttons
            itemView.setOnClickListener(new View.OnClickListener() {
                // This only shows the bar; the listener is not called here, so opening the buttons
                // alone changes nothing in the data.
                @Override
                public void onClick(View view) {
                    ((LinearLayout) itemView.findViewById(R.id.ll_anniu)).setVisibility(View.VISIBLE);
                }
            });

            // The left button only hides the bar again and does not notify the listener.
            itemView.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((LinearLayout) itemView.findViewById(R.id.ll_anniu)).setVisibility(View.GONE);
                }
            });

            // Only the right button reaches the listener, passing the record, its position and
            // code 0.
            itemView.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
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
