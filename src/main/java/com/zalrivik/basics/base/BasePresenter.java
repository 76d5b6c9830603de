/*
 * Presenter base that holds a LoadingListener view from attachView until detachView. It turns any
 * Throwable into a code and message through ErrorHandler, keeps the message, and reports both to
 * the view if one is attached. Subclasses reach a shared CompositeDisposable container through getDisposables, and
 * detachView calls dispose on it as well as dropping the view.
 */
package com.zalrivik.basics.base;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.ErrorHandler;

import io.reactivex.disposables.CompositeDisposable;

import org.json.JSONException;

public class BasePresenter<V extends LoadingListener> {
    private V view;
    private String errorMsg = "";
    private final CompositeDisposable disposables = new CompositeDisposable();

    public final String getErrorMsg() {
        return this.errorMsg;
    }

    public final void attachView(V v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.view = v;
    }

    /**
     * Puts the caller's text and a full-width colon before the handler's message: msg "Login" with
     * handler message "timeout" sends "Login：timeout". A JSONException from ErrorHandler
     * propagates before errorMsg or the view changes.
     */
    public final void handleErrorWithMsg(String msg, Throwable e) throws JSONException {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(e, "e");
        ApiException apiException = ErrorHandler.INSTANCE.handle(e);

        this.errorMsg = apiException.getErrorMsg();
        LoadingListener currentView = this.view;
        if (currentView != null)
            currentView.error(apiException.getErrorCode(), msg + "：" + this.errorMsg);

    }

    public final void handleError(Throwable e) throws JSONException {
        Intrinsics.checkParameterIsNotNull(e, "e");
        ApiException apiException = ErrorHandler.INSTANCE.handle(e);

        this.errorMsg = apiException.getErrorMsg();
        LoadingListener currentView = this.view;
        if (currentView != null)
            currentView.error(apiException.getErrorCode(), this.errorMsg);

    }

    public final V getView() {
        return this.view;
    }

    protected final CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public final void setErrorMsg(String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "<set-?>");
        this.errorMsg = errorMsg;
    }

    public final void detachView() {
        // After this, the handle methods still update errorMsg, but nothing reaches a view.
        this.view = null;
        this.disposables.dispose();
    }

    public final void checkView() {
        if(this.view != null) {
            V currentView = this.view;

        }

    }

    // The names subclasses call these members by.
    public String getErrorMessage() {
        return getErrorMsg();
    }

    protected CompositeDisposable getCompositeDisposable() {
        return getDisposables();
    }

    public void checkViewAttached() {
        checkView();
    }

    public void beforeRequest() {
        checkView();
    }

    public void onError(Throwable e) throws JSONException {
        handleError(e);
    }
}
