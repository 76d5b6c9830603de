/*
 * Callbacks a weighing screen implements to receive untyped payloads; each may throw JSONException
 * while parsing, alongside LoadingListener's hooks.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import org.json.JSONException;

/**
 * desc:快递称重机
 */
public interface ElectronicScaleView extends LoadingListener {

    void showExpressInfo(Object any) throws JSONException;

    void showExpressCompanies(Object any) throws JSONException;

    void showSubmitResult(Object any) throws JSONException;
}
