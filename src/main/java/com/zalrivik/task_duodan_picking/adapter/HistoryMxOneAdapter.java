/*
 * Shows one history detail card per AskTaskBean, and each card holds two nested vertical lists.
 * When a card is bound, its holder turns the bean's fields into label/value DetailItem pairs for
 * ParentAdapter in rv_first. It hands the bean's getLzInfoBeanList() to ChildrenTwoAdapter in
 * rv_second. New inner adapters are made on every bind, so a recycled card never keeps the
 * previous bean's rows.
 */
package com.zalrivik.task_duodan_picking.adapter;

import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.AskTaskBean;
import com.zalrivik.ui.bean.DetailItem;
import com.zalrivik.ui.util.DecimalMath;

import java.util.ArrayList;
import java.util.List;

public final class HistoryMxOneAdapter extends BaseAdapter<AskTaskBean> {

    public HistoryMxOneAdapter(Context mContext, List<AskTaskBean> list) {
        super(list, mContext);
    }

    /**
     * Inflates item_two_recyclerview with the parent given only for layout parameters.
     * attachToRoot is false because RecyclerView adds the view itself.
     */
    public BaseViewHolder<AskTaskBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_two_recyclerview, parent, false);
        return new HistoryMxOneViewHolder(view);
    }

    /**
     * Every view type gets the same holder, and viewType is passed on unused.
     */
    @Override
    public BaseViewHolder<AskTaskBean> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class HistoryMxOneViewHolder extends BaseViewHolder<AskTaskBean> {

        public HistoryMxOneViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * After the pairs are built, both inner lists get vertical LinearLayoutManagers and a
         * fixed size, and nested scrolling is turned off so they move with the outer list instead
         * of scrolling on their own.
         */
        @Override
        protected void bind(AskTaskBean obj, int position) {
            ArrayList<DetailItem> details = new ArrayList<>();
            // The pick sequence shown is what DecimalMath.addStrings returns for getXh() and "1",
            // turned to text with String.valueOf.
            String orderNo = String.valueOf(DecimalMath.addStrings(obj.getXh(), "1"));
            details.add(new DetailItem("拣货序号", orderNo));
            String checkLocation = obj.getFhtzcw();
            details.add(new DetailItem("复核台暂存位", checkLocation));
            String billNo = obj.getRemark();
            details.add(new DetailItem("单据编号", billNo));
            String goodsNo = obj.getSpbh();
            details.add(new DetailItem("商品编号", goodsNo));
            String goodsName = obj.getSpmc();
            details.add(new DetailItem("商品名称", goodsName));
            String spec = obj.getSpgg();
            // Kotlin replace with ignoreCase false removes every space, so a spec such as "10 mg x
            // 12" is shown as "10mgx12".
            spec = StringsKt.replace(spec, " ", "", false);
            details.add(new DetailItem("商品规格", spec));
            String factory = obj.getSccj();
            details.add(new DetailItem("生产厂家", factory));
            String bigPack = obj.getDbz();
            details.add(new DetailItem("大包装", bigPack));
            String midPack = obj.getZbz();
            details.add(new DetailItem("中包装", midPack));

            ((RecyclerView) itemView.findViewById(R.id.rv_first)).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ((RecyclerView) itemView.findViewById(R.id.rv_first)).setAdapter(new ParentAdapter(getContext(), details));
            ((RecyclerView) itemView.findViewById(R.id.rv_first)).setHasFixedSize(true);
            ((RecyclerView) itemView.findViewById(R.id.rv_first)).setNestedScrollingEnabled(false);
            ((RecyclerView) itemView.findViewById(R.id.rv_second)).setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            ((RecyclerView) itemView.findViewById(R.id.rv_second)).setAdapter(new ChildrenTwoAdapter(getContext(), obj.getLzInfoBeanList()));
            ((RecyclerView) itemView.findViewById(R.id.rv_second)).setHasFixedSize(true);
            ((RecyclerView) itemView.findViewById(R.id.rv_second)).setNestedScrollingEnabled(false);
        }
    }
}
