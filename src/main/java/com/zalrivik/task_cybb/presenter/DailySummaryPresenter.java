/*
 * Requests the single-day summary report for a given date and passes the result to a ListDataView.
 * loadDailySummary shows the loading state, builds a JSON request from the stored user ids and the
 * date, URL-encodes it and sends it through ReportCaller. The reply passes through validateToMain
 * and reaches one of two consumers. Both consumers stop the loading state only while a view is
 * still attached. Failures are always journaled, but successes are journaled only when a view is
 * present.
 */
package com.zalrivik.task_cybb.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_cybb.api.ReportCaller;
import com.zalrivik.task_cybb.ui.contract.ListDataView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class DailySummaryPresenter extends BasePresenter<ListDataView> {

    public final void loadDailySummary(String mDate) {
        try {
            checkView();
            ListDataView listDataView = getView();
            if (listDataView != null) {
                listDataView.loading();
            }

            // The JSON is built by plain string concatenation and then URL-encoded as UTF-8. '{'
            // becomes %7B, '"' becomes %22, and each Chinese character becomes three
            // percent-encoded bytes, nine characters in all. The user id fills both czyid and
            // dzycode.
            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"单日汇总\",\"czyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"date\":\"" + mDate + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ListDataView listDataView = getView();
                            if (listDataView != null) {
                                listDataView.stopLoad();
                                // The raw reply object is handed to the view unchanged.
                                listDataView.showList(it);
                                new JournalLogger().logCommonReportView("单日汇总", "", true, DailySummaryPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer() {
                        // handleError runs before the journal entry, which records getErrorMsg()
                        // as the failure text.
                        public final void onError(Throwable it) throws JSONException {
                            ListDataView listDataView = getView();
                            if (listDataView != null) {
                                listDataView.stopLoad();
                            }

                            DailySummaryPresenter.this.handleError(it);
                            new JournalLogger().logCommonReportView("单日汇总", getErrorMsg(), false, DailySummaryPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            // The error arrives as Object and is cast to Throwable so the typed
                            // handler above can run.
                            this.onError((Throwable) error);
                        }
                    });

            // Kept with the presenter's other subscriptions rather than dropped.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // passed on unchanged without declaring it
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any Throwable unchecked: the cast to T is erased at runtime, so the original
     * exception leaves as it is. The RuntimeException return type only lets callers write `throw`.
     * UTF-8 is supported on every Java platform, so the encode call is not expected to fail.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
