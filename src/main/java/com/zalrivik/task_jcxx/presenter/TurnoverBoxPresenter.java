/*
 * Builds type-tagged JSON commands for a turnover-box in/out workflow, URL-encodes them and sends
 * every one through the single zzx_crk call, handing each result to a ResultListener with an
 * integer code. Every public method follows the same sequence: checkView, show loading, build a
 * payload that includes the current dzyid from UserInfoUtils, subscribe, then stop loading and
 * either deliver the result or pass the error to handleError. Each subscription is added to the
 * presenter's shared disposables collection. The view is fetched again inside every callback
 * because it may be null by the time the response arrives.
 */
package com.zalrivik.task_jcxx.presenter;

import com.cysion.other.RxExtensions;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;

import com.zalrivik.task_jcxx.api.ApiCaller;
import com.zalrivik.task_jcxx.api.ProductApi;
import com.zalrivik.task_jcxx.ui.callback.ResultListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Results reach the listener through onResultsLoaded with a code per operation: 0 line search, 1
 * outbound record, 2 in/out record search, 3 both submits, 4 delete, -1 driver search. A listener
 * must switch on these codes, and it cannot tell submitOutbound from submitInbound by code alone.
 */
public final class TurnoverBoxPresenter extends BasePresenter<ResultListener> {

    /**
     * Escapes backslashes and quotes so a value cannot break out of its JSON string.
     */
    private static String escapeJson(String value) {
        // A null argument is returned unchanged, and string concatenation then turns it into the
        // four letters null inside the quotes. For example, a null zt is sent as "zt":"null"
        // rather than as a missing field.
        if (value == null) {
            return null;
        }
        // The order of the two replaces matters: backslashes are doubled first so that the
        // backslash added before each quote is not doubled again. For example, a"b\c becomes
        // a\"b\\c, whereas reversing the replaces would turn a lone " into \\" and end the string
        // early.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 搜索线路
     */
    public final void searchLine(String zt) {

        // Runs before the loading indicator is shown or the payload is built, so whatever it
        // enforces applies before any request work starts.
        checkView();

        ResultListener view = getView();
        if (view != null) {
            // Loading is shown only when a view is attached, and both subscriber callbacks below
            // call stopLoad so that every loading call has a matching stopLoad.
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // The whole JSON text is percent-encoded, not just the values, so its quotes, braces and
        // the Chinese type value all become escapes in the request argument. The server tells this
        // operation apart from the others only by that type field.
        String encoder = URLEncoder.encode("{\"type\":\"搜索线路\",\"zt\":\"" + escapeJson(zt) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}");

        // All seven operations go through this one endpoint. Only the JSON payload and the result
        // code passed to the listener differ between them.
        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        // The view is read again here instead of reusing the earlier local,
                        // because the listener may have detached while the request was in flight.
                        // If it is null, the result is silently dropped.
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onResultsLoaded(0, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError runs whether or not a view is still attached, and always
                        // after stopLoad has had its chance to run.
                        handleError(it);
                    }
                });
        // Keeps the subscription in the presenter's shared collection alongside those of the other
        // operations. The methods do not cancel earlier requests, so calling one twice leaves both
        // responses to arrive and be delivered.
        RxExtensions.addTo(disposable, getDisposables());
    }

    /**
     * 搜索周转箱出入库记录
     */
    public final void searchInOutRecord(String lineId, String zt) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // This is the only search that also filters by line, sending lineId as xl_id next to zt
        // and dzyid.
        String encoder = URLEncoder.encode("{\"type\":\"搜索周转箱出入库记录\",\"zt\":\"" + escapeJson(zt) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"xl_id\":\"" + escapeJson(lineId) + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Code 2 tells the listener this payload holds in/out records rather
                            // than lines or drivers.
                            view.onResultsLoaded(2, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxExtensions.addTo(disposable, getDisposables());
    }

    /**
     * 删除周转箱
     */
    public final void deleteTurnoverBox(String zt, String lineId, String zzxCodes) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // zzxCodes is sent as one string in zzxcode. Any separators inside it reach the server
        // untouched, since escapeJson only changes backslashes and quotes.
        String encoder = URLEncoder.encode("{\"type\":\"删除周转箱\",\"zt\":\"" + escapeJson(zt) + "\",\"xl_id\":\"" + escapeJson(lineId)
                + "\",\"zzxcode\":\"" + escapeJson(zzxCodes) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Code 4 is used only by deleteTurnoverBox.
                            view.onResultsLoaded(4, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxExtensions.addTo(disposable, getDisposables());
    }

    /**
     * 记录周转箱出库单
     */
    public final void recordOutboundOrder(String scanBoxNum, String lineId, String zt, String sjId) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // scanBoxNum goes into zzxcode and sjId into sj. The parameter order here (box, line, zt,
        // driver) differs from deleteTurnoverBox (zt, line, boxes), so callers must match
        // positions carefully.
        String encoder = URLEncoder.encode("{\"type\":\"记录周转箱出库单\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"xl_id\":\"" + escapeJson(lineId) + "\",\"zt\":\"" + escapeJson(zt) + "\",\"sj\":\"" + escapeJson(sjId) + "\",\"zzxcode\":\"" + escapeJson(scanBoxNum) + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Code 1 marks a recorded outbound entry, which is distinct from the
                            // final submit below that uses code 3.
                            view.onResultsLoaded(1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxExtensions.addTo(disposable, getDisposables());
    }


    /**
     * 搜索司机
     */
    public final void searchDriver(String zt) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        String encoder = URLEncoder.encode("{\"type\":\"搜索司机\",\"zt\":\"" + escapeJson(zt) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // -1 is the only negative code and belongs to the driver search alone.
                            view.onResultsLoaded(-1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxExtensions.addTo(disposable, getDisposables());
    }


    /**
     * 提交出库
     */
    public final void submitOutbound(String lineId, String sjId) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // Unlike every other request, the submit payloads carry no zt field, only the operator id,
        // the driver and the line.
        String encoder = URLEncoder.encode("{\"type\":\"提交出库\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"sj\":\"" + escapeJson(sjId) + "\",\"xl_id\":\"" + escapeJson(lineId) + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // This code 3 is shared with submitInbound, so the listener has to
                            // remember which submit it started in order to interpret the result.
                            view.onResultsLoaded(3, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxExtensions.addTo(disposable, getDisposables());
    }

    /**
     * 提交入库
     */
    public final void submitInbound(String lineId, String sjId) {

        checkView();

        ResultListener view = getView();
        if (view != null) {
            view.loading();
        }
        ProductApi api = ApiCaller.Companion.getApi();
        // This payload is identical to submitOutbound's except for the type value, which is the
        // only thing the server has to tell them apart.
        String encoder = URLEncoder.encode("{\"type\":\"提交入库\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"sj\":\"" + escapeJson(sjId) + "\",\"xl_id\":\"" + escapeJson(lineId) + "\"}");

        Disposable disposable = api.zzx_crk(encoder)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // The same code as submitOutbound, so the listener cannot distinguish
                            // an inbound result from an outbound one by code alone.
                            view.onResultsLoaded(3, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        ResultListener view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        // Registered like the others, so an inbound submit stays in the same shared collection as
        // any searches still pending.
        RxExtensions.addTo(disposable, getDisposables());
    }
}
