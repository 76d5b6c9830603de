/*
 * Callbacks the bill-details screen receives: summary, item list, upload results and two error
 * channels.
 */
package com.alrabex.task_bhsj.ui.view;

import com.alrabex.task_bhsj.model.ProductItem;
import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ReplenishmentDetailsView extends LoadingListener {
    void onUploadResult(Object any, ProductItem row) throws JSONException;

    void showDetails(Object any) throws JSONException;

    void showError(int code, String errorMsg);

    void showItems(Object any) throws JSONException;

    /**
     * Used when the summary fails to load; the implementing screen goes on to load details anyway.
     */
    void showLoadError(int code, String errorMsg);
}
