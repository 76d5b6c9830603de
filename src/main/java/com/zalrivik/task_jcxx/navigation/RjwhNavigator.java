/*
 * Opens the product query screen, RjwhActivity, from the activity handed to onActivity, by
 * building an explicit Intent on that activity and starting it; the source activity is not
 * finished here.
 */
package com.zalrivik.task_jcxx.navigation;

import android.app.Activity;
import android.content.Intent;

import com.zalrivik.router.activity.ActivityFinishListener;
import com.zalrivik.task_jcxx.ui.activity.RjwhActivity;

/**
 * @desc: 商品查询页面路由跳转规划
 */

public final class RjwhNavigator implements ActivityFinishListener {

    /**
     * @param src 事件源
     */
    @Override
    public void onActivity(Activity src) {
        Intent intent = new Intent(src
                , RjwhActivity.class);
        src.startActivity(intent);
    }
}
