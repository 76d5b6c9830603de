/*
 * Callback contract for the flow-check screen: besides the loading hooks, it receives untyped
 * submit, location, product, detail and error results, each of which may throw JSONException.
 */
package com.zalrivik.task_lcpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface FlowCheckView extends LoadingListener {
   void showSubmitResult(Object result) throws JSONException;

   void showLocationResult(Object result) throws JSONException;

   void showProductResult(Object result) throws JSONException;

   void showDetailResult(Object result) throws JSONException;

   void showError(Object result) throws JSONException;
}
