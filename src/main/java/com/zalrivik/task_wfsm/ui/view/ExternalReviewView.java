/*
 * Declares the callbacks a screen implements to show external review work. It covers messages at
 * several levels, each taking an int and a string, a raw data hand-off, and result and status
 * display; loading callbacks come from LoadingListener.
 */
package com.zalrivik.task_wfsm.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ExternalReviewView extends LoadingListener {
    void showToast(int code, String errorMsg);

    void showMessage(int code, String errorMsg);

    void showWarning(int code, String errorMsg);

    void showError(int code, String errorMsg);

    void showHint(int code, String errorMsg);

    void handleData(Object data);

    /**
     * The four parse methods take an untyped object and may throw JSONException, so callers must
     * handle parse failures.
     */
    void parseList(Object obj) throws JSONException;

    void parseResult(Object obj) throws JSONException;

    void parseStatus(Object obj) throws JSONException;

    void parseDetail(Object obj) throws JSONException;

    void showResult(int position, Object result);

    void showStatus(int code, String errorMsg);
}
