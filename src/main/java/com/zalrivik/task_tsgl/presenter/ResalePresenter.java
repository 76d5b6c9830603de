/*
 * Drives the resale screen: one call searches for items that can go back on sale, and the other
 * carries out the resale. Both build a JSON object from their arguments plus the current user's
 * ids, URL-encode it and send it through SaleApi.fetchSaleData in the header. The view's loading
 * state is turned on before the request and off in both outcomes. Each outcome is written to
 * JournalLogger. The subscription and the journal calls share the presenter's getDisposables()
 * collection.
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

public final class ResalePresenter extends BasePresenter<JsonDataView> {
    /**
     * Sends a filter request with the keyword mVar and the filter type mScreenId; a success hands
     * the raw response to onDataLoaded.
     */
    public final void searchResale(String mVar, String mScreenId) {
        try {
            checkView();
            final JsonDataView v = getView();
            if (v != null) {
                v.loading();
            }
            // Every value goes through jsonString, so a keyword such as a"b becomes "a\"b" and the
            // JSON stays well formed. The whole text is then URL-encoded for the header, so {
            // becomes %7B, " becomes %22 and a space becomes +.
            io.reactivex.disposables.Disposable disposable =
                    SaleCaller.instance.getApi().fetchSaleData(URLEncoder.encode("{\"type\":\"复售筛选\",\"var\":" + jsonString(mVar) + ",\"dzyid\":" +
                            jsonString(new UserPrefs().getDzyid()) + ",\"dzycode\":" + jsonString(new UserPrefs().getUserId()) + ",\"czyid\":" + jsonString(new UserPrefs().getUserId()) +
                            ",\"screenid\":" + jsonString(mScreenId) + "}", "UTF-8")).compose(
                            BaseResponseRx.INSTANCE.validateToMain()).subscribe
                    (new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            // The view is looked up again rather than reusing v, because it may be
                            // gone by the time the response arrives.
                            JsonDataView v = ResalePresenter.this.getView();
                            if (v != null) {
                                v.stopLoad();
                                v.onDataLoaded(it);
                                // The success entry is written only when a view is present, and
                                // records both the filter type and the keyword.
                                new JournalLogger().logSuspendSaleQuery("搜索可以复售的品种", "筛选类型：" + mScreenId + ",搜索关键字：" + mVar, true, ResalePresenter.this.getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            final JsonDataView v = ResalePresenter.this.getView();
                            // Only the loading indicator depends on the view here; handleError and
                            // the failure journal entry run even with no view attached.
                            if (v != null) {
                                v.stopLoad();
                            }
                            ResalePresenter.this.handleError(it);
                            new JournalLogger().logSuspendSaleQuery("搜索可以复售的品种", ResalePresenter.this.getErrorMsg(), false, ResalePresenter.this.getDisposables());
                        }
                    });
            // Registers the request with the same disposables collection that the journal calls
            // receive.
            com.cysion.other.RxExt.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Java platforms must always support UTF-8, so this branch is not expected to run;
            // sneakyThrow lets the checked exception escape without a throws clause.
            throw sneakyThrow(e);
        }
    }

    /**
     * Asks the server to put one item back on sale, identified by mJwh (sent as hw), mSpid (spid),
     * mPh (pihao) and stopvar; a success goes to onDataUpdated instead of onDataLoaded.
     */
    public final void executeResale(String mScreenId, String stopvar, String mJwh, String mSpid, String mPh) {
        try {
            checkView();
            final JsonDataView v = getView();
            if (v != null) {
                v.loading();
            }
            io.reactivex.disposables.Disposable disposable = SaleCaller.instance.getApi().fetchSaleData(URLEncoder.encode("{\"type\":\"执行复售\",\"screenid\":" +
                    jsonString(mScreenId) + ",\"dzyid\":" + jsonString(new UserPrefs().getDzyid()) + ",\"dzycode\":" + jsonString(new UserPrefs().getUserId()) + ",\"czyid\":" + jsonString(new UserPrefs().getUserId()) +
                    ",\"hw\":" + jsonString(mJwh) + ",\"spid\":" + jsonString(mSpid) + ",\"pihao\":" + jsonString(mPh) + ",\"stopvar\":" + jsonString(stopvar) +
                    "}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object it) throws JSONException {
                    JsonDataView v = ResalePresenter.this.getView();
                    if (v != null) {
                        v.stopLoad();
                        v.onDataUpdated(it);
                        // The success entry names the resold item only by stopvar.
                        new JournalLogger().logSuspendSaleEdit("点击了确定复售", "复售对象：" + stopvar, true, ResalePresenter.this.getDisposables());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable it) throws JSONException {
                    final JsonDataView v = ResalePresenter.this.getView();
                    if (v != null) {
                        v.stopLoad();
                    }
                    ResalePresenter.this.handleError(it);
                    // The failure entry uses getErrorMsg(), read after handleError(it) has been
                    // called.
                    new JournalLogger().logSuspendSaleEdit("点击了确定复售", ResalePresenter.this.getErrorMsg(), false, ResalePresenter.this.getDisposables());
                }
            });
            com.cysion.other.RxExt.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Renders a value as a quoted JSON string literal.
    private static String jsonString(Object value) {
        // A null argument becomes the four-character text null inside quotes, not a JSON null.
        return JSONObject.quote(String.valueOf(value));
    }

    // Rethrows a checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception object is thrown. The
        // RuntimeException return type lets callers write throw sneakyThrow(e), which ends the
        // catch block for the compiler.
        throw (T) thrown;
    }
}
