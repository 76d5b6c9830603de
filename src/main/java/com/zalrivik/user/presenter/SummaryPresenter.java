/*
 * Loads the user's task summary for a JsonResultCallback view by sending a URL-encoded JSON query
 * that carries the stored user id. Both outcomes stop the loading indicator and write a journal
 * entry through JournalLogger. On success the data goes to onResult and the entry has an empty
 * message and true. On failure the presenter's handleError runs and the entry has getErrorMsg()
 * and false. The subscription joins the presenter's disposables.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.user.api2.UserApi;
import com.zalrivik.user.api2.UserCaller;
import com.zalrivik.user.ui.callback.JsonResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class SummaryPresenter extends BasePresenter<JsonResultCallback> {
    public final void loadSummary() {
        checkView();
        JsonResultCallback view = getView();
        if (view != null) {
            view.loading();
        }
        UserApi api = UserCaller.instance.getApi();
        // The query is a JSON object with a fixed type and with czyid set to UserPrefs' user id;
        // for user id 7, czyid becomes "7" before the whole string is URL-encoded.
        String param = URLEncoder.encode("{\"type\":\"任务汇总\",\"czyid\":\"" + (new UserPrefs()).getUserId() + "\"}");
        Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty\u2026ls().getUserId() + \"\\\"}\")");
        Disposable disposable = api.getDataHandler(param).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
                JsonResultCallback view = SummaryPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.onResult(it);
                    (new JournalLogger()).logTaskSummaryView("", true, SummaryPresenter.this.getDisposables());
                }
            }
        }), (Consumer) (new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                JsonResultCallback view = SummaryPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                // Unlike success, error handling and its journal entry run even when the view is
                // null.
                SummaryPresenter presenter = SummaryPresenter.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                presenter.handleError(it);
                (new JournalLogger()).logTaskSummaryView(SummaryPresenter.this.getErrorMsg(), false, SummaryPresenter.this.getDisposables());
            }

            @Override
            public void accept(Object o) throws JSONException {
                onError((Throwable) o);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "UserCaller.api.getSummar\u2026sable)\n                })");
        RxHelper.addTo(disposable, getDisposables());
    }
}
