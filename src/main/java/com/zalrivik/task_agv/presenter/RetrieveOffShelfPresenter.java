/*
 * Requests the current operator's next off-shelf task from the server and hands the reply to the
 * attached SingleJsonReplyHandler. loadOffShelfTasks builds a JSON request from the stored
 * operator values, percent-encodes it and subscribes to the jqr_ck_hz call. The view first gets
 * loading, then stopLoad and either onLoaded or the error handling. Each outcome is journaled, and
 * the subscription is kept in the presenter's shared disposables.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.SingleJsonReplyHandler;

import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;

public final class RetrieveOffShelfPresenter extends BasePresenter<SingleJsonReplyHandler> {

    // Asks the server for the next off-shelf task of the current operator.
    public final void loadOffShelfTasks() {
        try {
            checkView();

            SingleJsonReplyHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // The whole JSON text, with zhbch and tph left empty, is UTF-8 percent-encoded so it
            // travels as one parameter; a checked UnsupportedEncodingException from encode would
            // land in the catch below.
            Disposable disposable = AgvApiCaller.instance.getApi()
                    .robotStockOut(
                            URLEncoder.encode("{\"type\":\"索取下架任务\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"zhbch\":\"\",\"tph\":\"\"}", "UTF-8")
                    )
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object result) -> {
                        // The view is looked up again because the reply arrives later and the
                        // handler may be gone by then; with no view, neither the result nor the
                        // journal entry is delivered.
                        SingleJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                            viewInside.onLoaded(result);
                            new JournalLogger().logAgvQuery("索取下架任务", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        SingleJsonReplyHandler viewInside = getView();
                        if (viewInside != null) {
                            viewInside.stopLoad();
                        }
                        // getErrorMsg is read for the journal only after handleError has run on the
                        // failure.
                        handleError(it);
                        new JournalLogger().logAgvQuery("索取下架任务", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is demanded, and
        // the declared return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
