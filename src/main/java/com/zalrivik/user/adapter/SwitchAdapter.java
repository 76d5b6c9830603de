/*
 * Lists SettingItem rows that each show a name and either a switch or a forward arrow, depending
 * on the item's state. The adapter keeps one SwitchCallback, set through
 * setOnSwitchStateChangeListener, and hands it to each holder when that holder is created. CLICK
 * rows hide the switch, show iv_go and call onSwitch(false, item) when the whole row is tapped.
 * CHECK rows show the switch set from isSelect and call onSwitch with the new on state each time
 * it changes.
 */
package com.zalrivik.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.ui.ShSwitchView;
import com.zalrivik.user.R;
import com.zalrivik.user.model.SettingItem;
import com.zalrivik.user.ui.callback.SwitchCallback;

import java.util.List;

public final class SwitchAdapter extends BaseAdapter {

    /**
     * Copied into each holder in createItemViewHolder, so a later replacement does not reach
     * holders already created.
     */
    private SwitchCallback switchStateListener;

    public SwitchAdapter(Context mContext,List<SettingItem> list) {
        super(list,mContext);
    }

    public BaseViewHolder<SettingItem> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_setting_switch, parent, false);
        // The holder keeps whichever listener is current at this moment.
        return new SwitchViewHolder(view,switchStateListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private static final class SwitchViewHolder extends BaseViewHolder<SettingItem> {
        private SwitchCallback listener;
        public SwitchViewHolder(View itemView,SwitchCallback switchCallback) {
            super(itemView);
            listener = switchCallback;
        }

        @Override
        protected void bind(final SettingItem obj, int position) {
            // Only the name is set for every state; an item whose state is neither CLICK nor CHECK
            // leaves the switch, the arrow and any listeners as the layout or an earlier bind left
            // them.
            TextView tv_setting = itemView.findViewById(R.id.tv_setting);
            tv_setting.setText(obj.getName());
            //根据类型显示状态
            if(obj.getState() == SettingItem.CLICK){
                    //隐藏switchview
                    ShSwitchView switchView =  itemView.findViewById(R.id.shv_setting);
                    // Both branches set both visibilities because holders are recycled, and a row
                    // last bound as CHECK may come back as CLICK.
                    switchView.setVisibility(View.GONE);
                    //显示Go
                    ImageView ivGo = itemView.findViewById(R.id.iv_go);
                    ivGo.setVisibility(View.VISIBLE);
                    //设置响应
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap always reports false because a CLICK row has no on state; the
                            // item is passed so the receiver can tell which row was tapped.
                            listener.onSwitch(false,obj);
                        }
                    });
            }else if(obj.getState() == SettingItem.CHECK){
                ShSwitchView switchView =  itemView.findViewById(R.id.shv_setting);
                switchView.setVisibility(View.VISIBLE);
                //隐藏Go
                ImageView ivGo = itemView.findViewById(R.id.iv_go);
                ivGo.setVisibility(View.GONE);
                itemView.setOnClickListener(null);
                //设置初始值
                switchView.setOn(obj.isSelect());
                //添加监听
                switchView.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateListener() {
                    // The new state goes only to the callback and is never written back to obj, so
                    // a later rebind shows obj.isSelect() as it stands then.
                    @Override
                    public void onSwitchStateChange(boolean on) {
                        listener.onSwitch(on,obj);
                    }
                });
            }
        }
    }

    /**
     * Call this before the RecyclerView creates rows, since each holder copies the listener when
     * it is created.
     */
    public final void setOnSwitchStateChangeListener(SwitchCallback onSwitchStateChangeListener) {
        switchStateListener = onSwitchStateChangeListener;
    }
}
