/*
 * Serializable view contract: result, tmData and tmDetails receive untyped payloads that may throw
 * JSONException, while delete and submit declare no checked exception.
 */
package com.zalrivik.task_ysgl.ui.callback;

import com.zalrivik.basics.callbacks.LoadingListener;

import java.io.Serializable;

import org.json.JSONException;

public interface ExpressDetailView extends LoadingListener, Serializable {

    void result(Object any) throws JSONException;

    void tmData(Object any) throws JSONException;

    void tmDetails(Object any) throws JSONException;

    void delete(Object any);

    void submit(Object any);
}
