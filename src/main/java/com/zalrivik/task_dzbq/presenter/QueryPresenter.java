/*
 * Searches pick lists by basket number and shows the reply in a ResultCallback view. queryBasket
 * calls loading(), sends a JSON payload with lzbh and a fixed type as the URL-encoded param
 * header, and composes the reply through validateToMain. One handler normalises an empty reply and
 * forwards it to onResult, and the other runs handleError and stopLoad. Both write journal
 * entries, and the subscription joins getDisposables().
 */
package com.zalrivik.task_dzbq.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dzbq.api.ApiCaller;
import com.zalrivik.task_dzbq.ui.view.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class QueryPresenter extends BasePresenter<ResultCallback> {
    /**
     * A null lzbh throws before checkView or loading() run. No user fields are sent, unlike the
     * tag and review requests.
     */
    public final void queryBasket(final String lzbh) {
        try {
            Intrinsics.checkParameterIsNotNull(lzbh, "lzbh");
            checkView();
            ResultCallback bookGetBl = getView();
            if (bookGetBl != null) {
                bookGetBl.loading();
            }
            // The basket number is placed inside the JSON text, which is then URL-encoded as
            // UTF-8.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"lzbh\":\"" + lzbh + "\",\"type\":\"查询拣货单\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws JSONException {
                    ResultCallback resultCallback = QueryPresenter.this.getView();
                    if (resultCallback != null) {
                        resultCallback.stopLoad();
                        // An empty-array reply reaches the view nested: "[]" becomes "[[]]". A
                        // reply such as "[{...}]" is passed as is.
                        if (Intrinsics.areEqual(obj, "[]")) {
                            obj = "[[]]";
                        } else {
                            Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        }
                        resultCallback.onResult(obj);
                        (new JournalLogger()).logLabelPickEdit("搜索查询了拣货单", "篮子编号：" + lzbh, true, getDisposables());
                    }
                }
            }, new Consumer() {
                // handleError runs before stopLoad here, and getErrorMsg is read for the journal
                // only after both.
                public final void onError(Throwable th) throws JSONException {
                    QueryPresenter queryPresenter = QueryPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    queryPresenter.handleError(th);
                    ResultCallback resultCallback = QueryPresenter.this.getView();
                    if (resultCallback != null) {
                        resultCallback.stopLoad();
                    }
                    (new JournalLogger()).logLabelPickEdit("搜索查询了拣货单", QueryPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(\n…isposable)\n            })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this path is not expected to run.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
