/*
 * Sends a stock update for one spid through the SpywCaller API and reports the outcome to a
 * SpywActionListener. The JSON text mixes escaped caller values, three UserPrefs values and a
 * float quantity. It is then URL-encoded and sent as the param header. Loading is shown first and
 * stopped in either callback, and each outcome is recorded with logLocationEdit and a success flag. The
 * subscription is added to the presenter's disposables.
 */
package com.alrabex.task_spyw.presenter;

import com.cysion.other.RxExt;
import com.alrabex.task_spyw.api2.SpywCaller;
import com.alrabex.task_spyw.ui.listener.SpywActionListener;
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

public final class ProductPresenter extends BasePresenter<SpywActionListener> {

    /**
     * num is a float, so both the request and the journal note use Java's float-to-text form: 5f
     * becomes 5.0 and 0.5f becomes 0.5.
     */
    public final void updateStock(final String spid, String hwid,
                                  String pici, String tm,
                                  float num, String jwh) {
        checkView();
        SpywActionListener view = getView();
        if (view != null) {
            view.loading();
        }

        // Field order is spid, hwid, dzyid, dzycode, czy, pici, tm, num, jwh. Only the caller
        // strings pass through jsonText, and num is written inside quotes, as in "num":"5.0".
        String param = "{\"type\":\"更新数据\",\"spid\":\"" + jsonText(spid) + "\",\"hwid\":\"" +
                jsonText(hwid) + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() +
                "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserName() +
                "\",\"pici\":\"" + jsonText(pici) + "\",\"tm\":\"" + jsonText(tm) + "\",\"num\":\"" + num + "\",\"jwh\":\"" + jsonText(jwh) + "\"}";

        Disposable disposable = SpywCaller.instance
                .getApi()
                .request(encode(param))
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                .subscribe((Consumer<Object>) new Consumer<Object>() {
                             @Override
                             public final void accept(Object it) throws JSONException {
                                 SpywActionListener view = getView();
                                 if (view != null) {
                                     view.stopLoad();
                                     view.onActionPerformed(it);


                                     JournalLogger journal = new JournalLogger();
                                     String type = "修改了品种的信息";
                                     String remark = "货位ID：" + hwid + ",品种ID：" + spid + ",批次：" + pici + ",条码：" + tm + ",数量：" + num;

                                     CompositeDisposable disposables = getDisposables();
                                     journal.logLocationEdit(type, remark, true, disposables);

                                 }
                             }
                         }
                        ,
                        (Consumer<Throwable>) new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws JSONException {
                                SpywActionListener view = getView();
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

        // Adds the subscription to the same disposables container the journal calls receive.
        RxExt.addTo(disposable, getDisposables());
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonText(String value) {
        // Strips the two enclosing quote characters that JSONObject.quote adds, so an input of a"b
        // yields a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    // UTF-8 is always supported, so the checked exception cannot occur
    private static String encode(String param) {
        // Form encoding turns the JSON braces into %7B and %7D and any spaces into +.
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
