/*
 * Confirms a selected tray and requests an empty tray for robot stock-in, reporting the results to
 * a StatusJsonHandler view. Both methods build a URL-encoded JSON query that includes the operator
 * id from UserPrefs, then send it through robotStockIn. Each uses its own view callback: onDeleted
 * for the confirmation and onStatusChanged for the empty-tray request. Errors differ between them:
 * the confirmation converts the throwable itself and calls onFailed with an error code, while the
 * empty-tray request uses the presenter's handleError. Both write journal entries and add their
 * subscriptions to the shared disposables.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.StatusJsonHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class TrayPresenter extends BasePresenter<StatusJsonHandler> {

    //托盘选定确认
    public final void confirmTraySelection(final String jwh) {
        checkView();
        StatusJsonHandler view = getView();
        if (view != null) {
            view.loading();
        }

        String encode;
        try {
            // Only jwh and the operator id from getDzyid go into this query, and the string is
            // URL-encoded as UTF-8 before sending.
            encode = URLEncoder.encode("{\"type\":\"托盘选定确认\",\"jwh\":\"" + jwh
                    + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // This catch does not run in practice, because UTF-8 is always supported. rethrow
            // throws the exception unchecked.
            throw rethrow(e);
        }

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .robotStockIn(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                               @Override
                               public void accept(Object it) throws JSONException {
                                   StatusJsonHandler  view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                       // A successful confirmation is delivered through onDeleted,
                                       // and the success journal entry is written only while a
                                       // view is attached.
                                       view.onDeleted(it);
                                       new JournalLogger().logAgvQuery("机器人_托盘选定确认","",
                                               true,getDisposables());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable it) throws JSONException {
                                   StatusJsonHandler  view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                   }
                                   // This path does not call handleError. It converts the
                                   // throwable with ErrorHandler into an ApiException so it can
                                   // pass that exception's error code to the view.
                                   ApiException error = ErrorHandler.INSTANCE.handle(it);
                                   // The view is looked up a second time rather than reusing the
                                   // earlier reference. If it has gone, onFailed is skipped, but
                                   // the failure is still logged.
                                   StatusJsonHandler  view2 = getView();
                                   if (view2 != null) {
                                       // The code comes from the converted ApiException, while the
                                       // message is read from the presenter's getErrorMsg.
                                       view2.onFailed(error.getErrorCode(), getErrorMsg());
                                   }
                                   new JournalLogger().logAgvQuery("机器人_托盘选定确认", getErrorMsg(),
                                           false,getDisposables());
                               }
                           });
        RxHelper.addTo(subscribe, getDisposables());

    }

    //机器人入库——索取空托盘
    public final void fetchEmptyTray(final String jiansh,final String jwh,final String jhdjbh,final String dj_sn) {
        checkView();

        StatusJsonHandler view = getView();
        if (view != null) {
            view.loading();
        }

        String encode;
        try {
            // The query carries jiansh, jwh, jhdjbh and dj_sn along with the operator id, each
            // inserted as a quoted string.
            encode = URLEncoder.encode("{\"type\":\"入库索取空托盘\",\"jiansh\":\""
                    + jiansh + "\",\"jwh\":\"" + jwh + "\",\"jhdjbh\":\"" + jhdjbh + "\",\"dj_sn\":\"" + dj_sn
                    + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .robotStockIn(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                               @Override
                               public void accept(Object it) throws JSONException {
                                   StatusJsonHandler  view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                       // The reply goes to onStatusChanged, which distinguishes it
                                       // from the onDeleted callback used by confirmTraySelection
                                       // on the same handler.
                                       view.onStatusChanged(it);
                                       // The journal entries for this request use the same label
                                       // as the on-shelf task queries in the other presenters.
                                       new JournalLogger().logAgvQuery("机器人_索取上架任务","",
                                               true,getDisposables());
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable it) throws JSONException {
                                   StatusJsonHandler  view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                   }
                                   // handleError runs before getErrorMsg is read for the failure
                                   // log entry, and both happen whether or not a view is attached.
                                   handleError(it);
                                   new JournalLogger().logAgvQuery("机器人_索取上架任务", getErrorMsg(),
                                           false,getDisposables());
                               }
                           });
        RxHelper.addTo(subscribe, getDisposables());
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // checked exception is thrown as is. The return type lets callers write "throw
        // rethrow(e)".
        throw (T) thrown;
    }

}
