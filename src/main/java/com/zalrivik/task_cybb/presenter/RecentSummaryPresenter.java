/*
 * Fetches a recent-summary report for one date id and hands it to a RecentSummaryView through
 * showSelection. The request carries the report type, the stored user ids, date_id and a var
 * value. It is URL-encoded, sent through ReportCaller, and its reply passes through
 * validateToMain. Loading stops on either outcome while a view is attached. Failures go to
 * handleError, and nothing is journaled.
 */
package com.zalrivik.task_cybb.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_cybb.api.ReportCaller;
import com.zalrivik.task_cybb.ui.contract.RecentSummaryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class RecentSummaryPresenter extends BasePresenter<RecentSummaryView> {

    /**
     * mDataId is inserted as date_id without change; a null becomes the text "null" in the JSON.
     */
    public final void loadRecentSummary(String mDataId) {
        try {
            checkView();
            RecentSummaryView recentSummaryView = getView();
            if (recentSummaryView != null) {
                recentSummaryView.loading();
            }

            // Shares the report type with LatestDatePresenter and differs only in date_id and the
            // var value.
            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"近期汇总\",\"czyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"date_id\":\"" + mDataId + "\",\"var\":\"获取汇总\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            RecentSummaryView recentSummaryView = getView();
                            if (recentSummaryView != null) {
                                recentSummaryView.stopLoad();
                                recentSummaryView.showSelection(it);
                            }

                        }
                    }, new Consumer() {
                        // Stops loading if a view remains, then defers to handleError.
                        public final void onError(Throwable it) throws JSONException {
                            RecentSummaryView recentSummaryView = getView();
                            if (recentSummaryView != null) {
                                recentSummaryView.stopLoad();
                            }

                            RecentSummaryPresenter.this.handleError(it);
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            // Casts the Object error to Throwable for onError.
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
     * Unchecked rethrow through erasure; the encode step uses UTF-8, which every Java platform
     * supports.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
