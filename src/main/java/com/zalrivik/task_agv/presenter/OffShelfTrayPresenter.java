/*
 * Drives the two server calls of the tray off-shelf screen through jqr_ck_hz: showTrayDetail
 * fetches the tray's details and completeTrayTask reports the tray as done. Both follow the same
 * order: loading on the view, an encoded JSON request built from the arguments and the stored
 * operator values, then stopLoad, then onLoaded or onSaved on success. Both journal the outcome.
 * They differ on failure, because detail errors go to handleError while completion errors reach
 * the view through onFailed with an error code. Subscriptions are kept in the presenter's shared
 * disposables.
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
import com.zalrivik.task_agv.ui.callback.IndexedReplyHandler;

import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;

public final class OffShelfTrayPresenter extends BasePresenter<IndexedReplyHandler> {

    // Loads the details of the tray to be taken off the shelf.
    public final void showTrayDetail(String zhbch, String tph, String fx) {
        try {
            // Runs before the loading indicator is shown; anything it throws falls to the catch
            // and leaves unchanged.
            checkView();

            IndexedReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // dzyid carries the stored user id and dzyid2 the stored dzyid; the arguments go into
            // the JSON as given, so a null one appears as the text null.
            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockOut(
                            URLEncoder.encode("{\"type\":\"下架托盘明细展示\",\"dzyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"zhbch\":\"" + zhbch + "\",\"tph\":\"" + tph + "\",\"fx\":\"" + fx + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        IndexedReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            viewInside.onLoaded(result);
                            new JournalLogger().logAgvQuery("下架托盘明细展示", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        IndexedReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logAgvQuery("下架托盘明细展示", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports the off-shelf task of the tray as completed.
    public final void completeTrayTask(String zhbch, String tp, String fx) {
        try {
            checkView();

            IndexedReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // Only dzyid, zhbch, tph and fx are sent here, with the tp argument placed under the
            // tph key.
            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockOut(
                            URLEncoder.encode("{\"type\":\"下架托盘任务完成\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"zhbch\":\"" + zhbch + "\",\"tph\":\"" + tp + "\",\"fx\":\"" + fx + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        IndexedReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            viewInside.onSaved(result);
                            new JournalLogger().logAgvQuery("下架托盘任务完成", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        IndexedReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        // ErrorHandler turns the throwable into an ApiException, and its error
                        // code, together with getErrorMsg, is what the view receives in onFailed.
                        ApiException errorCode = ErrorHandler.INSTANCE.handle(it);
                        viewInside = getView();
                        if (viewInside != null) {
                            viewInside.onFailed(errorCode.getErrorCode(), getErrorMsg());
                        }
                        new JournalLogger().logAgvQuery("下架托盘任务完成", getErrorMsg(), false, getDisposables());
                    });
            // The subscription joins the same disposable collection that the journal calls
            // receive.
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the original throwable leaves unchanged and the
        // RuntimeException return value is never produced.
        throw (T) thrown;
    }

}
