/*
 * One view callback delivering a query result, plus inherited loading hooks.
 */
package com.zalrivik.task_duodan_picking.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface QueryView extends LoadingListener {
    void showQueryResult(Object any) throws JSONException;
}
