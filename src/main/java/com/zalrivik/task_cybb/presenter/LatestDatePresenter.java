/*
 * Asks for the latest-date form of the recent-summary report, with no date argument, and hands the
 * reply to RecentSummaryView.showSummary. It shares the view type and report type with
 * RecentSummaryPresenter, but differs in the var value and in writing journal entries. The call
 * shows loading, URL-encodes the JSON, sends it through ReportCaller and stops loading on either
 * outcome while a view is attached. A success is journaled only when a view received it. A failure
 * is always journaled, after handleError, with getErrorMsg() as its text.
 */
package com.zalrivik.task_cybb.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_cybb.api.ReportCaller;
import com.zalrivik.task_cybb.ui.contract.RecentSummaryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class LatestDatePresenter extends BasePresenter<RecentSummaryView> {

    public final void loadLatestDate() {
        try {
            checkView();
            RecentSummaryView recentSummaryView = getView();
            if (recentSummaryView != null) {
                recentSummaryView.loading();
            }

            // Only the stored user ids and fixed values go in here, so the request text is the
            // same for a given user.
            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"近期汇总\",\"czyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"var\":\"最近日期\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            RecentSummaryView recentSummaryView = getView();
                            if (recentSummaryView != null) {
                                recentSummaryView.stopLoad();
                                recentSummaryView.showSummary(it);
                                // Journaled only when a view received the data, with an empty
                                // detail text.
                                new JournalLogger().logCommonReportView("近期汇总", "", true, LatestDatePresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer() {
                        // handleError runs first, then the failure journal entry, whether or not a
                        // view is attached.
                        public final void onError(Throwable it) throws JSONException {
                            RecentSummaryView recentSummaryView = getView();
                            if (recentSummaryView != null) {
                                recentSummaryView.stopLoad();
                            }

                            LatestDatePresenter.this.handleError(it);
                            new JournalLogger().logCommonReportView("近期汇总", getErrorMsg(), false, LatestDatePresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            // Casts the Object error to Throwable and forwards it.
                            this.onError((Throwable) error);
                        }
                    });

            // Kept with the presenter's other subscriptions.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // passed on unchanged without declaring it
            throw sneakyThrow(e);
        }
    }

    /**
     * Unchecked rethrow through erasure; UTF-8 is always supported, so this is not expected to
     * run.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
