/*
 * Opens the turnover box outbound screen, ZhouZhuanXCkActivity, from the activity handed to
 * onActivity, by building an explicit Intent on it and starting it; the source activity is not
 * finished here.
 */
package com.zalrivik.task_jcxx.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityAttachListener;
import com.zalrivik.task_jcxx.ui.activity.ZhouZhuanXCkActivity;

/**
 * @desc: 周转箱出库路由跳转规划
 */

public final class ZhouZhuanXCkNavigator implements ActivityAttachListener {

    /**
     * @param src 事件源
     */
    @Override
    public void onActivity(Activity src) {
        Intent intent = new Intent(src
                , ZhouZhuanXCkActivity.class);
        src.startActivity(intent);
    }
}
