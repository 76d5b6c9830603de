/*
 * Drives a ResultErrorCallback view through two basket-based requests on the shared task endpoint.
 * One looks up review-desk data for a basket number, and the other confirms a document and basket
 * pair. Each request calls loading() first, then sends a JSON payload built from UserPrefs values
 * plus the caller's ids. It ends with stopLoad() in both handlers when a view is attached. Journal
 * entries record each outcome, and every subscription is added to getDisposables().
 */
package com.zalrivik.task_dzbq.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dzbq.api.ApiCaller;
import com.zalrivik.task_dzbq.ui.view.ResultErrorCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

final public class ReviewPresenter extends BasePresenter<ResultErrorCallback> {
    /**
     * lzbh must be non-null. The payload sends djbh as an empty string, so only the basket number
     * selects the data.
     */
    public final void loadReviewTable(final String lzbh) {
        try {
            Intrinsics.checkParameterIsNotNull(lzbh, "lzbh");
            checkView();
            ResultErrorCallback resultErrorCallback = getView();
            // getView() may return null, so each view call is guarded. With no view, the request
            // is still sent.
            if (resultErrorCallback != null) {
                resultErrorCallback.loading();
            }
            // USERID and dzycode are both filled from getUserId(), and dzyid comes from
            // getDzyid(). A fresh UserPrefs is created for each field read.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"lzbh\":\"" + lzbh + "\",\"djbh\":\"\",\"type\":\"扫篮子获取复核台\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws JSONException {
                    ResultErrorCallback resultErrorCallback = ReviewPresenter.this.getView();
                    if (resultErrorCallback != null) {
                        resultErrorCallback.stopLoad();
                        // The null check on obj only supplies a message if the reply is null. The
                        // value reaches onResult unchanged.
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        resultErrorCallback.onResult(obj);
                        (new JournalLogger()).logLabelPickEdit("通过篮子号查看复核台信息", "篮子编号：" + lzbh, true, getDisposables());
                    }
                }
            }, new Consumer() {
                // stopLoad runs before handleError here, so the loading state ends even if error
                // handling throws. The journal then records getErrorMsg as a failed entry.
                public final void onError(Throwable th) throws JSONException {
                    ResultErrorCallback resultErrorCallback = ReviewPresenter.this.getView();
                    if (resultErrorCallback != null) {
                        resultErrorCallback.stopLoad();
                    }
                    ReviewPresenter reviewPresenter = ReviewPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    reviewPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickEdit("通过篮子号查看复核台信息", ReviewPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            // The message text is used only if subscribe returned null, and it has no effect on
            // the request.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…sable)\n                })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Both ids are required and are checked before loading() starts. The payload matches
     * loadReviewTable's, except that djbh is filled and the type value differs.
     */
    public final void confirmReview(final String djbh, final String lzbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(lzbh, "lzbh");
            checkView();
            ResultErrorCallback resultErrorCallback = getView();
            if (resultErrorCallback != null) {
                resultErrorCallback.loading();
            }
            // The same URL-encoded UTF-8 header form is used as in loadReviewTable, so both
            // requests share one endpoint and differ only in the payload.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"lzbh\":\"" + lzbh + "\",\"djbh\":\"" + djbh + "\",\"type\":\"复核台确认\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {

                @Override
                public final void accept(Object obj) {
                    ResultErrorCallback resultErrorCallback = ReviewPresenter.this.getView();
                    if (resultErrorCallback != null) {
                        resultErrorCallback.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        resultErrorCallback.onError(obj);
                        (new JournalLogger()).logLabelPickEdit("点击了复核台确认", "单据编号：" + djbh + ",篮子编号：" + lzbh, true, getDisposables());
                    }
                }
            }, new Consumer() {
                // This mirrors loadReviewTable's error path, logging under the confirm tag with
                // success set to false.
                public final void onError(Throwable th) throws JSONException {
                    ResultErrorCallback resultErrorCallback = ReviewPresenter.this.getView();
                    if (resultErrorCallback != null) {
                        resultErrorCallback.stopLoad();
                    }
                    ReviewPresenter reviewPresenter = ReviewPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    reviewPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickEdit("点击了复核台确认", ReviewPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…able)\n\n                })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on the Java platform, so the encode call is not expected
            // to reach here.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Because T is erased, the cast does nothing at runtime and the original exception object
        // propagates. The RuntimeException return type only lets callers write throw.
        throw (T) throwable;
    }

}
