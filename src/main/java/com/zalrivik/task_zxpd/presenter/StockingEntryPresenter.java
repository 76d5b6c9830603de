/*
 * Sends single stocking edits for a DataView through the update endpoint. confirmQuantity submits
 * shpshl for the given spid, jwh, hw and pc, and addSpecies submits the same fields plus ph. Each
 * method builds JSON with a type value, escapes every caller-supplied field, appends the user ids
 * from UserPrefs and URL-encodes the result. Both share one callback shape: on success, stop
 * loading, pass the response to showData and journal the entered values; on failure, stop loading,
 * call handleError and journal getErrorMsg.
 */
package com.zalrivik.task_zxpd.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_zxpd.api.StockingApiCaller;
import com.zalrivik.task_zxpd.ui.view.DataView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockingEntryPresenter extends BasePresenter<DataView> {

    /**
     * All five arguments must be non-null. The Kotlin checks throw before the view is touched or
     * any request is made.
     */
    public final void confirmQuantity(String spid, String jwh, String hw, String pc, String shpshl) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        Intrinsics.checkParameterIsNotNull(shpshl, "shpshl");
        checkView();

        DataView view;
        if ((view = getView()) != null) {
            view.loading();
        }

        // Caller values pass through escapeJson, so a quote or backslash in them cannot end the
        // JSON string early. pc is sent under the key pici.
        String jsonParam = "{" +
                "\"type\":\"实盘数量逐条录入\"," +
                "\"spid\":\"" + escapeJson(spid) + "\"," +
                "\"jwh\":\"" + escapeJson(jwh) + "\"," +
                "\"hw\":\"" + escapeJson(hw) + "\"," +
                "\"pici\":\"" + escapeJson(pc) + "\"," +
                "\"shpshl\":\"" + escapeJson(shpshl) + "\"," +
                "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"}";
        String param;
        try {
            // URL-encoding the finished JSON lets it travel as one header value. UTF-8 is always
            // available on Java, so the catch only satisfies the compiler.
            param = URLEncoder.encode(jsonParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        Disposable subscription = StockingApiCaller.instance.getApi().update(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               @Override
                               public final void accept(Object it) {
                                   DataView view;
                                   // If the view is gone by the time the response arrives, nothing
                                   // is shown or journaled on success.
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                       view.showData(it);
                                       // The journal detail uses the raw argument values, not the
                                       // escaped ones. For example, hw A1, spid 100, pc 2 and
                                       // shpshl 5 give 货位：A1,品种ID：100,批次：2,实盘数量：5.
                                       new JournalLogger().logOnlineStocktakeEdit("点击了确认盘点数量", "货位：" + hw + ",品种ID：" + spid + ",批次：" + pc + ",实盘数量：" + shpshl,
                                               true, getDisposables());
                                   }

                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object error) throws JSONException {
                                   // The error arrives as Object through the raw Consumer and is
                                   // cast back to Throwable.
                                   onError((Throwable) error);
                               }

                               public final void onError(Throwable it) throws JSONException {
                                   DataView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                   }

                                   Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                   handleError(it);
                                   // Written after handleError and even without a view, so every
                                   // failed attempt leaves a journal entry.
                                   new JournalLogger().logOnlineStocktakeEdit("点击了确认盘点数量", getErrorMsg(), false, getDisposables());

                               }
                           }
                );
        // The subscription joins getDisposables, the same set handed to each journal call.
        RxHelper.addTo(subscription, this.getDisposables());
    }

    /**
     * Same flow as confirmQuantity, with type 货位新增品种 and an extra ph field. ph is sent but left
     * out of the journal detail.
     */
    public final void addSpecies(String spid, String ph, String jwh, String hw, String pc, String shpshl) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        Intrinsics.checkParameterIsNotNull(shpshl, "shpshl");
        checkView();

        DataView view;
        if ((view = getView()) != null) {
            view.loading();
        }

        // ph goes in after spid; the remaining keys match confirmQuantity.
        String jsonParam = "{" +
                "\"type\":\"货位新增品种\"," +
                "\"spid\":\"" + escapeJson(spid) + "\"," +
                "\"ph\":\"" + escapeJson(ph) + "\"," +
                "\"jwh\":\"" + escapeJson(jwh) + "\"," +
                "\"hw\":\"" + escapeJson(hw) + "\"," +
                "\"pici\":\"" + escapeJson(pc) + "\"," +
                "\"shpshl\":\"" + escapeJson(shpshl) + "\"," +
                "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"}";
        String param;
        try {
            param = URLEncoder.encode(jsonParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        Disposable subscription = StockingApiCaller.instance.getApi().update(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               @Override
                               public final void accept(Object it) {
                                   DataView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                       view.showData(it);
                                       // Success and failure share the label 点击了确认添加品种; only the
                                       // boolean argument, true or false, tells them apart.
                                       new JournalLogger().logOnlineStocktakeEdit("点击了确认添加品种",
                                               "货位：" + hw + ",品种ID：" + spid + ",批次：" + pc + ",实盘数量：" + shpshl, true, getDisposables());
                                   }

                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object error) throws JSONException {
                                   onError((Throwable) error);
                               }

                               public final void onError(Throwable it) throws JSONException {
                                   DataView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                   }

                                   Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                   handleError(it);
                                   new JournalLogger().logOnlineStocktakeEdit("点击了确认添加品种", getErrorMsg(), false, getDisposables());

                               }
                           }
                );
        RxHelper.addTo(subscription, this.getDisposables());
    }

    // Escapes a value for use inside a JSON string literal.
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the value and wraps it in double quotes, which substring then
        // drops. For example, a"b becomes "a\"b" and the method returns a\"b; an empty string
        // returns empty.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This method never returns. Its declared return type lets callers write throw
        // sneakyThrow(e) to end the catch branch.
        throw (T) thrown;
    }

}
