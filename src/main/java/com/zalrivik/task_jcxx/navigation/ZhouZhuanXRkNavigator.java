/*
 * Opens the turnover box inbound screen, ZhouZhuanXRkActivity, from the activity handed to
 * onActivity, by building an explicit Intent on it and starting it; the source activity is not
 * finished here.
 */
package com.zalrivik.task_jcxx.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityDetachListener;
import com.zalrivik.task_jcxx.ui.activity.ZhouZhuanXRkActivity;

/**
 * @desc: 周转箱入库路由跳转规划
 */

public final class ZhouZhuanXRkNavigator implements ActivityDetachListener {

    /**
     * @param src 事件源
     */
    @Override
    public void onActivity(Activity src) {
        Intent intent = new Intent(src
                , ZhouZhuanXRkActivity.class);
        src.startActivity(intent);
    }
}
