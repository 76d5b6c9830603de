/*
 * Receives report data from a presenter, alongside the inherited loading callbacks.
 */
package com.zalrivik.task_zdybb.ui.contract;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ZdyDataView extends LoadingListener{
     void showData(Object any) throws JSONException;
}
