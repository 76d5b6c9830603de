/*
 * Sends four kinds of request through the same agv endpoint and routes each reply to a different
 * callback of a QuadJsonReplyHandler view, writing a journal entry for every outcome. Each public
 * method runs the same steps: null-check its arguments, call checkView and show loading. It then
 * builds a JSON text whose type field selects the operation, with unused fields sent empty,
 * URL-encodes it, subscribes and adds the subscription to getDisposables. Code lookup goes to
 * onChanged, inbound execution to onDeleted, the default destination to onLoaded, and all
 * destinations to onSaved. Errors stop loading, go to handleError and are then journalled with
 * getErrorMsg.
 */
package com.zalrivik.task_agv.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.QuadJsonReplyHandler;
import com.cysion.other.RxHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoodsPresenter extends BasePresenter<QuadJsonReplyHandler> {

    /**
     * Only the code is taken from the caller; dzyid comes from UserPrefs, and dzycode and czy both
     * carry getUserId.
     */
    public final void queryByCode(String code) {
        try {
        Intrinsics.checkParameterIsNotNull(code, "code");
        checkView();

        QuadJsonReplyHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        // Every method in this class sends the same set of fields; the ones this operation does
        // not use are sent as empty strings.
        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\"查询商品\"" +
                ",\"code\":\"" + jsonValue(code) + "\"" +
                ",\"qyw\":\"\"" +
                ",\"sdw\":\"\"" +
                ",\"goods\":\"\"" +
                ",\"dj_sn\":\"\"" +
                ",\"num\":\"\"" +
                ",\"djh\":\"\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        // If the reply is null this check throws; RxJava then passes that
                        // throwable to the error consumer below, so the failure is handled and
                        // journalled there.
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // The success journal entry records the code and sits inside the null
                        // check, so it is written only while the view is attached.
                        view.onChanged(it);

                        /**写入日志**/
                        (new JournalLogger()).logAgvQuery("通过条码查看一个品种","条码：" + code,true,GoodsPresenter.this.getDisposables());
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    // handleError runs before the journal call, so getErrorMsg is read after the
                    // throwable has been handled; unlike success, this entry is written even when
                    // the view is gone.
                    GoodsPresenter.this.handleError(it);
                    /**写入日志**/
                    (new JournalLogger()).logAgvQuery("通过条码查看一个品种",GoodsPresenter.this.getErrorMsg(),false,GoodsPresenter.this.getDisposables());
                }

                public void accept(Object error) throws JSONException{
                    // The error consumer is a raw Consumer, so accept receives Object and casts it
                    // to Throwable before delegating to onError.
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026sable)\n                })");
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * All six values must be non-null; they are escaped and sent as qyw, sdw, goods (from spid),
     * dj_sn (from djsn), num and djh, while code is sent empty and num stays text.
     */
    public final void executeInbound(String qyw,String sdw,String spid,String djsn,String num,String djh) {
        try {
        Intrinsics.checkParameterIsNotNull(qyw, "qyw");
        Intrinsics.checkParameterIsNotNull(sdw, "sdw");
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(num, "num");
        Intrinsics.checkParameterIsNotNull(djh, "djh");
        checkView();

        QuadJsonReplyHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\"执行入库\"" +
                ",\"code\":\"\"" +
                ",\"qyw\":\"" + jsonValue(qyw) + "\"" +
                ",\"sdw\":\"" + jsonValue(sdw) + "\"" +
                ",\"goods\":\"" + jsonValue(spid) + "\"" +
                ",\"dj_sn\":\"" + jsonValue(djsn) + "\"" +
                ",\"num\":\"" + jsonValue(num) + "\"" +
                ",\"djh\":\"" + jsonValue(djh) + "\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // The inbound result goes to onDeleted; the journal detail joins the
                        // labelled djh, qyw and sdw values into one string, e.g. djh D1, qyw A,
                        // sdw B give 单据号：D1,起运位：A,送达位：B.
                        view.onDeleted(it);

                        /**写入日志**/
                        (new JournalLogger()).logAgvEdit("点击了执行入库","单据号：" + djh+
                            ",起运位：" + qyw+
                            ",送达位：" + sdw,true,GoodsPresenter.this.getDisposables());
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    GoodsPresenter.this.handleError(it);
                    /**写入日志**/
                    (new JournalLogger()).logAgvEdit("点击了执行入库",GoodsPresenter.this.getErrorMsg(),false,GoodsPresenter.this.getDisposables());
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026sable)\n                })");
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * No caller input is needed; apart from type, only the UserPrefs operator fields carry values.
     */
    public final void loadDefaultDestination() {
        try {
        checkView();

        QuadJsonReplyHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\"获取默认分配送达位\"" +
                ",\"code\":\"\"" +
                ",\"qyw\":\"\"" +
                ",\"sdw\":\"\"" +
                ",\"goods\":\"\"" +
                ",\"dj_sn\":\"\"" +
                ",\"num\":\"\"" +
                ",\"djh\":\"\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        // An empty result is wrapped so the view always receives a nested array
                        it = Intrinsics.areEqual(it, "[]") ? "[[]]" : it;
                        // areEqual is null-safe, so a null reply passes the rewrite unchanged and
                        // is rejected here instead.
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.onLoaded(it);

                        /**写入日志**/
                        (new JournalLogger()).logAgvQuery("分配一个默认配送达位","",true,GoodsPresenter.this.getDisposables());
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    GoodsPresenter.this.handleError(it);
                    /**写入日志**/
                    (new JournalLogger()).logAgvQuery("分配一个默认配送达位",GoodsPresenter.this.getErrorMsg(),false,GoodsPresenter.this.getDisposables());
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026sable)\n                })");
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends the same request shape as loadDefaultDestination with only the type changed, but the
     * reply goes to onSaved with no empty-array rewrite, so "[]" reaches the view as it is.
     */
    public final void loadAllDestinations() {
        try {
        checkView();

        QuadJsonReplyHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\"获取所有送达位\"" +
                ",\"code\":\"\"" +
                ",\"qyw\":\"\"" +
                ",\"sdw\":\"\"" +
                ",\"goods\":\"\"" +
                ",\"dj_sn\":\"\"" +
                ",\"num\":\"\"" +
                ",\"djh\":\"\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.onSaved(it);

                        /**写入日志**/
                        (new JournalLogger()).logAgvQuery("查看所有送达位","",true,GoodsPresenter.this.getDisposables());
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    QuadJsonReplyHandler view = GoodsPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    GoodsPresenter.this.handleError(it);
                    /**写入日志**/
                    (new JournalLogger()).logAgvQuery("查看所有送达位",GoodsPresenter.this.getErrorMsg(),false,GoodsPresenter.this.getDisposables());
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026sable)\n                })");
        // The subscription joins the same collection from getDisposables that every JournalLogger
        // call in this class also receives.
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Runtime exceptions such as the null-argument checks, and the checked exception
            // declared by URLEncoder.encode, all leave as the same object without a throws clause.
            throw rethrow(thrown);
        }
    }

    /** Escapes a value so it can be placed inside a JSON string literal. */
    private static String jsonValue(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** Rethrows any throwable unchanged without declaring it, checked ones included. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
