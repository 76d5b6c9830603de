/*
 * Lists TaskItem entries as detail cards. Each card shows the batch text as its title, the content
 * rendered from HTML, the sender, and the same fixed help image. Holders come from
 * item_ckgz_details for every view type, and binding sets views only, with no click handling.
 */
package com.zalrivik.task_rwgz.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.model.TaskItem;

import java.util.List;

public final class CkgzDetailsAdapter extends BaseAdapter {

    /**
     * Throws if the context or the list is null.
     */
    public CkgzDetailsAdapter(Context mContext, List<TaskItem> list) {
        super(list,mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Keeps no state beyond the reused view; each bind overwrites all three texts and the image,
     * so no clearing step is needed.
     */
    private static final class CkgzDetailsViewHolder extends BaseViewHolder<TaskItem> {
        public CkgzDetailsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData( TaskItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView itemTeHorizontalTitle = itemView.findViewById(R.id.tv_ckgz_details_title);
            Intrinsics.checkExpressionValueIsNotNull(itemTeHorizontalTitle, "itemView.tv_ckgz_details_title");
            itemTeHorizontalTitle.setText(obj.getBatch());
            TextView details = itemView.findViewById(R.id.tv_ckgz_details_content);
            Intrinsics.checkExpressionValueIsNotNull(details, "itemView.tv_ckgz_details_content");
            // Html.fromHtml turns markup in the content into styled text, so tags show up as
            // formatting rather than as raw characters.
            details.setText(Html.fromHtml(obj.getContent()));
            TextView uer = itemView.findViewById(R.id.tv_ckgz_details_fhr);
            Intrinsics.checkExpressionValueIsNotNull(uer, "itemView.tv_ckgz_details_fhr");
            uer.setText(obj.getSender());
            //图片
            ImageLoader.loadImage(getContext(),R.drawable.ic_sale_sp,(ImageView)itemView.findViewById(R.id.iv_ckgz_details_help));
        }
    }

    /**
     * viewType is ignored, so every card uses one layout, inflated without attaching so
     * RecyclerView can add it.
     */
    public BaseViewHolder<TaskItem> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_ckgz_details, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new CkgzDetailsViewHolder(view);
    }

    /**
     * Delegates so both creation paths return the same holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return this.createItemViewHolder(parent, viewType);
    }
}
