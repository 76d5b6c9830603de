/*
 * Loads the location-occupancy report in two steps: loadWarehouseList fetches the warehouse list,
 * then loadLocationOccupancy fetches details for one warehouse id. Each hands its result to a
 * ShelfUseView. Both calls send the same report type and differ in the var field, and only the
 * detail call adds ck_id. Each shows the loading state, URL-encodes its JSON request, sends it
 * through ReportCaller and stops loading on either outcome while a view is attached. Only the
 * detail call writes journal entries: the warehouse id on success and getErrorMsg() on failure.
 */
package com.zalrivik.task_cybb.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_cybb.api.ReportCaller;
import com.zalrivik.task_cybb.ui.contract.ShelfUseView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 货位占用 分两步走
 */
public final class LocationOccupancyPresenter extends BasePresenter<ShelfUseView> {

    /**
     * mCkId is placed unchanged between quotes in the JSON, and it is also repeated in the success
     * journal text. A null becomes the text "null".
     */
    public final void loadLocationOccupancy(String mCkId) {
        try {
            checkView();
            ShelfUseView shelfUseView = getView();
            if (shelfUseView != null) {
                shelfUseView.loading();
            }

            // Encoded as UTF-8, so with mCkId "12" the pair "ck_id":"12" reaches the header as
            // %22ck_id%22%3A%2212%22.
            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"货位占用\",\"czyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"ck_id\":\"" + mCkId + "\",\"var\":\"仓库明细\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ShelfUseView shelfUseView = getView();
                            if (shelfUseView != null) {
                                shelfUseView.stopLoad();
                                shelfUseView.showOccupancy(it);
                                // Logged only when a view received the data.
                                new JournalLogger().logCommonReportView("货位占用", "仓库ID：" + mCkId, true, LocationOccupancyPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer() {
                        // Runs handleError, then writes a journal entry with getErrorMsg(). The
                        // entry is written whether or not a view is attached.
                        public final void onError(Throwable it) throws JSONException {
                            ShelfUseView shelfUseView = getView();
                            if (shelfUseView != null) {
                                shelfUseView.stopLoad();
                            }

                            LocationOccupancyPresenter.this.handleError(it);
                            new JournalLogger().logCommonReportView("货位占用", getErrorMsg(), false, LocationOccupancyPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            // Casts the Object error to Throwable and hands it to onError above.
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
     * First step: no warehouse id is sent, and neither outcome is journaled.
     */
    public final void loadWarehouseList() {
        try {
            checkView();
            ShelfUseView shelfUseView = getView();
            if (shelfUseView != null) {
                shelfUseView.loading();
            }

            Disposable disposable = ReportCaller.instance.getApi().fetchReport(URLEncoder.encode("{\"type\":\"货位占用\",\"czyid\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"var\":\"仓库列表\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ShelfUseView shelfUseView = getView();
                            if (shelfUseView != null) {
                                shelfUseView.stopLoad();
                                shelfUseView.showWarehouses(it);
                            }

                        }
                    }, new Consumer() {
                        // Errors from the list call only stop loading and go to handleError.
                        public final void onError(Throwable it) throws JSONException {
                            ShelfUseView shelfUseView = getView();
                            if (shelfUseView != null) {
                                shelfUseView.stopLoad();
                            }

                            LocationOccupancyPresenter.this.handleError(it);
                        }

                        @Override
                        public void accept(Object error) throws JSONException {
                            this.onError((Throwable) error);
                        }
                    });

            // Kept with the presenter's other subscriptions, like the detail request.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // passed on unchanged without declaring it
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows the encoding exception unchecked through type erasure; UTF-8 is always available,
     * so this path is not expected to run.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
