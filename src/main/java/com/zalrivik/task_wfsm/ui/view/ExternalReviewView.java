/*
 * Declares the callbacks a screen implements to show external review work. It covers messages at
 * several levels, each taking an int and a string, a raw data hand-off, and result and status
 * display; loading callbacks come from LoadingListener.
 */
package com.zalrivik.task_wfsm.ui.view;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

public interface ExternalReviewView extends LoadingListener {
    void showToast(int i, String str);

    void showMessage(int i, String str);

    void showWarning(int i, String str);

    void showError(int i, String str);

    void showHint(int i, String str);

    void handleData(Object obj);

    /**
     * The four parse methods take an untyped object and may throw JSONException, so callers must
     * handle parse failures.
     */
    void parseList(Object obj) throws JSONException;

    void parseResult(Object obj) throws JSONException;

    void parseStatus(Object obj) throws JSONException;

    void parseDetail(Object obj) throws JSONException;

    void showResult(int i, Object obj);

    void showStatus(int i, String str);
}
