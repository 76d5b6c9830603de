package com.zalrivik.task_cybb.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

/**
 * MVP view: 货位占用.
 */
public interface ShelfUseView extends LoadingListener {
    /**
     * 显示货位占用数据.
     * @param any json
     * @throws JSONException
     */
    void showOccupancy(Object any) throws JSONException;

    /**
     * 显示仓库列表.
     * @param any json
     * @throws JSONException
     */
    void showWarehouses(Object any) throws JSONException;
}
