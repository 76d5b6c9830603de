/*
 * Drives the loading-order screen. Each public method puts the view into a loading state and
 * builds a JSON request holding a request type, the stored dzyid, the user id and the document
 * number. It URL-encodes that request and sends it through the shared transport API. RxJava
 * consumers then stop the loading state, pass the raw response or the error to the
 * ExpressOptionView, and write a success or failure entry to the journal. Every subscription goes
 * into the presenter's disposables collection, which is also handed to each journal call, and the
 * three methods differ only in request type, extra fields and the view callback that gets the
 * result.
 */
package com.zalrivik.task_ysgl.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportApi;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ExpressOptionView;
import com.cysion.other.RxHelper;

import java.net.URLEncoder;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingOrderPresenter extends BasePresenter<ExpressOptionView> {
    /**
     * Queries the loading documents for djbh. The method returns as soon as it has subscribed, and
     * the view is updated later from the consumers.
     */
    public final void queryLoadOrder(final String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            checkView();
            ExpressOptionView view = getView();
            // getView() can return null, so each view call is guarded and loading() is skipped
            // when no view is attached.
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            // JSONObject.quote escapes djbh and adds its surrounding quotes, so djbh ZC01 gives
            // the fragment "djbh":"ZC01". The whole string is then percent-encoded as UTF-8: each
            // Chinese character in the type becomes three %XX bytes, and braces and quotes are
            // escaped too.
            String param = URLEncoder.encode("{\"type\":\"获取装车单据\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"userid\":\"" + (new UserPrefs()).getUserId() + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\n     …}\", \"UTF-8\"\n            )");
            // The response passes through the validateToMain() transformer before either consumer
            // sees it.
            final Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // On success the consumer touches the view and writes the journal entry
                        // only while a view is still attached, so a detached view gets no success
                        // log. The entry records the document number as its detail and true as its
                        // outcome.
                        view.showOptions(it);
                        (new JournalLogger()).logTransportQuery("打包拖车：查看了装车单据", "单据编号：" + djbh, true, getDisposables());
                    }

                }
            }, new Consumer() {
                // Unlike the success path, the error path always calls handleError and writes a
                // failure log, even when no view is attached. getErrorMsg() is read only after
                // handleError has received the throwable.
                public final void onError(Throwable it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    LoadingOrderPresenter presenter = LoadingOrderPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportQuery("打包拖车：查看了装车单据", getErrorMsg(), false, getDisposables());
                }

                // The error consumer is declared as a raw Consumer, so accept receives an Object
                // and casts it to Throwable before delegating to onError.
                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(\n   …         )\n            })");
            // The subscription is kept in the same disposables collection that is passed to
            // JournalLogger, so it shares the presenter's lifetime handling.
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Any throwable raised while building or sending the request is rethrown unchanged
            // through sneakyThrow. This includes checked ones such as the
            // UnsupportedEncodingException that URLEncoder.encode declares.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Confirms loading document djbh with jjr. The request adds a quoted jjr field ahead of djbh,
     * and the journal records a click rather than a query.
     */
    public final void confirmLoadOrder(final String djbh, final String jjr) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(jjr, "jjr");
            checkView();
            ExpressOptionView view = getView();
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            // dzyid and the user id are spliced in between literal quotes, while jjr and djbh go
            // through JSONObject.quote. For jjr Li and djbh ZC01 the tail of the request reads
            // "jjr":"Li","djbh":"ZC01"}.
            String param = URLEncoder.encode("{\"type\":\"装车单确认\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"userid\":\"" + (new UserPrefs()).getUserId() + "\",\"jjr\":" + JSONObject.quote(jjr) + ",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\n     …}\", \"UTF-8\"\n            )");
            Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // A successful confirmation hands the raw response to showOptionError and
                        // logs true as the outcome.
                        view.showOptionError(it);
                        (new JournalLogger()).logTransportEdit("打包拖车：点击了装车单确认", "单据编号：" + djbh, true, getDisposables());
                    }

                }
            }, new Consumer() {
                // The failure path matches queryLoadOrder: stop loading if a view exists, then
                // handleError, then a click log carrying the error message.
                public final void onError(Throwable it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    LoadingOrderPresenter presenter = LoadingOrderPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportEdit("打包拖车：点击了装车单确认", getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(\n   …        )\n\n            })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches the line details of document djbh and delivers them to showOptionsSaved. Otherwise
     * it follows the same flow as queryLoadOrder.
     */
    public final void queryLoadOrderDetail(final String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            checkView();
            ExpressOptionView view = getView();
            if (view != null) {
                view.loading();
            }
            TransportApi api = TransportCaller.instance.getApi();
            // Only the type value differs from queryLoadOrder's request. In both, dzycode and
            // userid carry the same getUserId() value.
            String param = URLEncoder.encode("{\"type\":\"获取装车单据明细\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"userid\":\"" + (new UserPrefs()).getUserId() + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\n     …}\", \"UTF-8\"\n            )");
            Disposable disposable = api.getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.showOptionsSaved(it);
                        (new JournalLogger()).logTransportQuery("打包拖车：查看了装车单据明细", "单据编号：" + djbh, true, getDisposables());
                    }

                }
            }, new Consumer() {
                public final void onError(Throwable it) throws JSONException {
                    ExpressOptionView view = getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    LoadingOrderPresenter presenter = LoadingOrderPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                    (new JournalLogger()).logTransportQuery("打包拖车：查看了装车单据明细", getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object throwable) throws JSONException {
                    onError((Throwable) throwable);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(\n   …        )\n\n            })");
            // The subscription is registered after subscribe returns, and so after the request has
            // already been started.
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At each throw sneakyThrow(...) site T is inferred as RuntimeException, so the unchecked
        // cast never fails and the original throwable, checked or not, propagates without
        // wrapping. The RuntimeException return type only lets callers write throw, because the
        // method always throws.
        throw (T) thrown;
    }
}
