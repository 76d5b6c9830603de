/*
 * Loads the list of unpicked tasks for a LoadView. loadUnshippedTasks shows the loading state and
 * URL-encodes a fixed JSON request that carries only its type. It sends the request through
 * TaskCaller's getNoStartTask call and passes the answer to showJwhList. Both success and
 * failure are recorded through JournalLogger, and the subscription is kept in the presenter's
 * disposables.
 */
package com.zalrivik.task_duodan_picking.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_duodan_picking.api.TaskCaller;
import com.zalrivik.task_duodan_picking.api.TaskApi;
import com.zalrivik.task_duodan_picking.ui.view.LoadView;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 未拣货任务的Presenter
 */
public final class UnshippedTaskPresenter extends BasePresenter<LoadView> {

    /**
     * 加载未拣货任务列表
     */
    public final void loadUnshippedTasks() {
        // Loading is shown only if a view is attached once checkView has run.
        checkView();
        LoadView view = this.getView();
        if(view!=null) {
            view.loading();
        }
        TaskCaller caller = TaskCaller.instance;
        TaskApi api = caller.getApi();
        // No picker identifiers are included, so every call sends the same body.
        String data="{\"type\":\"未拣货任务\"}";
        try {
            // Encoding turns the JSON into a single URL parameter; for example {" becomes %7B%22.
            data = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
        RxHelper.addTo(api.getNoStartTask(data).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe( new Consumer() {
            @Override
            public final void accept(Object it) throws JSONException {
                // The view is looked up again because it may be detached before the response
                // arrives. Without a view, nothing is shown or logged on success.
                LoadView loadView = UnshippedTaskPresenter.this.getView();
                if(loadView!=null) {
                    loadView.stopLoad();
                    loadView.showJwhList(it);
                    new JournalLogger().logMultiOrderPickQuery("查看了未拣货任务", "", true, UnshippedTaskPresenter.this.getDisposables());
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                LoadView loadView = UnshippedTaskPresenter.this.getView();
                if(loadView!=null) {
                    loadView.stopLoad();
                }
                // handleError runs before getErrorMsg is read for the failure entry. The entry is
                // written even if no view remains.
                UnshippedTaskPresenter.this.handleError(it);
                new JournalLogger().logMultiOrderPickQuery("查看了未拣货任务", UnshippedTaskPresenter.this.getErrorMsg(), false, UnshippedTaskPresenter.this.getDisposables());
            }

            @Override
            public void accept(Object it) throws JSONException {
                // The error arrives as Object through the raw Consumer, and the cast restores the
                // Throwable.
                onError((Throwable) it);
            }
        }), this.getDisposables());
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the checked exception is thrown as-is while the caller
        // sees a RuntimeException return type.
        throw (T) thrown;
    }
}
