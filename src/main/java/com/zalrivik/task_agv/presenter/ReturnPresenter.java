/*
 * Sends agv requests for a return confirmation and for an operation type chosen by the caller, and
 * hands the replies to a PairJsonHandler view. Both methods build a JSON text with escaped caller
 * values and empty unused fields, URL-encode it, subscribe and add the subscription to
 * getDisposables. Failures go to handleError. confirmReturn reports through onSaved, and
 * loadByType reports through onLoaded and can skip the loading indicator.
 */
package com.zalrivik.task_agv.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.PairJsonHandler;
import com.cysion.other.RxHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReturnPresenter extends BasePresenter<PairJsonHandler>
{
    /**
     * The djbh argument is sent in the djh field; the other operation fields are empty, and the
     * operator fields come from UserPrefs.
     */
    public final void confirmReturn(String djbh)
    {
        try {
        Intrinsics.checkParameterIsNotNull(djbh,"djbh");
        checkView();

        PairJsonHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\"确认返仓\"" +
                ",\"code\":\"\"" +
                ",\"qyw\":\"\""+
                ",\"sdw\":\"\""+
                ",\"goods\":\"\""+
                ",\"dj_sn\":\"\""+
                ",\"num\":\"\""+
                ",\"djh\":\""+jsonValue(djbh)+"\""+
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    PairJsonHandler view = ReturnPresenter.this.getView();
                    if (view != null) {

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.onSaved(it);
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    PairJsonHandler view = ReturnPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    ReturnPresenter.this.handleError(it);
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026or(it)\n                })");
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * type is escaped into the type field, so this one method can issue any operation the agv
     * endpoint accepts by name; the other fields are empty.
     */
    public final void loadByType(String type,boolean openLoading)
    {
        try {
        Intrinsics.checkParameterIsNotNull(type,"type");
        checkView();

        // With openLoading false no loading indicator is started, yet both callbacks still call
        // stopLoad, so the view must accept stopLoad without an earlier loading.
        if(openLoading){
            PairJsonHandler lodview = getView();
            if (lodview != null) {
                lodview.loading();
            }
        }

        Disposable disposable = AgvApiCaller.instance.getApi()
            .runAutomatic(URLEncoder.encode("{" +
                "\"type\":\""+jsonValue(type)+"\""+
                ",\"code\":\"\"" +
                ",\"qyw\":\"\""+
                ",\"sdw\":\"\""+
                ",\"goods\":\"\""+
                ",\"dj_sn\":\"\""+
                ",\"num\":\"\""+
                ",\"djh\":\"\""+
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czy\":\"" + new UserPrefs().getUserId() + "\"" +
                "}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    PairJsonHandler view = ReturnPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        // An empty result is wrapped so the view always receives a nested array
                        it = Intrinsics.areEqual(it, "[]") ? "[[]]" : it;
                        // areEqual is null-safe, so a null reply is not rewritten and fails at
                        // this check instead, which RxJava routes to the error consumer.
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.onLoaded(it);
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    PairJsonHandler view = ReturnPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    ReturnPresenter.this.handleError(it);
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.agv(URLEnc\u2026or(it)\n                })");
        // The subscription is kept in the presenter's collection from getDisposables, like the one
        // from confirmReturn.
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Rethrowing the same object lets the checked exception declared by URLEncoder.encode
            // and the runtime null-check failures leave without a throws clause.
            throw rethrow(thrown);
        }
    }

    /** Escapes a value so it can be placed inside a JSON string literal. */
    private static String jsonValue(String value) {
        // For C:\x, quote returns "C:\\x" in quotes; dropping the first and last character leaves
        // C:\\x, a valid JSON string body.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** Rethrows any throwable unchanged without declaring it, checked ones included. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
