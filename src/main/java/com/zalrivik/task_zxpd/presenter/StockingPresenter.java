/*
 * Loads and submits stocking data for a DetailView. Each public method marks the view as loading,
 * builds a JSON request with a type value and the user ids from UserPrefs, URL-encodes it and
 * sends it through StockingApiCaller. On success it stops loading, hands the result to the view
 * and writes a journal entry. On failure it stops loading, calls handleError and journals the text
 * from getErrorMsg. Every subscription is kept in the disposable set from getDisposables.
 */
package com.zalrivik.task_zxpd.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_zxpd.api.StockingApiCaller;
import com.zalrivik.task_zxpd.ui.view.DetailView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class StockingPresenter extends BasePresenter<DetailView> {

    /**
     * logView only decides whether a successful load writes a journal entry. A failed load is
     * always journaled, even when no view is attached.
     */
    public final void loadCache(final boolean logView) {
        checkView();
        DetailView view;
        if ((view = getView()) != null) {
            view.loading();
        }

        // dzyid2 takes getDzyid, while dzycode and dzyid both take getUserId.
        String jsonParam = "{" +
                "\"type\":\"获取缓存\"," +
                "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"}";
        String param;
        try {
            // Encoding lets the quotes, braces and Chinese text fit in a header value. Every Java
            // platform must support UTF-8, so the catch is not expected to run.
            param = URLEncoder.encode(jsonParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        // The callbacks run only after the response passes BaseResponseRx's validateToMain
        // transformer.
        Disposable subscription = StockingApiCaller.instance.getApi().queryHc(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               @Override
                               public final void accept(Object it) throws JSONException {
                                   DetailView view;
                                   // The view may be detached before the response arrives. In that
                                   // case the result is dropped and no success entry is journaled.
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                       view.showDetail(it);
                                       if(logView){
                                           new JournalLogger().logOnlineStocktakeQuery("打开了在线盘点首页", "", true, getDisposables());
                                       }
                                   }

                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object error) throws JSONException {
                                   // The raw Consumer receives the error as Object, so it is cast
                                   // back to Throwable here.
                                   onError((Throwable) error);
                               }

                               public final void onError(Throwable it) throws JSONException {
                                   DetailView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                   }

                                   Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                   handleError(it);
                                   // Journaled after handleError, using the message getErrorMsg
                                   // returns at that point. It is written whether or not a view is
                                   // attached.
                                   new JournalLogger().logOnlineStocktakeQuery("自动刷新缓存时出现错误", getErrorMsg(), false, getDisposables());

                               }
                           }
                );
        // Adds the subscription to the set returned by getDisposables, the same set that each
        // journal call receives.
        RxHelper.addTo(subscription, this.getDisposables());
    }

    /**
     * Same request flow as loadCache, with a different type value and no flag. It also goes
     * through queryHc, shows the result with showSummary, and journals through logOnlineStocktakeEdit
     * under one label for both success and failure.
     */
    public final void uploadBatch() {
        checkView();
        DetailView view;
        if ((view = getView()) != null) {
            view.loading();
        }

        String jsonParam = "{" +
                "\"type\":\"盘点明细批量上传\"," +
                "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"}";
        String param;
        try {
            param = URLEncoder.encode(jsonParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        Disposable subscription = StockingApiCaller.instance.getApi().queryHc(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               @Override
                               public final void accept(Object it) throws JSONException {
                                   DetailView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                       view.showSummary(it);
                                       new JournalLogger().logOnlineStocktakeEdit("点击了上传盘点", "", true, getDisposables());
                                   }

                               }
                           }, new Consumer() {
                               @Override
                               public void accept(Object error) throws JSONException {
                                   onError((Throwable) error);
                               }

                               public final void onError(Throwable it) throws JSONException {
                                   DetailView view;
                                   if ((view = getView()) != null) {
                                       view.stopLoad();
                                   }

                                   Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                   handleError(it);
                                   new JournalLogger().logOnlineStocktakeEdit("点击了上传盘点", getErrorMsg(), false, getDisposables());

                               }
                           }
                );
        RxHelper.addTo(subscription, this.getDisposables());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type is never produced. It lets callers write throw
        // sneakyThrow(e) so the compiler sees the catch branch end, and there T is inferred as an
        // unchecked type.
        throw (T) thrown;
    }

}
