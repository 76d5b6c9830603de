/*
 * Target view of FlowCheckPresenter: loading callbacks plus the raw submit response, whose
 * handling may throw JSONException.
 */
package com.zalrivik.task_lcpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface FlowCheckDetailView extends LoadingListener {
   void showDetailSubmitResult(Object result) throws JSONException;
}
