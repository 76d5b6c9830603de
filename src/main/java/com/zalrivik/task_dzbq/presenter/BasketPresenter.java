/*
 * Uploads a basket number for a document number through the shared task endpoint and hands the
 * reply to a ResultCallback view. submitBasket builds a JSON string with lzbh, djbh and a fixed
 * type, URL-encodes it into the param header, and composes the reply through validateToMain. Both
 * handlers write a journal entry, and the subscription joins the presenter's getDisposables()
 * container.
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

public final class BasketPresenter extends BasePresenter<ResultCallback> {
    /**
     * Null ids throw before any request is sent. logEnabled gates only the success journal entry;
     * the error entry is always written.
     */
    public final void submitBasket(final String djbh, final String lzbh, final boolean logEnabled) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(lzbh, "lzbh");
            checkView();
            // The JSON text is URL-encoded as UTF-8 so it fits in a header: a space becomes + and
            // each non-ASCII character becomes %XX escapes of its bytes.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"lzbh\":\"" + lzbh + "\",\"djbh\":\"" + djbh + "\",\"type\":\"拣货篮子号上传\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws JSONException {
                    final ResultCallback resultCallback = BasketPresenter.this.getView();
                    if (resultCallback != null) {
                        // An empty-array reply is widened, so "[]" reaches the view as "[[]]"
                        // while any other value passes through unchanged.
                        if (Intrinsics.areEqual(obj, "[]")) {
                            obj = "[[]]";
                        } else {
                            Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        }



                        resultCallback.onResult(obj);
                        if (logEnabled)
                            (new JournalLogger()).logLabelPickEdit("上传了拣货篮子号", "单据编号：" + djbh + ",篮子编号：" + lzbh, true, getDisposables());

                    }
                }
            }, new Consumer() {
                // The second handler casts whatever its accept receives to Throwable and routes it
                // here. getErrorMsg is read only after handleError has run.
                public final void onError(Throwable th) throws JSONException {
                    BasketPresenter basketPresenter = BasketPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    basketPresenter.handleError(th);
                    final ResultCallback resultCallback = BasketPresenter.this.getView();
                    if (resultCallback != null) {
                        resultCallback.stopLoad();
                    }
                    (new JournalLogger()).logLabelPickEdit("上传了拣货篮子号时出错", BasketPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(\n…isposable)\n            })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
