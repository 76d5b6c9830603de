/*
 * Sends express-weighing requests for an ElectronicScaleView: looking up courier companies,
 * submitting a weighing, and scanning a barcode. Each method null-checks its arguments, calls
 * checkView, shows loading, then URL-encodes a JSON string into the "param" header of getWeight.
 * On success it stops loading and passes the raw result to the view; on error it stops loading,
 * calls handleError and writes a journal entry. Subscriptions go into getDisposables(), the same
 * collection handed to JournalLogger. Results arrive later and the view may have detached by then,
 * so every callback fetches getView() again and null-checks it.
 */
package com.zalrivik.task_ysgl.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportApi;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ElectronicScaleView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class ExpressWeightPresenter extends BasePresenter<ElectronicScaleView> {

    /**
     * Requests the courier companies for barcode mDzmd at weight mWeight; the result goes to
     * showExpressCompanies.
     */
    public final void queryCompany(String mDzmd, float mWeight) {
        try {
            Intrinsics.checkParameterIsNotNull(mDzmd, "mDzmd");

            // checkView runs before any request is built, yet the view read right after is still
            // null-checked.
            checkView();
            ElectronicScaleView view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            // The float is concatenated as Java prints it, so 2f becomes "2.0" and 1.25f becomes
            // "1.25"; the whole JSON is then percent-encoded, e.g. {"type" becomes %7B%22type%22
            // and each Chinese character becomes its UTF-8 bytes as %XX triples.
            String encode = URLEncoder.encode("{\"type\":\"快递公司\",\"tm\":\"" +mDzmd+ "\",\"dzycode\":\""+new UserPrefs().getUserName() +"\"" + ",\"weight\":\"" + mWeight + "\"}", "UTF-8");
            Disposable disposable = api.getWeight(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();

                                // queryCompany journals only on failure; a successful lookup
                                // writes no entry.
                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.showExpressCompanies(it);
                            }
                        }
                    }, new Consumer() {
                        // The raw Consumer below forwards every error into this method by casting
                        // it to Throwable.
                        public final void onError(Throwable it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            ExpressWeightPresenter expressWeightPresenter = ExpressWeightPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            expressWeightPresenter.handleError(it);

                            // This entry is written even when the view has detached, unlike the
                            // view updates, and getErrorMsg() is read only after handleError has
                            // run.
                            new JournalLogger().logTransportQuery("快递称重：查看快递公司时出错", getErrorMsg(), false, getDisposables());
                        }

                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            // Throws if subscribe returned null; the message text is only a label.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.kdcz(URLE…able)\n\n                })");
            // Adds the subscription to getDisposables() so it is held with the presenter's other
            // subscriptions.
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            // URLEncoder.encode declares UnsupportedEncodingException and the null checks can
            // throw; any of these reaches the caller unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Submits a finished weighing with label barcode mBqtm, mKpdh, mKdgs (sent under kdfs), mDzmd
     * and the weight; the result goes to showSubmitResult.
     */
    public final void submitWeighing(String mBqtm, String mKpdh, String mKdgs, String mDzmd, float mWeight) {
        try {
            Intrinsics.checkParameterIsNotNull(mBqtm, "mBqtm");
            Intrinsics.checkParameterIsNotNull(mKpdh, "mKpdh");
            Intrinsics.checkParameterIsNotNull(mKdgs, "mKdgs");
            Intrinsics.checkParameterIsNotNull(mDzmd, "mDzmd");

            checkView();
            ElectronicScaleView view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            // dzycode carries getUserName() here, as in the other two requests, and the weight
            // follows the same float-to-text rule.
            String encode = URLEncoder.encode("{\"type\":\"快递称重提交\",\"bqtm\":\"" + mBqtm + "\",\"dzycode\":\"" + new UserPrefs().getUserName() + "\",\"kpdh\":\"" + mKpdh + "\",\"kdfs\":\"" + mKdgs + "\",\"dzmd\":\"" + mDzmd + "\",\"weight\":\"" + mWeight + "\"}", "UTF-8");
            Disposable disposable = api.getWeight(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();

                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.showSubmitResult(it);

                                // Success is journaled only while the view is still attached,
                                // since this call sits inside the null check; failures are always
                                // journaled.
                                new JournalLogger().logTransportEdit("快递称重：点击了快递称重提交", "", true, getDisposables());
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            ExpressWeightPresenter expressWeightPresenter = ExpressWeightPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            expressWeightPresenter.handleError(it);

                            new JournalLogger().logTransportEdit("快递称重：点击了快递称重提交", getErrorMsg(), false, getDisposables());
                        }

                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.kdcz(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Looks up the document for scanned barcode mDzmd with the current weight and shows it through
     * showExpressInfo.
     */
    public final void submitRescan(String mDzmd, float mWeight) {
        try {
            Intrinsics.checkParameterIsNotNull(mDzmd, "mDzmd");

            checkView();
            ElectronicScaleView view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            String encode = URLEncoder.encode("{\"type\":\"快递称重扫码\",\"tm\":\"" + mDzmd + "\",\"dzycode\":\"" + new UserPrefs().getUserName() + "\",\"weight\":\"" + mWeight + "\"}", "UTF-8");
            Disposable disposable = api.getWeight(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();

                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.showExpressInfo(it);

                                // The success entry records the scanned barcode; the failure entry
                                // for the same action records getErrorMsg() instead.
                                new JournalLogger().logTransportQuery("快递称重：搜索了发货单据", "条码：" + mDzmd, true, getDisposables());
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            ElectronicScaleView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            ExpressWeightPresenter expressWeightPresenter = ExpressWeightPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            expressWeightPresenter.handleError(it);

                            new JournalLogger().logTransportQuery("快递称重：搜索了发货单据", getErrorMsg(), false, getDisposables());
                        }

                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.kdcz(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // With T erased, the cast is unchecked and the original Throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler treats the catch block as ending there.
        throw (T) thrown;
    }
}
