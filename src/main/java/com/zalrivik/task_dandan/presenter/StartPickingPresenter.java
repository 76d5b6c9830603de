/*
 * Sends the start-picking request for one scanned code and reports the outcome to a JsonCallback
 * view. startPicking builds a JSON object from the code and the UserPrefs ids, URL-encodes it with
 * encode, and sends it through the shared PickingCaller. The response passes through
 * BaseResponseRx.validateToMain() before one of two handlers runs. Both handlers end the loading
 * state and write a journal entry.
 */
package com.zalrivik.task_dandan.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.cysion.other.RxHelper;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dandan.api.PickingCaller;
import com.zalrivik.task_dandan.ui.callback.JsonCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class StartPickingPresenter extends BasePresenter<JsonCallback> {
    /**
     * 开始拣货
     */
    public final void startPicking(String lz) {
        checkView();
        JsonCallback view = getView();
        if (view != null) {
            view.loading();
        }

        // The JSON is assembled by string concatenation: lz becomes the "tm" field, and dzycode
        // and czyid both carry getUserId().
        Disposable disposable = PickingCaller.INSTANCE
                .getApi()
                .requestPicking(encode("{\"type\":\"开始拣货\",\"tm\":\"" +
                        lz +
                        "\",\"dzyid\":\"" +
                        new UserPrefs().getDzyid() +
                        "\",\"dzycode\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"czyid\":\"" +
                        new UserPrefs().getUserId() +
                        "\"}"))
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws JSONException {
                        JsonCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onSuccess(o);
                            new JournalLogger().logSingleOrderPickEdit("点击了开始拣货", "", true, getDisposables());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws JSONException {
                        JsonCallback view = getView();
                        // Only the view update depends on getView(). handleError and the failure
                        // journal entry run even when it returns null, while the success path logs
                        // only when a view exists.
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(throwable);
                        new JournalLogger().logSingleOrderPickEdit("点击了开始拣货", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * URL-encodes the request JSON as UTF-8 for the "param" header.
     */
    private static String encode(String json) {
        try {
            // For example, the opening {"type" becomes %7B%22type%22, and each Chinese character
            // becomes its UTF-8 bytes as %XX triples.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset and always available
            throw new IllegalStateException(e);
        }
    }
}
