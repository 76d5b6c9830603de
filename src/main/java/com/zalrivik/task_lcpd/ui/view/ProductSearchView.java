/*
 * Target of ProductSearchPresenter: loading callbacks plus the raw search response.
 */
package com.zalrivik.task_lcpd.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ProductSearchView extends LoadingListener {
   void showSearchResult(Object result) throws JSONException;
}
