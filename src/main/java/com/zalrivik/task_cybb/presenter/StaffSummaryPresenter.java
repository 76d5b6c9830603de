/*
 * Fetches the staff summary for a time range from stime to etime and hands it to
 * StaffView.showStaff. The request adds the stored user ids to the two bounds, is URL-encoded as
 * UTF-8 and sent through ReportCaller, and its reply passes through validateToMain. Loading stops
 * on either outcome while a view is attached. A success is journaled only when a view took it. A
 * failure is always journaled after handleError, using getErrorMsg().
 */
package com.zalrivik.task_cybb.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_cybb.api.ReportCaller;
import com.zalrivik.task_cybb.ui.contract.StaffView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class StaffSummaryPresenter extends BasePresenter<StaffView> {

    /**
     * Both bounds are inserted between quotes exactly as given; nothing here checks their format
     * or their order.
     */
    public final void loadStaffSummary(String stime, String etime) {
        try {
            checkView();
            StaffView staffView = getView();
            if (staffView != null) {
                staffView.loading();
            }

            // The keys come in a different order than in the other presenters, which carries no
            // meaning in JSON. The user id fills both dzycode and czyid.
            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"员工汇总\"" + ",\"stime\":\"" + stime + "\",\"etime\":\"" + etime + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            StaffView staffView = getView();
                            if (staffView != null) {
                                staffView.stopLoad();
                                staffView.showStaff(it);
                                // Logged only once the data reached a view.
                                new JournalLogger().logCommonReportView("员工汇总", "", true, StaffSummaryPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            StaffView staffView = getView();
                            if (staffView != null) {
                                staffView.stopLoad();
                            }

                            // handleError runs before the journal entry reads getErrorMsg().
                            StaffSummaryPresenter.this.handleError(it);
                            new JournalLogger().logCommonReportView("员工汇总", getErrorMsg(), false, StaffSummaryPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            // Casts the Object error to Throwable and forwards it to onError.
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
     * Unchecked rethrow through erasure; UTF-8 is supported everywhere, so this is not expected to
     * run.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
