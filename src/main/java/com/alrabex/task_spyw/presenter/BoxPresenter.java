/*
 * Sends two kinds of request through the shared SpywCaller API, a detail lookup for one spid and a
 * data update, and reports each outcome to the attached SpywDataListener. Each method builds its
 * JSON text by hand, escapes caller values with jsonText and URL-encodes the whole text with
 * encode. The result goes into the request's param header. The view shows loading before the call
 * and stops in either callback, and each outcome is then written to the journal with a success
 * flag. The returned subscription joins the presenter's disposables.
 */
package com.alrabex.task_spyw.presenter;

import com.cysion.other.RxExt;
import com.alrabex.task_spyw.api2.SpywCaller;
import com.alrabex.task_spyw.ui.listener.SpywDataListener;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BoxPresenter extends BasePresenter<SpywDataListener> {

    /**
     * Asks for the detail records of one spid; the type text and the escaped spid are the only two
     * fields sent.
     */
    public final void loadBoxDetail(final String spid) {
        checkView();
        // Every getView result here and in the callbacks is null-checked before use, because the
        // view may be absent.
        SpywDataListener view = getView();
        if (view != null) {
            view.loading();
        }
        Disposable disposable = SpywCaller.instance
                .getApi()
                .request(encode("{\"type\":\"查看钉盒明细\",\"" +
                        "spid\":\"" + jsonText(spid) + "\"}"))
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                .subscribe((Consumer<Object>) new Consumer<Object>() {
                             @Override
                             public final void accept(Object it) throws JSONException {
                                 SpywDataListener view = getView();
                                 if (view != null) {
                                     view.stopLoad();
                                     view.onDataLoaded(it);

                                     JournalLogger journal = new JournalLogger();
                                     String type = "查看钉盒明细";
                                     String remark = "品种ID：" + spid;

                                     CompositeDisposable disposables = getDisposables();
                                     journal.logLocationQuery(type, remark, true, disposables);
                                 }
                             }
                         },
                        (Consumer<Throwable>) new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws JSONException {
                                SpywDataListener view = getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                handleError(throwable);

                                JournalLogger journal = new JournalLogger();
                                String type = "查看钉盒明细";
                                String remark = getErrorMsg();

                                CompositeDisposable disposables = getDisposables();
                                journal.logLocationQuery(type, remark, false, disposables);
                            }
                        });
        // Ties this request's lifetime to the presenter's shared disposables container, the same
        // one handed to each journal call.
        RxExt.addTo(disposable, getDisposables());
    }

    /**
     * Sends an update carrying all nine caller strings plus three values read from UserPrefs.
     */
    public final void updateProduct(final String spid,
                                    String hwid, String pici,
                                    String pihao, String tm,
                                    String num, String jwh, String djbh,
                                    String djsn) {
        checkView();
        SpywDataListener view = getView();
        if (view != null) {
            view.loading();
        }

        // num travels as a JSON string, for example "num":"5". A new UserPrefs is created for each
        // of the dzyid, dzycode and czy reads.
        String param = "{\"type\":\"更新数据\",\"spid\":\"" + jsonText(spid) + "\",\"djbh\":\"" + jsonText(djbh) +
                "\",\"djsn\":\"" + jsonText(djsn) + "\",\"hwid\":\"" + jsonText(hwid) +
                "\",\"dzyid\":\"" + new UserPrefs().getDzyid() +
                "\",\"dzycode\":\"" + new UserPrefs().getUserId() +
                "\",\"czy\":\"" + new UserPrefs().getUserName() +
                "\",\"pici\":\"" + jsonText(pici) + "\",\"pihao\":\"" + jsonText(pihao) +
                "\",\"tm\":\"" + jsonText(tm) + "\",\"num\":\"" + jsonText(num) +
                "\",\"jwh\":\"" + jsonText(jwh) + "\"}";
        Disposable disposable = SpywCaller.instance
                .getApi()
                .request(encode(param))
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                .subscribe((Consumer<Object>) new Consumer<Object>() {
                             @Override
                             public final void accept(Object it) throws JSONException {
                                 SpywDataListener view = getView();
                                 if (view != null) {
                                     view.stopLoad();
                                     view.onDataError(it);

                                     JournalLogger journal = new JournalLogger();
                                     String type = "修改了品种的信息";
                                     String remark = "货位ID：" + hwid + ",品种ID：" + spid + ",批次：" + pici + ",条码：" + tm + ",数量：" + num;

                                     CompositeDisposable disposables = getDisposables();
                                     journal.logLocationEdit(type, remark, true, disposables);
                                 }
                             }
                         },
                        (Consumer<Throwable>) new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws JSONException {

                                SpywDataListener view = getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                handleError(throwable);
                                JournalLogger journal = new JournalLogger();
                                String type = "修改了品种的信息";
                                String remark = getErrorMsg();
                                CompositeDisposable disposables = getDisposables();

                                journal.logLocationEdit(type, remark, false, disposables);
                            }
                        });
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
