/*
 * Drives the external review scan screen. Each public method shows the view's loading state,
 * builds a JSON payload by string concatenation, URL-encodes it as UTF-8 and sends it through the
 * singleton ExternalReviewApiCaller, choosing the V2 or original endpoint by
 * AppConfig.INSTANCE.hasPermission(). Results pass through the shared BaseResponseRx transformer:
 * one Consumer hands success data to a view parser, and another maps failures through ErrorHandler
 * to a code and message. Each callback fetches the view again and skips all work if it is null.
 * Every subscription is added to getDisposables(), and most operations also record outcomes with
 * JournalLogger.
 */
package com.zalrivik.task_wfsm.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_wfsm.api.ExternalReviewApiCaller;
import com.zalrivik.task_wfsm.ui.view.ExternalReviewView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter keeps no fields of its own, so everything a call needs comes from its arguments or
 * UserPrefs. The view must pass gzid, line, car and barcode values in again on every call.
 */
public final class ExternalReviewPresenter extends BasePresenter<ExternalReviewView> {

    /**
     * Requests the route list; the result goes to view.parseResult and failures go to
     * view.showMessage. Unlike the scan, refresh, delete and upload calls, it writes no journal
     * entry.
     */
    public final void loadReviewRoute() {
        try {
            // Runs first, so if it throws, no loading state is shown and no request is sent; the
            // catch below rethrows the exception unchanged.
            checkView();

            // The view may already be detached, so a null view skips the loading call while the
            // request is still sent.
            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }
            // Raw type; both branches always assign it, so the null initializer is never what gets
            // subscribed.
            Observable caller = null;
            // The flag picks the payload format. The V2 endpoint gets the operation name in
            // "type", while the original endpoint gets a fixed scan type in "type" and the
            // operation name in "var".
            if (AppConfig.INSTANCE.hasPermission()) {
                // This V2 payload carries only czy, with no dzyid or dzycode, unlike every other
                // request in this class.
                caller = ExternalReviewApiCaller.instance.getApi().getReviewRouteV2(URLEncoder.encode("{\"type\":\"获取外复核线路\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"));
            } else {
                // The whole JSON string is escaped, so {"czy":"7"} becomes
                // %7B%22czy%22%3A%227%22%7D and the Chinese text becomes percent-encoded UTF-8
                // bytes. Because "UTF-8" is always supported, the checked encoding exception
                // cannot occur, but it still has to be handled.
                caller = ExternalReviewApiCaller.instance.getApi().getReviewRoute(URLEncoder.encode("{\"type\":\"外复扫码\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"var\":\"获取外复核线路\"}", "UTF-8"));
            }
            // The success Consumer receives whatever the shared transformer emits, typed only as
            // Object, and leaves all parsing to the view.
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) throws JSONException {
                            // The view is read again inside the callback because it can detach
                            // before the response arrives; a null view drops the result.
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.parseResult(it);
                                view.stopLoad();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                // ErrorHandler turns any Throwable into an ApiException whose code
                                // and message are passed on. This call reports failures through
                                // showMessage, while each other method uses its own view method.
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showMessage(mapper.getErrorCode(), mapper.getErrorMsg());
                                view.stopLoad();
                            }
                        }
                    });
            // The callbacks still check for a null view, because a response can arrive after the
            // view has gone while the subscription is still held in the presenter's container.
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Any failure above, including the encoder's checked exception, leaves here as the
            // same Throwable, unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetches plate numbers; success goes to view.parseList and failure goes to view.showError,
     * with no journal entry.
     */
    public final void loadPlateNumber() {
        try {
            checkView();

            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }
            Observable caller = null;
            if (AppConfig.INSTANCE.hasPermission()) {
                // Both formats send the same three IDs: dzyid from getDzyId(), and dzycode and czy
                // both from getUserId().
                caller = ExternalReviewApiCaller.instance.getApi().getPlateNumberV2(URLEncoder.encode("{\"type\":\"获取车牌号\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"));
            } else {
                caller = ExternalReviewApiCaller.instance.getApi().getPlateNumber(URLEncoder.encode("{\"type\":\"外复扫码\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"var\":\"获取车牌号\"}", "UTF-8"));
            }
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.parseList(it);
                                view.stopLoad();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showError(mapper.getErrorCode(), mapper.getErrorMsg());
                                view.stopLoad();
                            }
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends one scanned barcode for the given gzid, route and car. The arguments fill the gzid,
     * rdline, Chph and wfhtm fields in both payload formats. Values are JSON-escaped and placed
     * between quotes, so a null argument becomes the text null inside the quotes.
     */
    public final void addDetailByScan(final String mGzid, final String mRdLine, final String mRdCar, final String etValue) {
        try {
            checkView();

            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }
            Observable caller = null;
            if (AppConfig.INSTANCE.hasPermission()) {
                // With mGzid "5", mRdLine "L1", mRdCar "C9" and etValue "123", this payload ends
                // ,"Chph":"C9","gzid":"5","wfhtm":"123"} before encoding.
                caller = ExternalReviewApiCaller.instance.getApi().addDetailBarcodeV2(URLEncoder.encode("{\"type\":\"新增外复明细条码\",\"rdline\":\"" + jsonEscape(mRdLine) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"Chph\":\"" + jsonEscape(mRdCar) + "\",\"gzid\":\"" + jsonEscape(mGzid) + "\",\"wfhtm\":\"" + jsonEscape(etValue) + "\"}", "UTF-8"));
            } else {
                caller = ExternalReviewApiCaller.instance.getApi().addDetailBarcode(URLEncoder.encode("{\"type\":\"外复扫码\",\"var\":\"新增外复明细条码\",\"rdline\":\"" + jsonEscape(mRdLine) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"Chph\":\"" + jsonEscape(mRdCar) + "\",\"gzid\":\"" + jsonEscape(mGzid) + "\",\"wfhtm\":\"" + jsonEscape(etValue) + "\"}", "UTF-8"));
            }
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                // stopLoad runs before parseDetail, so the indicator is cleared
                                // even if parsing throws.
                                view.stopLoad();
                                view.parseDetail(it);
                                // The success entry is written only after parseDetail returns, so
                                // a JSONException from parsing skips it. The entry records all
                                // four inputs.
                                new JournalLogger().logExternalScanAdd("通过扫码新增明细", "挂账ID：" + mGzid + ",线路：" + mRdLine + ",车辆：" + mRdCar + ",条码：" + etValue, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showHint(mapper.getErrorCode(), mapper.getErrorMsg());
                                // The failure entry records only the error message, not the
                                // inputs, with the flag set to false.
                                new JournalLogger().logExternalScanAdd("通过扫码新增明细", mapper.getErrorMsg(), false, getDisposables());
                            }
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reloads the summary for a gzid and route. Success goes to view.parseStatus and failure goes
     * to view.showStatus, and each is followed by a journal entry.
     */
    public final void refreshDisplay(final String mGzid, final String mRdLine) {
        try {
            checkView();

            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }
            Observable caller = null;
            if (AppConfig.INSTANCE.hasPermission()) {
                caller = ExternalReviewApiCaller.instance.getApi().refreshSummaryV2(URLEncoder.encode("{\"type\":\"外复核刷新显示\",\"gzid\":\"" + jsonEscape(mGzid) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"rdline\":\"" + jsonEscape(mRdLine) + "\"}", "UTF-8"));
            } else {
                caller = ExternalReviewApiCaller.instance.getApi().refreshSummary(URLEncoder.encode("{\"type\":\"外复扫码\",\"gzid\":\"" + jsonEscape(mGzid) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"rdline\":\"" + jsonEscape(mRdLine) + "\",\"var\":\"外复核刷新显示\"}", "UTF-8"));
            }
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.parseStatus(it);
                                new JournalLogger().logExternalScanQuery("刷新一下汇总信息", "挂账ID：" + mGzid + ",线路：" + mRdLine, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showStatus(mapper.getErrorCode(), mapper.getErrorMsg());
                                new JournalLogger().logExternalScanQuery("刷新一下汇总信息", mapper.getErrorMsg(), false, getDisposables());
                            }
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the cached barcode tm for a gzid and route. position is never sent to the server; it
     * is only handed back to view.showResult together with the response.
     */
    public final void deleteCache(final String mGzid, final String mRdLine, final String tm, final int position) {
        try {
            checkView();

            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }

            Observable caller = null;
            if (AppConfig.INSTANCE.hasPermission()) {
                // tm goes into wfhtm, the same field that addDetailByScan fills with the scanned
                // barcode.
                caller = ExternalReviewApiCaller.instance.getApi().deleteCacheV2(URLEncoder.encode("{\"type\":\"删除缓存\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"rdline\":\"" + jsonEscape(mRdLine) + "\",\"wfhtm\":\"" + jsonEscape(tm) + "\",\"gzid\":\"" + jsonEscape(mGzid) + "\"}", "UTF-8"));
            } else {
                caller = ExternalReviewApiCaller.instance.getApi().deleteCache(URLEncoder.encode("{\"type\":\"外复扫码\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"rdline\":\"" + jsonEscape(mRdLine) + "\",\"wfhtm\":\"" + jsonEscape(tm) + "\",\"gzid\":\"" + jsonEscape(mGzid) + "\",\"var\":\"删除缓存\"}", "UTF-8"));
            }
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // position is a captured final parameter, so each response is
                                // paired with the index from its own call even when several
                                // deletes overlap.
                                view.showResult(position, it);
                                new JournalLogger().logExternalScanDelete("删除一条缓存", "挂账ID：" + mGzid + ",线路：" + mRdLine + ",条码：" + tm, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showWarning(mapper.getErrorCode(), mapper.getErrorMsg());
                                new JournalLogger().logExternalScanDelete("删除一条缓存", mapper.getErrorMsg(), false, getDisposables());
                            }
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Confirms the upload for one gzid, sending no route or barcode. Success goes to
     * view.handleData and failure goes to view.showToast, and both outcomes are logged.
     */
    public final void upload(final String mGzid) {
        try {
            checkView();

            ExternalReviewView view = getView();
            if (view != null) {
                view.loading();
            }
            Observable caller = null;
            if (AppConfig.INSTANCE.hasPermission()) {
                caller = ExternalReviewApiCaller.instance.getApi().uploadConfirmV2(URLEncoder.encode("{\"type\":\"外复核确认上传\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"gzid\":\"" + mGzid + "\"}", "UTF-8"));
            } else {
                caller = ExternalReviewApiCaller.instance.getApi().uploadConfirm(URLEncoder.encode("{\"type\":\"外复扫码\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"gzid\":\"" + mGzid + "\",\"var\":\"外复核确认上传\"}", "UTF-8"));
            }
            Disposable disposable = caller.
                    compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(final Object it) {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.handleData(it);
                                // The success entry records only the gzid.
                                new JournalLogger().logExternalScanEdit("点击了上传", "挂账ID：" + mGzid, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(final Throwable it) throws JSONException {
                            ExternalReviewView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                final ApiException mapper = ErrorHandler.INSTANCE.handle(it);
                                view.showToast(mapper.getErrorCode(), mapper.getErrorMsg());
                                new JournalLogger().logExternalScanEdit("点击了上传", mapper.getErrorMsg(), false, getDisposables());
                            }
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Escapes a value for use inside a JSON string literal; null becomes the text null
    private static String jsonEscape(final String value) {
        final String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    // Rethrows checked exceptions (e.g. from URLEncoder) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
        // Throwable is thrown. The declared RuntimeException return only lets callers write throw;
        // nothing is ever returned.
        throw (T) thrown;
    }
}
