/*
 * Drives the self-pickup screen for a verification code yzm, with three requests: query the goods,
 * start the pickup and complete it. Each request is a small JSON object sent through the shared
 * transport API, and unlike the loading presenter it carries only type and YanZhengMa, with no
 * user fields. Every method shows loading, subscribes, passes the raw response to its own
 * ExpressSaveView callback and writes a success or failure journal entry. The subscription is kept
 * in the presenter's disposables, and the code shown enforces no order among the three calls.
 */
package com.zalrivik.task_ysgl.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportApi;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ExpressSaveView;
import com.cysion.other.RxHelper;

import java.net.URLEncoder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SelfPickupPresenter extends BasePresenter<ExpressSaveView> {
    /**
     * Looks up the goods waiting for pickup under code yzm and shows them through showSaved.
     */
    public final void queryPickupGoods(final String yzm) {
        try {
            Intrinsics.checkParameterIsNotNull(yzm, "yzm");
            checkView();
            ExpressSaveView view = getView();
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            // For yzm 1234 the request before encoding is {"type":"获取自提货物","YanZhengMa":"1234"}.
            // JSONObject.quote escapes quotes or backslashes in yzm, so the code cannot break the
            // JSON structure.
            String param = URLEncoder.encode("{\"type\":\"获取自提货物\",\"YanZhengMa\":" + JSONObject.quote(yzm) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…\" + yzm + \"\\\"}\", \"UTF-8\")");
            // The response is validated and delivered by the validateToMain() transformer before
            // the consumers run.
            Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // The success entry is logged only while a view is attached, and it
                        // records the verification code as its detail and true as its outcome.
                        view.showSaved(it);
                        (new JournalLogger()).logTransportQuery("打包自提：查看了自提货物", "验证码：" + yzm, true, getDisposables());
                    }

                }
            }, new Consumer() {
                // The failure path always runs handleError and logs getErrorMsg() afterwards,
                // whether or not a view is attached.
                public final void onError(Throwable it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    SelfPickupPresenter presenter = SelfPickupPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportQuery("打包自提：查看了自提货物", getErrorMsg(), false, getDisposables());
                }

                // The raw Consumer receives an Object, so it casts to Throwable and forwards to
                // onError.
                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            // The subscription joins the disposables collection that the journal calls also use.
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Checked exceptions such as the one URLEncoder.encode declares leave the method
            // unwrapped through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the completion request for code yzm and logs it as a click rather than a query.
     */
    public final void completePickup(final String yzm) {
        try {
            Intrinsics.checkParameterIsNotNull(yzm, "yzm");
            checkView();
            ExpressSaveView view = getView();
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            String param = URLEncoder.encode("{\"type\":\"完成自提\",\"YanZhengMa\":" + JSONObject.quote(yzm) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…\" + yzm + \"\\\"}\", \"UTF-8\")");
            Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // A successful completion passes the raw response to showSaveFailed and
                        // logs true as the outcome.
                        view.showSaveFailed(it);
                        (new JournalLogger()).logTransportEdit("打包自提：点击了完成自提", "验证码：" + yzm, true, getDisposables());
                    }

                }
            }, new Consumer() {
                // The same failure handling as the other calls, with the click-type journal entry.
                public final void onError(Throwable it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    SelfPickupPresenter presenter = SelfPickupPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportEdit("打包自提：点击了完成自提", getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends the start request for code yzm and passes the response to showSaveResult.
     */
    public final void startPickup(final String yzm) {
        try {
            Intrinsics.checkParameterIsNotNull(yzm, "yzm");
            checkView();
            ExpressSaveView view = getView();
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            // Only the type value separates this request from the completion request. Both carry
            // nothing but the quoted YanZhengMa.
            String param = URLEncoder.encode("{\"type\":\"开始自提\",\"YanZhengMa\":" + JSONObject.quote(yzm) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…\" + yzm + \"\\\"}\", \"UTF-8\")");
            Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.showSaveResult(it);
                        (new JournalLogger()).logTransportEdit("打包自提：点击了开始自提", "验证码：" + yzm, true, getDisposables());
                    }

                }
            }, new Consumer() {
                // The failure path stops loading if possible, then calls handleError and logs the
                // failed click with the error message.
                public final void onError(Throwable it) throws JSONException {
                    ExpressSaveView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    SelfPickupPresenter presenter = SelfPickupPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportEdit("打包自提：点击了开始自提", getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the cast never fails and the
        // original throwable escapes as is. The method never returns normally.
        throw (T) thrown;
    }
}
