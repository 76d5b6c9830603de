package com.zalrivik.task_cybb.ui.contract;

import org.json.JSONException;

import com.zalrivik.basics.callbacks.LoadingListener;

/**
 * MVP view: 近期汇总.
 */
public interface RecentSummaryView extends LoadingListener {
    /**
     * 显示近期汇总.
     * @param any json
     * @throws JSONException
     */
    void showSummary(Object any) throws JSONException;

    /**
     * 显示选项.
     * @param any json
     * @throws JSONException
     */
    void showSelection(Object any) throws JSONException;
}
