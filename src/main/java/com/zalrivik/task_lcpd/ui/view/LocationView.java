/*
 * Receives a location's product list or an error, plus the loading callbacks.
 */
package com.zalrivik.task_lcpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface LocationView extends LoadingListener {
   void showLocationProducts(Object result) throws JSONException;

   void showLocationError(Object error);
}
