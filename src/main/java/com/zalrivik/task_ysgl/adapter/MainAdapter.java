/*
 * Fills rows of OperationItem entries, each with its name in tv_content and an icon that
 * ImageLoader loads into iv_function. Tapping an entry passes the item, its bind-time position and
 * code 0 to the adapter listener, and the reaction is left to whoever set that listener.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.OperationItem;

import java.util.List;

public final class MainAdapter extends BaseAdapter<OperationItem> {

    private int selectedPosition = -1;
    public MainAdapter(Context context, List<OperationItem> list) {
        super(list,context);
    }

    @Override
    public BaseViewHolder<OperationItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_view, parent, false);
        return new MainViewHolder(view,selectedPosition);
    }

    private static final class MainViewHolder extends BaseViewHolder<OperationItem> {
        public MainViewHolder(View itemView, int selectedPosition) {
            super(itemView);
        }

        @Override
        protected void bindData(final OperationItem item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_content)).setText(item.getName());

            // The icon value goes to ImageLoader together with the holder's context and the target
            // view; how the value is resolved and loaded is decided inside ImageLoader.
            ImageLoader.loadImage(getContext(), item.getIcon(), (ImageView) itemView.findViewById(R.id.iv_function));

            // Registered anew on every bind, so a recycled view reports the item it now shows
            // rather than the one it showed before.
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
