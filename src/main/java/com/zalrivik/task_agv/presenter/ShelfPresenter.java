/*
 * Carries the on-shelf screen's server calls, all sent through jqr_rk with a percent-encoded JSON
 * body that names the operator under czy: returnToStock sends the AGV back, loadOnShelfTaskDetail
 * fetches a task's details, and finishOnShelf reports a placement as done. Each call shows loading
 * on the IndexedJsonReplyHandler, then on reply calls stopLoad and one of onLoaded, onChanged or
 * onSaved, so the view can tell the three results apart. Failures go through handleError, except
 * in returnToStock, which passes an error code to onFailed. Every outcome is journaled, and every
 * subscription is added to the presenter's shared disposables.
 */
package com.zalrivik.task_agv.presenter;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.IndexedJsonReplyHandler;

import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;

public final class ShelfPresenter extends BasePresenter<IndexedJsonReplyHandler> {

    // Sends the AGV back to the stock for the given position and document.
    public final void returnToStock(String jwh, String jhdjbh) {
        try {
            checkView();

            IndexedJsonReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // The JSON text is encoded as a whole into UTF-8 percent escapes, so its quotes,
            // braces and Chinese type name travel inside one parameter.
            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockIn(
                            URLEncoder.encode("{\"type\":\"AGV回库\",\"jwh\":\"" + jwh + "\",\"jhdjbh\":\"" + jhdjbh + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            viewInside.onLoaded(result);
                            // The success entry records the document number jhdjbh instead of an
                            // empty message.
                            new JournalLogger().logAgvQuery("AGV回库", "单据号：" + jhdjbh, true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        // Unlike the other two methods, failures here are mapped by ErrorHandler
                        // to an ApiException so that onFailed can receive its error code along
                        // with getErrorMsg.
                        ApiException errorCode = ErrorHandler.INSTANCE.handle(it);
                        viewInside = getView();
                        if (viewInside != null) {
                            viewInside.onFailed(errorCode.getErrorCode(), getErrorMsg());
                        }
                        new JournalLogger().logAgvQuery("AGV回库", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Loads the details of an on-shelf task.
    public final void loadOnShelfTaskDetail(String jhdjbh, String djSn) {
        try {
            checkView();

            IndexedJsonReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // Writes the same request JSON, unencoded, to the Android log at error level under the
            // tag devuser before it is sent.
            Log.e("devuser", "{\"type\":\"上架任务明细展示\",\"dj_sn\":\"" + djSn + "\",\"jhdjbh\":\"" + jhdjbh + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}");

            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockIn(
                            URLEncoder.encode("{\"type\":\"上架任务明细展示\",\"dj_sn\":\"" + djSn + "\",\"jhdjbh\":\"" + jhdjbh + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            // Detail replies go to onChanged, which keeps them apart from the
                            // onLoaded result of returnToStock.
                            viewInside.onChanged(result);
                            new JournalLogger().logAgvQuery("机器人_索取上架任务", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logAgvQuery("机器人_索取上架任务", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reports an on-shelf task as completed; an empty "[]" reply is passed on as "[[]]".
    public final void finishOnShelf(String jhdjbh, String djSn, String jwh, String shl) {
        try {
            checkView();

            IndexedJsonReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // shl and jwh are inserted as given, so a null argument would appear in the JSON as
            // the text null.
            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockIn(
                            URLEncoder.encode("{\"type\":\"上架完成\",\"jhdjbh\":\"" + jhdjbh + "\",\"dj_sn\":\"" + djSn + "\",\"jwh\":\"" + jwh + "\",\"shl\":\"" + shl + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            // Intrinsics.areEqual is a null-safe equals, so a null result passes
                            // through untouched. Only a reply exactly equal to "[]" is swapped:
                            // "[]" becomes "[[]]", while "[{}]" reaches onSaved unchanged.
                            viewInside.onSaved(Intrinsics.areEqual(result, "[]") ? "[[]]" : result);
                            // This completion is journaled with logAgvEdit, not with logAgvQuery
                            // like the lookups.
                            new JournalLogger().logAgvEdit("上架完成", "单据号：" + jhdjbh, true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        IndexedJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logAgvEdit("上架完成", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast throws the original throwable as it is, and callers write throw
        // rethrow(...) so the compiler sees that the catch block ends there.
        throw (T) thrown;
    }
}
