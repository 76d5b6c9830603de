/*
 * Backs LocationView for a single count bill: one method opens its detail rows and the other
 * submits it, both through flowRequest. Each checks its two strings, shows the loading indicator,
 * builds and URL-encodes a JSON param with the type, the bill fields and the user's dzyid, user id
 * and name, and subscribes through BaseResponseRx.validateToMain. On success it stops loading,
 * passes the response to the view and logs a journal entry. On failure it stops loading, calls
 * handleError and logs with getErrorMsg. Both subscriptions go into the presenter's disposables.
 */
package com.zalrivik.task_lcpd.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_lcpd.api.LcpdCaller;
import com.zalrivik.task_lcpd.ui.view.LocationView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class LcpdBillPresenter extends BasePresenter<LocationView>{

    /**
     * Sends qy and djbh with the user fields. The response goes to showLocationProducts, and a
     * query journal entry records both values, but only while the view is still attached.
     */
    public final void openBill(final String mQy, final String mDjbh){
        try {
            Intrinsics.checkParameterIsNotNull(mQy, "mQy");
            Intrinsics.checkParameterIsNotNull(mDjbh, "mDjbh");
            this.checkView();
            LocationView view = this.getView();
            if(view != null) {
                view.loading();
            }

            // Example: mQy A1 and mDjbh B100 end the JSON with ,"qy":"A1","djbh":"B100"} after the
            // three user fields.
            String json = "{\"type\":\"流程盘点明细\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"" + "czy" + "\":\"" + (new UserPrefs()).getUserName() + "\"," + "\"" + "qy" + "\":\"" + mQy + "\"," + "\"" + "djbh" + "\":\"" + mDjbh + "\"}";
            String param = URLEncoder.encode(json, "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…+ mDjbh + \"\\\"}\", \"UTF-8\")");
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            LocationView view = LcpdBillPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                view.showLocationProducts(response);
                                (new JournalLogger())
                                        .logProcessStocktakeQuery("打开了盘点单据", "单据编号：" + mDjbh + ",区域：" + mQy, true
                                                , LcpdBillPresenter
                                                        .this
                                                        .getDisposables());
                            }

                        }
                    },
                            (new Consumer() {
                        // Routed here from accept below. The journal uses the same message as on
                        // success, set apart by false and by getErrorMsg as the detail, which is
                        // read after handleError.
                        public final void onError(Throwable throwable) throws JSONException {
                            LocationView view = LcpdBillPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                            }
                            Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
                            LcpdBillPresenter.this.handleError(throwable);
                            (new JournalLogger())
                                    .logProcessStocktakeQuery("打开了盘点单据", LcpdBillPresenter.this.getErrorMsg(), false, LcpdBillPresenter.this.getDisposables());
                        }

                        // RxJava's entry point: it casts the Throwable and delegates to onError.
                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            // Registering in getDisposables releases the call together with the presenter's other
            // subscriptions.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Submits the bill. The response goes to showLocationError, and the journal uses
     * logProcessStocktakeEdit rather than the query logger on both outcomes.
     */
    public final void submitBill(final String mQy, final String mDjbh){
        try {
            Intrinsics.checkParameterIsNotNull(mQy, "mQy");
            Intrinsics.checkParameterIsNotNull(mDjbh, "mDjbh");
            this.checkView();
            LocationView view = this.getView();
            if(view != null) {
                view.loading();
            }

            // Key order differs from openBill: djbh and qy come first, then dzyid, dzycode and
            // czy. Example: mDjbh B100 and mQy A1 start it as
            // {"type":"…","djbh":"B100","qy":"A1","dzyid":… before encoding.
            String json = "{\"type\":\"提交流程盘点\",\"djbh\":\"" + mDjbh + "\"," + "\"" + "qy" + "\":\"" + mQy + "\",\"dzyid\"" + ":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"" + "czy" + "\":\"" + (new UserPrefs()).getUserName() + "\"}";
            String param = URLEncoder.encode(json, "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…rName() + \"\\\"}\", \"UTF-8\")");
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) {
                            LocationView view = LcpdBillPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                view.showLocationError(response);
                                (new JournalLogger())
                                        .logProcessStocktakeEdit("点击了提交盘点", "单据编号：" + mDjbh + ",区域：" + mQy, true
                                                , LcpdBillPresenter
                                                        .this
                                                        .getDisposables());
                            }

                        }
                    },
                            (new Consumer() {
                        public final void onError(Throwable throwable) throws JSONException {
                            LocationView view = LcpdBillPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                            }
                            Intrinsics.checkExpressionValueIsNotNull(throwable, "it");
                            LcpdBillPresenter.this.handleError(throwable);
                            (new JournalLogger())
                                    .logProcessStocktakeEdit("点击了提交盘点", LcpdBillPresenter.this.getErrorMsg(), false, LcpdBillPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets the checked encoding exception pass on without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught object, for example
        // UnsupportedEncodingException from encode, propagates as it is. The returned
        // RuntimeException is never created; it only lets callers write throw.
        throw (T) thrown;
    }
}
