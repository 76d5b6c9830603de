/*
 * Its single stateless INSTANCE writes every new checked state into a new UserPrefs via setZdtj.
 * ButtJointActivity reads the value back with isZdtj during initView.
 */
package com.zalrivik.task_jwdj.ui.activity;

import android.widget.CompoundButton;

import com.zalrivik.basics.utils.UserPrefs;

// 保存 ck_zjtj 的勾选状态
final class ZjtjCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public static final ZjtjCheckedListener INSTANCE;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        (new UserPrefs()).setZdtj(checked);
    }

    static {
        ZjtjCheckedListener listener = new ZjtjCheckedListener();
        INSTANCE = listener;
    }
}
