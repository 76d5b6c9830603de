/*
 * Requests lists of pending and already-shelved robot shelving tasks and hands the replies to a
 * JsonAckHandler view. Each method puts one input string into a URL-encoded JSON query, sends it
 * through robotStockIn, and delivers the result via onLoaded. Each call is logged to the journal,
 * and the subscription is registered with the presenter's shared disposables. Both methods follow
 * the same order: checkView, show loading, encode, call the API, subscribe.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.JsonAckHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class OnShelfTaskPresenter extends BasePresenter<JsonAckHandler> {

    //索取上架任务
    public final void fetchOnShelfTasks(final String keyword) {
        checkView();
        JsonAckHandler view = getView();
        if (view != null) {
            view.loading();
        }

        String encode;
        try {
            // The same keyword fills tm, pihao, pzwh and jhdjbh, so one scanned or typed value is
            // offered to the server under all four keys. For example, "A1" produces
            // "tm":"A1","pihao":"A1","pzwh":"A1","jhdjbh":"A1".
            encode = URLEncoder.encode("{\"type\":\"索取上架任务\",\"tm\":\"" + esc(keyword)
                    + "\",\"pihao\":\"" + esc(keyword) + "\",\"pzwh\":\"" + esc(keyword) + "\",\"jhdjbh\":\"" + esc(keyword) + "\",\"czy\":\""
                    + new UserPrefs().getDzyid() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java platforms, so this catch does not fire in
            // practice. rethrow keeps the method free of a throws clause.
            throw rethrow(e);
        }

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .robotStockIn(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        // The view is fetched again because it may have detached before the reply
                        // arrived. With no view, neither the result nor the success journal entry
                        // is produced.
                        JsonAckHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onLoaded(it);
                            new JournalLogger().logAgvQuery("机器人_索取上架任务","",
                                    true,getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        JsonAckHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // Unlike the success path, handleError and the failure log run even when
                        // no view is attached.
                        handleError(it);
                        new JournalLogger().logAgvQuery("机器人_索取上架任务", getErrorMsg(),
                                false,getDisposables());
                    }
                });
        RxHelper.addTo(subscribe, getDisposables());
    }

    //索取已上架任务
    public final void fetchShelvedTasks(final String keyword) throws UnsupportedEncodingException {
        checkView();
        JsonAckHandler view = getView();
        if (view != null) {
            view.loading();
        }

        // Unlike fetchOnShelfTasks, this method declares UnsupportedEncodingException and lets it
        // reach the caller. By the time encoding runs, loading() has already been shown.
        String encode = URLEncoder.encode("{\"type\":\"索取已上架任务\",\"tm\":\"" + esc(keyword)
                + "\",\"pihao\":\"" + esc(keyword) + "\",\"pzwh\":\"" + esc(keyword) + "\",\"jhdjbh\":\"" + esc(keyword) + "\",\"czy\":\""
                + new UserPrefs().getDzyid() + "\"}", "UTF-8");

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .robotStockIn(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        JsonAckHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onLoaded(it);
                            // The journal label here differs from fetchOnShelfTasks, so the two
                            // kinds of query can be told apart in the log.
                            new JournalLogger().logAgvQuery("机器人_索取已上架任务","",
                                    true,getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        JsonAckHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logAgvQuery("机器人_索取已上架任务", getErrorMsg(),
                                false,getDisposables());
                    }
                });
        RxHelper.addTo(subscribe, getDisposables());
    }

    // escapes backslashes and double quotes for use inside a JSON string value
    private static String esc(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type parameter is inferred as RuntimeException where this is called, and the cast is
        // erased, so the checked exception escapes without a declaration.
        throw (T) thrown;
    }
}
