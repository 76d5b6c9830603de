/*
 * Fetches picking history for the current picker and passes the server's answer to a QueryView.
 * Both public methods follow the same path. Each shows the loading state and builds a JSON request
 * from picker identifiers in UserPrefs. The request is URL-encoded, posted through TaskCaller's
 * checkBasket call, and the result or error is routed back to the view. Every subscription is
 * added to the presenter's disposables, and each outcome is written as a success or failure entry
 * through JournalLogger.
 */
package com.zalrivik.task_duodan_picking.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_duodan_picking.api.TaskCaller;
import com.zalrivik.task_duodan_picking.api.TaskApi;
import com.zalrivik.task_duodan_picking.ui.view.QueryView;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史任务的Presenter
 */
public final class HistoryPresenter extends BasePresenter<QueryView> {

    /**
     * 查询历史单据明细
     * @param mDjbh 单据编号
     */
    public final void queryHistoryDetail(final String mDjbh) {
        // checkView runs before the view is read. The view can still be null, so loading is shown
        // only when one exists.
        checkView();
        QueryView view = this.getView();
        if(view!=null) {
            view.loading();
        }
        TaskCaller caller = TaskCaller.instance;
        TaskApi api = caller.getApi();
        UserPrefs userPrefs = new UserPrefs();
        // JSONObject.quote adds the surrounding quotes to the document number and escapes
        // characters such as a double quote, so the text stays well-formed JSON. The UserPrefs
        // values are spliced in raw between literal quotes.
        String data = "{\"type\":\"查看历史\",\"ddjhdjbh\":" + JSONObject.quote(mDjbh) + ",\"dzyid2\":\"" + userPrefs.getDzyid() + "\",\"dzycode\":\"" + userPrefs.getUserId() + "\",\"dzyid\":\"" + userPrefs.getUserId() + "\"}";
        try {
            // The whole JSON text becomes one URL parameter; for example {"type" becomes
            // %7B%22type%22 and spaces become +.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms always support UTF-8, so this branch is not expected to run.
            // sneakyThrow lets the checked exception leave without a throws clause.
            throw sneakyThrow(e);
        }
        // The response passes through BaseResponseRx's validateToMain transformer before either
        // consumer runs. The returned subscription joins the presenter's disposables.
        RxHelper.addTo(api.checkBasket(data).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe( new Consumer() {
            @Override
            public final void accept(Object it) throws JSONException {
                // The view is fetched again at delivery because it may have been detached while
                // the request was in flight. Loading stops before the result is shown, and nothing
                // is logged on success without a view.
                QueryView queryView = HistoryPresenter.this.getView();
                if(queryView!=null) {
                    queryView.stopLoad();
                    queryView.showQueryResult(it);
                    new JournalLogger().logMultiOrderPickQuery("查看了历史单据明细", "拣货单据编号：" + mDjbh, true, HistoryPresenter.this.getDisposables());
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                QueryView queryView = HistoryPresenter.this.getView();
                if(queryView!=null) {
                    queryView.stopLoad();
                }
                // handleError runs before getErrorMsg is read for the failure entry. The entry is
                // written whether or not a view remains.
                HistoryPresenter.this.handleError(it);
                new JournalLogger().logMultiOrderPickQuery("查看了历史单据明细", HistoryPresenter.this.getErrorMsg(), false, HistoryPresenter.this.getDisposables());
            }

            @Override
            public void accept(Object it) throws JSONException {
                // The raw Consumer receives the error as Object, so it is cast back before
                // delegating.
                onError((Throwable) it);
            }
        }), this.getDisposables());
    }

    /**
     * 查询历史任务
     */
    public final void loadHistoryTasks() {
        checkView();
        QueryView view = this.getView();
        if(view!=null) {
            view.loading();
        }
        TaskCaller caller = TaskCaller.instance;
        TaskApi api = caller.getApi();
        UserPrefs userPrefs = new UserPrefs();
        // This request uses the same shape as the detail query but carries no document number. On
        // success an empty detail string is logged.
        String data="{\"type\":\"历史任务\",\"dzyid2\":\"" + userPrefs.getDzyid() + "\",\"dzycode\":\"" + userPrefs.getUserId() + "\",\"dzyid\":\"" + userPrefs.getUserId() + "\"}";
        try {
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        RxHelper.addTo(api.checkBasket(data).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe( new Consumer() {
            @Override
            public final void accept(Object it) throws JSONException {
                QueryView queryView = HistoryPresenter.this.getView();
                if(queryView!=null) {
                    queryView.stopLoad();
                    queryView.showQueryResult(it);
                    new JournalLogger().logMultiOrderPickQuery("查看了历史单据", "", true, HistoryPresenter.this.getDisposables());
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                QueryView queryView = HistoryPresenter.this.getView();
                if(queryView!=null) {
                    queryView.stopLoad();
                }
                HistoryPresenter.this.handleError(it);
                new JournalLogger().logMultiOrderPickQuery("查看了历史单据", HistoryPresenter.this.getErrorMsg(), false, HistoryPresenter.this.getDisposables());
            }

            @Override
            public void accept(Object it) throws JSONException {
                onError((Throwable) it);
            }
        }), this.getDisposables());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T throws the original exception unchanged. The declared
        // RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
