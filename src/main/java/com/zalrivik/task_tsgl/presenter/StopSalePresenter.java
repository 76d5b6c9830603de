/*
 * Drives the stop-sale screen, mirroring the resale flow with different request types and journal
 * messages. A search sends a keyword and filter type; an execution sends the item's identifiers
 * and the filter type. Both requests include the current user's id and code, are serialised to
 * JSON, URL-encoded and passed as the header of SaleApi.fetchSaleData. Results and errors come
 * back through two handlers that reset the view's loading state and write a journal entry.
 */
package com.zalrivik.task_tsgl.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_tsgl.api.SaleCaller;
import com.zalrivik.task_tsgl.ui.view.JsonDataView;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StopSalePresenter extends BasePresenter<JsonDataView> {
    /**
     * Searches for items that can be taken off sale; the response object is passed unchanged to
     * onDataLoaded.
     */
    public final void searchStopSale(String mVar, String mScreenId) {
        try {
            checkView();
            final JsonDataView v = getView();
            if (v != null) {
                v.loading();
            }
            // The hand-built JSON stays valid because each field is quoted by jsonString. For
            // example, mScreenId 2 becomes "screenid":"2", and the text is then encoded as UTF-8
            // with URLEncoder before it is placed in the header.
            io.reactivex.disposables.Disposable disposable =
                    SaleCaller.instance.getApi().fetchSaleData(URLEncoder.encode("{\"type\":\"停售筛选\",\"var\":" + jsonString(mVar) + ",\"dzyid\":" +
                            jsonString(new UserPrefs().getDzyid()) + ",\"dzycode\":" + jsonString(new UserPrefs().getUserId()) + ",\"czyid\":" + jsonString(new UserPrefs().getUserId()) +
                            ",\"screenid\":" + jsonString(mScreenId) + "}", "UTF-8")).compose(
                            BaseResponseRx.INSTANCE.validateToMain()).subscribe
                    (new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            // Fetches the view afresh, because the one captured before the request
                            // may have gone by the time this runs.
                            JsonDataView v = StopSalePresenter.this.getView();
                            if (v != null) {
                                v.stopLoad();
                                v.onDataLoaded(it);
                                // No query entry is logged on success if the view has been
                                // detached.
                                new JournalLogger().logSuspendSaleQuery("搜索可以停售的品种", "筛选类型：" + mScreenId + ",搜索关键字：" + mVar, true, StopSalePresenter.this.getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            // Error handling and its journal entry run whether or not a view is
                            // present; only stopLoad needs one.
                            final JsonDataView v = StopSalePresenter.this.getView();
                            if (v != null) {
                                v.stopLoad();
                            }
                            StopSalePresenter.this.handleError(it);
                            new JournalLogger().logSuspendSaleQuery("搜索可以停售的品种", StopSalePresenter.this.getErrorMsg(), false, StopSalePresenter.this.getDisposables());
                        }
                    });
            // Adds the request to the disposables shared with the journal calls.
            com.cysion.other.RxExt.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Not expected in practice, since UTF-8 support is mandatory in Java; the exception is
            // rethrown as is instead of being wrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * Requests a stop-sale for one item, sending mJwh as hw, mSpid as spid, mPh as pihao and the
     * item text stopvar. A success refreshes the view through onDataUpdated.
     */
    public final void executeStopSale(String mScreenId, String stopvar, String mJwh, String mSpid, String mPh) {
        try {
            checkView();
            final JsonDataView v = getView();
            if (v != null) {
                v.loading();
            }
            io.reactivex.disposables.Disposable disposable = SaleCaller.instance.getApi().fetchSaleData(URLEncoder.encode("{\"type\":\"执行停售\",\"screenid\":" +
                    jsonString(mScreenId) + ",\"dzyid\":" + jsonString(new UserPrefs().getDzyid()) + ",\"dzycode\":" + jsonString(new UserPrefs().getUserId()) + ",\"czyid\":" + jsonString(new UserPrefs().getUserId()) +
                    ",\"hw\":" + jsonString(mJwh) + ",\"spid\":" + jsonString(mSpid) + ",\"pihao\":" + jsonString(mPh) + ",\"stopvar\":" + jsonString(stopvar) +
                    "}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object it) throws JSONException {
                    JsonDataView v = StopSalePresenter.this.getView();
                    if (v != null) {
                        v.stopLoad();
                        v.onDataUpdated(it);
                        // Logs the edit with stopvar as the affected item, and only while a view
                        // is attached.
                        new JournalLogger().logSuspendSaleEdit("点击了确定停售", "停售对象：" + stopvar, true, StopSalePresenter.this.getDisposables());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable it) throws JSONException {
                    final JsonDataView v = StopSalePresenter.this.getView();
                    if (v != null) {
                        v.stopLoad();
                    }
                    StopSalePresenter.this.handleError(it);
                    // The failure message comes from getErrorMsg() after handleError(it) has run.
                    new JournalLogger().logSuspendSaleEdit("点击了确定停售", StopSalePresenter.this.getErrorMsg(), false, StopSalePresenter.this.getDisposables());
                }
            });
            com.cysion.other.RxExt.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Renders a value as a quoted JSON string literal.
    private static String jsonString(Object value) {
        // String.valueOf turns null into "null", so a missing value is sent as a string rather
        // than JSON null.
        return JSONObject.quote(String.valueOf(value));
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op at runtime, so the caught exception itself
        // propagates; callers throw the declared RuntimeException result so the compiler treats
        // the path as finished.
        throw (T) thrown;
    }
}
