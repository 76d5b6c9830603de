package com.zalrivik.task_cybb.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

/**
 * MVP view: 员工页.
 */
public interface StaffView extends LoadingListener {
    /**
     * 显示员工数据.
     * @param any json
     * @throws JSONException
     */
    void showStaff(Object any) throws JSONException;
}
