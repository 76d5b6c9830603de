/*
 * Sends three kinds of AGV automation requests for the current user and reports the replies to an
 * attached JsonReplyHandler: the goods at a pickup location, an outbound execution, and the list
 * of pickup locations. Each public method builds the same eleven-key JSON text by hand,
 * URL-encodes it as UTF-8 and posts it through AgvApi.runAutomatic, and the reply is validated and
 * delivered on the main thread. Success and failure both stop the loading indicator and write a
 * journal entry. Every subscription joins the presenter's shared disposable container.
 */
package com.zalrivik.task_agv.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApi;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.JsonReplyHandler;
import com.cysion.other.RxHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type argument fixes the callbacks a reply can reach: loading, stopLoad, onSaved, onChanged
 * and onLoaded.
 */
public final class AgvTaskPresenter3 extends BasePresenter<JsonReplyHandler> {
    /*用来获取起运位可用的商品*/
    public final void loadGoods(String qyw, String djh) {
        try {
            this.checkView();
            JsonReplyHandler view = this.getView();
            if (view != null) {
                view.loading();
            }

            AgvApi api = AgvApiCaller.instance.getApi();
            // Unused keys are sent as empty strings so every request has the same shape, and
            // dzycode and czy both carry getUserId. Each value passes through escapeJson first, so
            // a quote in qyw or djh cannot end its string early.
            String body = URLEncoder.encode("{\"type\":\"获取起运位商品\",\"code\":\"\",\"qyw\":\"" + escapeJson(qyw) + "\",\"sdw\":\"\",\"goods\":\"\",\"dj_sn\":\"\",\"num\":\"\",\"djh\":\"" + escapeJson(djh) + "\",\"dzyid\":\"" + escapeJson((new UserPrefs()).getDzyid()) + "\",\"dzycode\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\",\"czy\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\"}", "UTF-8");
            // A reply that validateToMain passes on reaches this consumer, and any error reaches
            // the second one. If the view has detached, the reply is dropped and no success entry
            // is journalled.
            Disposable disposable = api.runAutomatic(body).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        view.onSaved(it);
                        JournalLogger journal = new JournalLogger();
                        String opType = "查看起运位的品种";
                        // The journal text uses the raw djh and qyw, not the escaped copies.
                        journal.logAgvQuery(opType, "单据号：" + djh + ",起运位：" + qyw, true, AgvTaskPresenter3.this.getDisposables());
                    }

                }
            }, (Consumer) (new Consumer() {
                // Unlike the success path, this runs handleError and writes a journal entry even
                // when no view is attached.
                public void onError(Throwable e) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    AgvTaskPresenter3.this.handleError(e);
                    JournalLogger journal = new JournalLogger();
                    String opType = "查看起运位的品种";
                    // getErrorMsg is read only after handleError has run on the same throwable.
                    String errorMsg = AgvTaskPresenter3.this.getErrorMsg();
                    journal.logAgvQuery(opType, errorMsg, false, AgvTaskPresenter3.this.getDisposables());
                }

                @Override
                public void accept(Object o) throws JSONException {
                    // The consumer is declared raw, so accept receives an Object and casts it to
                    // Throwable before handing it to onError.
                    this.onError((Throwable) o);
                }
            }));
            // Putting the subscription in the shared container ties its lifetime to the
            // presenter's other requests.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            // The only checked exception the try block can raise is UnsupportedEncodingException
            // from URLEncoder.encode, which sneakyThrow rethrows without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /*执行出库*/
    public final void executeOutbound(String qyw, String sdw, String spid, String djsn, String num, String djh) {
        try {
            this.checkView();
            JsonReplyHandler view = this.getView();
            if (view != null) {
                view.loading();
            }

            AgvApi api = AgvApiCaller.instance.getApi();
            // Unlike loadGoods, every key is filled here, and goods carries spid.
            String body = URLEncoder.encode("{\"type\":\"执行出库\",\"code\":\"\",\"qyw\":\"" + escapeJson(qyw) + "\",\"sdw\":\"" + escapeJson(sdw) + "\",\"goods\":\"" + escapeJson(spid) + "\",\"dj_sn\":\"" + escapeJson(djsn) + "\",\"num\":\"" + escapeJson(num) + "\",\"djh\":\"" + escapeJson(djh) + "\",\"dzyid\":\"" + escapeJson((new UserPrefs()).getDzyid()) + "\",\"dzycode\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\",\"czy\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\"}", "UTF-8");
            Disposable disposable = api.runAutomatic(body).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        Object result;
                        // Only an exact String "[]" is replaced. Intrinsics.areEqual also handles
                        // a null reply without throwing, and any other reply reaches onChanged
                        // unchanged.
                        if (Intrinsics.areEqual(it, "[]")) {
                            result = "[[]]";
                        } else {
                            result = it;
                        }

                        view.onChanged(result);
                        JournalLogger journal = new JournalLogger();
                        String opType = "点击了执行出库";
                        // The entry goes through logAgvEdit rather than logAgvQuery, and its text
                        // adds the delivery location sdw.
                        journal.logAgvEdit(opType, "单据号：" + djh + ",起运位：" + qyw + ",送达位：" + sdw, true, AgvTaskPresenter3.this.getDisposables());
                    }

                }
            }, (Consumer) (new Consumer() {
                public void onError(Throwable e) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    AgvTaskPresenter3.this.handleError(e);
                    JournalLogger journal = new JournalLogger();
                    String opType = "点击了执行出库";
                    String errorMsg = AgvTaskPresenter3.this.getErrorMsg();
                    journal.logAgvEdit(opType, errorMsg, false, AgvTaskPresenter3.this.getDisposables());
                }

                @Override
                public void accept(Object o) throws JSONException {
                    this.onError((Throwable) o);
                }
            }));
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /*选择起运位*/
    public final void loadPickupLocations() {
        try {
            this.checkView();
            JsonReplyHandler view = this.getView();
            if (view != null) {
                view.loading();
            }

            AgvApi api = AgvApiCaller.instance.getApi();
            // Only type and the three user fields hold values, and no caller input enters the
            // body.
            String body = URLEncoder.encode("{\"type\":\"选择起运位\",\"code\":\"\",\"qyw\":\"\",\"sdw\":\"\",\"goods\":\"\",\"dj_sn\":\"\",\"num\":\"\",\"djh\":\"\",\"dzyid\":\"" + escapeJson((new UserPrefs()).getDzyid()) + "\",\"dzycode\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\",\"czy\":\"" + escapeJson((new UserPrefs()).getUserId()) + "\"}", "UTF-8");
            Disposable disposable = api.runAutomatic(body).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) new Consumer<Object>() {
                @Override
                public final void accept(Object it) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        view.onLoaded(it);
                        JournalLogger journal = new JournalLogger();
                        String opType = "查看可用的起运位";
                        // There is no caller input to record, so the success entry has an empty
                        // detail.
                        journal.logAgvQuery(opType, "", true, AgvTaskPresenter3.this.getDisposables());
                    }

                }
            }, (Consumer) (new Consumer() {
                public void onError(Throwable e) throws JSONException {
                    JsonReplyHandler view = AgvTaskPresenter3.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    AgvTaskPresenter3.this.handleError(e);
                    JournalLogger journal = new JournalLogger();
                    String opType = "查看可用的起运位";
                    String errorMsg = AgvTaskPresenter3.this.getErrorMsg();
                    journal.logAgvQuery(opType, errorMsg, false, AgvTaskPresenter3.this.getDisposables());
                }

                @Override
                public void accept(Object o) throws JSONException {
                    this.onError((Throwable) o);
                }
            }));
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /*转义JSON字符串值中的特殊字符*/
    private static String escapeJson(String value) {
        // JSONObject.quote returns the value escaped and wrapped in double quotes. For example,
        // the five characters a"b\c become the quoted text "a\"b\\c".
        String quoted = JSONObject.quote(value);
        // Removing the first and last character strips the wrapping quotes and leaves a\"b\\c. The
        // caller then places that between quotes of its own.
        return quoted.substring(1, quoted.length() - 1);
    }

    /*不声明地重新抛出受检异常（如URLEncoder.encode的异常）*/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is rethrown as it is
        // without being declared. The method never returns normally, and its RuntimeException
        // return type lets callers write "throw sneakyThrow(...)" to end the path.
        throw (T) thrown;
    }
}
