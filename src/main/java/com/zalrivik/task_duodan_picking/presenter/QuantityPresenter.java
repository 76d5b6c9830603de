/*
 * Sends the quantity change and task request calls and reports the outcome to a ResultView, using
 * the same order as PickingPresenter: check the view, loading, URL-encode a JSON string into the
 * param header, validate the response, subscribe, and keep the subscription in getDisposables().
 * The two methods differ in how they treat errors. modifyQuantity passes failures to handleError
 * and logs getErrorMsg(). searchTask converts them into an ApiException and shows its code and
 * message directly.
 */
package com.zalrivik.task_duodan_picking.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_duodan_picking.api.TaskCaller;
import com.zalrivik.task_duodan_picking.ui.view.ResultView;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class QuantityPresenter extends BasePresenter<ResultView> {

    /**
     * 修改数量
     *
     * @param spid     品种id
     * @param djbh     单据编号
     * @param djsn     行号
     * @param shl      数量
     * @param xghshl   修改后数量
     */
    public final void modifyQuantity(final String spid,
                                     final String djbh,
                                     final String djsn,
                                     final String shl,
                                     final String xghshl,
                                     final int position) {
        // All five values are sent as JSON strings; position is not sent and only goes back to the
        // view. For example, spid "101", djbh "D1", djsn "2", shl "5", xghshl "3" and position 7
        // give showErrorWithData(7, "3", result) and the log detail
        // 单据编号：D1,行号：2,品种ID：101,数量：5,修改后数量：3.
        try {
            checkView();
            ResultView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskCaller.instance.getApi()
                    .updateNum(URLEncoder.encode("{\"type\":\"修改数量\"," +
                            "\"spid\":\"" + spid + "\"," +
                            "\"djbh\":\"" + djbh + "\"," +
                            "\"djsn\":\"" + djsn + "\"," +
                            "\"shl\":\"" + shl + "\"," +
                            "\"xghshl\":\"" + xghshl + "\"" +
                            "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object it) {
                            ResultView current = getView();
                            // The success log is written only while a view is attached, because it
                            // sits inside this null check.
                            if (current != null) {
                                current.stopLoad();
                                current.showErrorWithData(position, xghshl, it);
                                new JournalLogger().logMultiOrderPickEdit("点击了修改数量"
                                        , "单据编号：" + djbh + ",行号：" + djsn + ",品种ID：" + spid + ",数量：" + shl + ",修改后数量：" + xghshl
                                        , true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ResultView current = getView();
                            if (current != null) {
                                current.stopLoad();
                            }
                            // Unlike searchTask, the failure goes through handleError, and the log
                            // reads getErrorMsg() after it has run.
                            handleError(it);
                            new JournalLogger().logMultiOrderPickEdit("点击了修改数量"
                                    , getErrorMsg()
                                    , false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 提取拣货单
     */
    public final void searchTask() {
        // Requests a new task for the current operator: getDzyid() fills dzyid2, and getUserId()
        // fills both dzycode and dzyid. Results go to showItems and are logged as a query with an
        // empty detail.
        try {
            checkView();
            ResultView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskCaller.instance.getApi()
                    .getAskingTask(URLEncoder.encode("{\"type\":\"索取任务\"," +
                            "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"" + ","+
                            "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                            "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"" +
                            "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            ResultView current = getView();
                            if (current != null) {
                                current.stopLoad();
                                current.showItems(it);
                                new JournalLogger().logMultiOrderPickQuery("点击了搜索任务",
                                        "", true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ResultView current = getView();
                            if (current != null) {
                                current.stopLoad();
                            }
                            // The throwable is converted once, and that single ApiException drives
                            // both showError and the log, so the logged message matches the one
                            // shown. The log is written even when no view is attached.
                            ApiException e = ErrorHandler.INSTANCE.handle(it);
                            ResultView errorView = getView();
                            if (errorView != null) {
                                errorView.showError(e.getErrorCode(), e.getErrorMsg());
                            }
                            new JournalLogger().logMultiOrderPickQuery("点击了搜索任务", e.getErrorMsg(), false, getDisposables());
                        }
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Runtime exceptions and errors from the block above are rethrown unchanged as well;
            // only checked ones depend on sneakyThrow to get past the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception (from URLEncoder) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Uses the same mechanism as PickingPresenter.sneakyThrow: an erased unchecked cast with T
        // inferred as RuntimeException at the call site.
        throw (T) thrown;
    }
}
