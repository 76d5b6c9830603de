/*
 * Runs a report search with caller-supplied query parameters and shows the returned data in the
 * attached ZdyDataView. It shows loading and calls search through ZdyCaller. On success it stops
 * loading, passes the data to showData and logs a journal entry. On failure it stops loading,
 * passes the error to handleError and logs the error message. The subscription is kept in the
 * presenter's disposables.
 */
package com.zalrivik.task_zdybb.presenter;

import com.cysion.other.RxExt;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_zdybb.net.ZdyCaller;
import com.zalrivik.task_zdybb.ui.contract.ZdyDataView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONException;

public final class ReportSearchPresenter  extends BasePresenter<ZdyDataView> {


    public final void search(HashMap<String, String> map) {
        this.checkView();
        ZdyDataView dataView = this.getView();
        if (dataView != null) {
            dataView.loading();
        }
        // Each map entry becomes one query parameter, so a key of "id" with value "7" is sent as
        // id=7.
        Disposable saveDis = ZdyCaller.INSTANCE.getApi().search(map)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe((new Consumer(){

            public final void accept(Object it) throws JSONException {
                ZdyDataView view = getView();
                if (view != null) {
                     view.stopLoad();
                     view.showData(it);
                     JournalLogger logger = new JournalLogger();
                     logger.logCustomReportQuery("查看了报表搜索结果", "", true, getDisposables());
                }

            }
        }),( new Consumer(){

            // On failure the journal entry is written even after the view has gone, and it uses
            // getErrorMsg read after handleError has processed the throwable.
            public final void accept(Object it) throws JSONException {
                ZdyDataView view = getView();
                if (view != null) {
                     view.stopLoad();
                }

                ReportSearchPresenter presenter = ReportSearchPresenter.this;
                presenter.handleError((Throwable)it);
                (new JournalLogger()).logCustomReportQuery("查看了报表搜索结果", ReportSearchPresenter.this.getErrorMsg(), false, getDisposables());
             }


}));
        // Registers the subscription with the presenter's disposables so it is cleared together
        // with them.
        RxExt.disposable(saveDis, getDisposables());
    }

}
