/*
 * Sends two kinds of request, a document search and a data upload, through the same GxApi endpoint
 * and hands each reply to whichever DjView is attached. Each method builds a small JSON string by
 * hand, URL-encodes it and passes it as the param header. It then subscribes with one consumer for
 * success and one for failure. Both paths show the loading state first and end it in either
 * callback when a view is still attached.
 */
package com.alrabex.task_gxdj.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.alrabex.task_gxdj.api.GxCaller;
import com.alrabex.task_gxdj.ui.view.DjView;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class GxPresenter extends BasePresenter<DjView> {


    /**
     * 单据查询
     */
    public final void queryDj(String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            checkView();
            final DjView view = getView();
            // With no view attached the request is still sent, and only the loading indicator is
            // skipped.
            if (view != null) {
                view.loading();
            }

            // The param is a JSON object such as {"type":...,"djbh":"X1","czy":"u7"}.
            // JSONObject.quote adds the surrounding quotes and escapes djbh, so an input like A"1
            // becomes "A\"1". The whole string is then URL-encoded as UTF-8 so that non-ASCII text
            // survives inside a header.
            Disposable it = GxCaller.INSTANCE.getApi().checkDj(
                    URLEncoder.encode("{\"type\":\"单据检索\",\"djbh\":" + JSONObject.quote(djbh) + ",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            // The view is looked up again at reply time because it may have been
                            // detached while the request ran, and a detached view means the result
                            // is dropped.
                            DjView view = GxPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.showResult(it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) throws JSONException {
                            // Loading ends only if a view is attached, but handleError runs in
                            // every case.
                            DjView view = GxPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            GxPresenter presenter = GxPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            presenter.handleError(it);
                        }
                    });

            Intrinsics.checkExpressionValueIsNotNull(it, "GxCaller.api.gx(\n       \u2026 error(it)\n            })");
            RxHelper.addTo(it, getDisposables());
        } catch (Throwable thrown) {
            // URLEncoder.encode declares a checked encoding exception. Catching everything and
            // rethrowing it unchanged keeps the method free of a throws clause.
            throw rethrow(thrown);
        }

    }


    /**
     * 更新
     */
    public final void uploadData(String djbh,String shl) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(shl, "shl");
            checkView();
            final DjView view = getView();
            if (view != null) {
                view.loading();
            }

            // This is the same flow as queryDj, but the param adds shl, quoted the same way, so
            // the server receives type, djbh, shl and czy. The reply also goes to showResult,
            // which the detail screen reads as an update message.
            Disposable it = GxCaller.INSTANCE.getApi().checkDj(
                    URLEncoder.encode("{\"type\":\"上传数据\",\"djbh\":" + JSONObject.quote(djbh) + ",\"shl\":" + JSONObject.quote(shl) + ",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8")
            )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            DjView view = GxPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.showResult(it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable it) throws JSONException {
                            DjView view = GxPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            GxPresenter presenter = GxPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            presenter.handleError(it);
                        }
                    });

            Intrinsics.checkExpressionValueIsNotNull(it, "GxCaller.api.gx(\n       \u2026 error(it)\n            })");
            RxHelper.addTo(it, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is. At
        // call sites T is inferred as an unchecked type, and the RuntimeException return type lets
        // callers write throw rethrow(...) to end the block.
        throw (T) thrown;
    }


}
