/*
 * Sends one search request built from six user-entered terms through the SpywCaller API and hands
 * the response to a SpywStatusListener. The JSON text is assembled by hand with jsonText escaping
 * and URL-encoded by encode before it is sent as the param header. Loading is shown before the
 * call and stopped in either callback. The result is written to the journal as a query with a
 * success flag, and the subscription joins the presenter's disposables.
 */
package com.alrabex.task_spyw.presenter;

import com.cysion.other.RxExt;
import com.alrabex.task_spyw.api2.SpywCaller;
import com.alrabex.task_spyw.ui.listener.SpywStatusListener;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterfaceDataPresenter extends BasePresenter<SpywStatusListener> {

    /**
     * Maps the parameters onto the request fields tm, spmch, shpchd, pzwh, pihao and jwh, in that
     * order; spid, pici and hwid are always sent empty.
     */
    public final void readInterfaceData(final String tm, final String mc,
                                        final String cd, final String pw,
                                        final String ph, final String hw) {
        checkView();
        SpywStatusListener view = getView();
        if (view != null) {
            view.loading();
        }

        Disposable disposable = SpywCaller.instance
                .getApi()
                .request(encode("{\"type\":\"读取接口数据\",\"spid\":\"\"," +
                        "\"tm\":\"" + jsonText(tm) + "\",\"spmch\":\"" + jsonText(mc) + "\",\"shpchd\":\"" + jsonText(cd) +
                        "\",\"pzwh\":\"" + jsonText(pw) + "\",\"pihao\":\"" + jsonText(ph) +
                        "\",\"jwh\":\"" + jsonText(hw) + "\",\"pici\":\"" +
                        "\",\"hwid\":\"\"}"))
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                .subscribe((Consumer<Object>) new Consumer<Object>() {
                             // Only while a view is attached are stopLoad, onStatusChanged and the
                             // successful journal entry run.
                             @Override
                             public final void accept(Object it) throws JSONException {
                                 SpywStatusListener view = getView();
                                 if (view != null) {
                                     view.stopLoad();
                                     view.onStatusChanged(it);

                                     JournalLogger journal = new JournalLogger();
                                     String type = "读取接口数据";
                                     // The terms are joined with no separator, so tm 123, mc abc
                                     // and the rest empty give 搜索关键字：123abc. A null term would
                                     // appear as the text null.
                                     String remark = "搜索关键字：" + tm + mc + cd + pw + ph + hw;

                                     CompositeDisposable disposables = getDisposables();
                                     journal.logLocationQuery(type, remark, true, disposables);
                                 }
                             }
                         }
                        ,
                        (Consumer<Throwable>) new Consumer<Throwable>() {
                            // Failures always reach handleError and a journal entry marked false,
                            // whose note is getErrorMsg; stopLoad runs only when a view exists.
                            @Override
                            public void accept(Throwable throwable) throws JSONException {
                                SpywStatusListener view = getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                handleError(throwable);
                                JournalLogger journal = new JournalLogger();
                                String type = "读取接口数据";
                                String remark = getErrorMsg();
                                CompositeDisposable disposables = getDisposables();

                                journal.logLocationQuery(type, remark, false, disposables);
                            }
                        });
        // Registers the subscription with the presenter's disposables, the same container given to
        // logQuery.
        RxExt.addTo(disposable, getDisposables());
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonText(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    // UTF-8 is always supported, so the checked exception cannot occur
    private static String encode(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
