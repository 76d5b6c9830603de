package com.zalrivik.task_jcxx.ui.callback;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

/**
 * @desc: 回调接口
 */

public interface ResultListener extends LoadingListener {

    /**
     * 结果回调
     *
     * @param code 识别码
     * @param any  回调结果
     * @throws JSONException 异常
     */
    public void onResultsLoaded(int code,Object any) throws JSONException;
}
