/*
 * Binds SubmitRecord rows that show the content and, unless the holder's mode is 101, an upload
 * state label and colour picked from djbh. The adapter's selectedPosition is copied into each
 * holder as its mode when the holder is created. A tap on a row passes the record, its bind-time
 * position and code 0 to the adapter listener.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.SubmitRecord;

import java.util.List;

public final class KhAdapter extends BaseAdapter<SubmitRecord> {

    /**
     * Defaults to -1, which is not 101, so holders created without a setSelectedPosition call show
     * the upload state.
     */
    private int selectedPosition = -1;
    public KhAdapter(Context context, List<SubmitRecord> list) {
        super(list,context);

    }

    @Override
    public BaseViewHolder<SubmitRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kh, parent, false);
        return new KhViewHolder(view,selectedPosition);
    }

    /**
     * Holders read this value only in their constructor, so a call affects only holders created
     * after it and leaves existing holders with their earlier mode.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private static final class KhViewHolder extends BaseViewHolder<SubmitRecord> {
        /**
         * Fixed for the life of the holder and read again on every bind.
         */
        private int mode;
        public KhViewHolder(View itemView,int mode) {
            super(itemView);
            this.mode = mode;
        }

        @Override
        protected void bindData(final SubmitRecord item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_tm)).setText(item.getContent());

            // mode 101 hides the upload state
            if(mode == 101) {
                ((TextView) itemView.findViewById(R.id.tv_state)).setVisibility(View.GONE);
            }else {
                // Codes "0", "1" and "2" give the not-uploaded, upload-succeeded and upload-failed
                // labels in dimgray, event_center and crimson.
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
            }

            // Set again on each bind, so the click reports the record and position this view
            // currently shows, with code 0.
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
