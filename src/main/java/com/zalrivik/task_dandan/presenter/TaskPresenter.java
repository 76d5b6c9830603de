/*
 * Fetches the detail of a task and submits a finished task, reporting to an EventCallback view.
 * Both methods send a JSON body that carries only the task id and the UserPrefs ids, and the two
 * bodies differ only in the type field. Each body is URL-encoded with encode and sent through the
 * shared PickingCaller endpoint. Detail requests are journaled with logSinglePickQuery and
 * submissions with logSinglePickEdit. Each subscription is added to the presenter's disposables.
 */
package com.zalrivik.task_dandan.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.cysion.other.RxHelper;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dandan.api.PickingCaller;
import com.zalrivik.task_dandan.ui.callback.EventCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class TaskPresenter extends BasePresenter<EventCallback> {


    /**
     * Requests the detail for task id. dzyid comes from getDzyid(), while dzycode and czyid both
     * use getUserId().
     */
    public final void fetchTaskDetail(final String id) {
        checkView();
        EventCallback view = getView();
        if (view != null) {
            view.loading();
        }

        Disposable disposable = PickingCaller.INSTANCE
                .getApi()
                .requestPicking(encode("{\"type\":\"索取任务明细\",\"dzyid\":\"" +
                        new UserPrefs().getDzyid() +
                        "\",\"dzycode\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"czyid\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"taskid\":\"" +
                        id +
                        "\"}"))
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        EventCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onSuccess(o);
                            // This is the only call in the file logged as a query. The entry
                            // records the task id and is written only when getView() is non-null.
                            new JournalLogger().logSingleOrderPickQuery("索取任务明细", "任务ID：" + id, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws JSONException {
                        EventCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError and the journal entry run whether or not getView() returns a
                        // view, so failures are always logged.
                        handleError(throwable);
                        new JournalLogger().logSingleOrderPickQuery("索取任务明细", getErrorMsg(), false, getDisposables());

                    }
                });
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * Sends the submit type for task id with the same id fields as fetchTaskDetail.
     */
    public final void submitTask(final String id) {
        checkView();
        EventCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Disposable disposable = PickingCaller.INSTANCE
                .getApi()
                .requestPicking(encode("{\"type\":\"单单拣货提交任务\",\"dzyid\":\"" +
                        new UserPrefs().getDzyid() +
                        "\",\"dzycode\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"czyid\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"taskid\":\"" +
                        id +
                        "\"}"))
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object o) {
                        EventCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onError(o);
                            new JournalLogger().logSingleOrderPickEdit("点击了提交任务", "任务ID：" + id, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws JSONException {
                        EventCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(throwable);
                        new JournalLogger().logSingleOrderPickEdit("点击了提交任务", getErrorMsg(), false, getDisposables());
                    }
                });
        // Without this registration the subscription would not be held in getDisposables() along
        // with the presenter's other requests.
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * URL-encodes the request JSON as UTF-8 for the "param" header.
     */
    private static String encode(String json) {
        try {
            // URLEncoder leaves letters, digits and . - * _ unchanged, so a numeric task id such
            // as 42 appears as-is inside the encoded body.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset and always available
            throw new IllegalStateException(e);
        }
    }
}
