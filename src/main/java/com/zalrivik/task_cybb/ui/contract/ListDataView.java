package com.zalrivik.task_cybb.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

/**
 * MVP view: 列表数据.
 */
public interface ListDataView extends LoadingListener {
    /**
     * 显示列表数据.
     * @param any json
     * @throws JSONException
     */
    void showList(Object any) throws JSONException;
}
