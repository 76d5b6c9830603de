/*
 * View contract of the older loading-scan screen (ui.activity.EntruckingCodeActivity): result gets
 * the accepted label, delete the answer to a removal, submit the answer to the bill confirmation.
 */
package com.zalrivik.task_ysgl.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface CodeView extends LoadingListener {

    void result(Object any) throws JSONException;

    void delete(Object any);

    void submit(Object any);
}
