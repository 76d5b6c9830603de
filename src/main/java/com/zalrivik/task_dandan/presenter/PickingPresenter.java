/*
 * Runs two picking requests for one product line, reporting each to a JsonPairCallback view:
 * fetching a batch number and saving the picked batch numbers. Both methods share one shape. They
 * show loading, concatenate a JSON body from their arguments and the UserPrefs ids, URL-encode it
 * via encode, and send it through PickingCaller, where the type field chooses the operation. Each
 * then stops loading, notifies the view and writes a journal entry. The arguments are final
 * because the anonymous handlers read them to build the log text.
 */
package com.zalrivik.task_dandan.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.cysion.other.RxHelper;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dandan.api.PickingCaller;
import com.zalrivik.task_dandan.ui.callback.JsonPairCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class PickingPresenter extends BasePresenter<JsonPairCallback> {


    /**
     * Sends the "获取批号" type, with mJwh, mDjsn, mSpId and mTskId going out as jwh, dj_sn, spid and
     * taskid, and mInputPh as "tm". On success the response object reaches the view through
     * onSuccess unchanged.
     */
    public final void fetchBatchNo(final String mJwh, final String mDjsn, final String mSpId, final String mTskId, final String mInputPh) {
        checkView();
        JsonPairCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Disposable disposable = PickingCaller.INSTANCE
                .getApi()
                .requestPicking(encode("{\"type\":\"获取批号\",\"czyid\":\"" +
                        new UserPrefs().getUserId() +
                        "\"," +
                        "\"dzyid\":\"" +
                        new UserPrefs().getDzyid() +
                        "\",\"dzycode\":\"" +
                        new UserPrefs().getUserId() +
                        "\",\"jwh\":\"" +
                        mJwh +
                        "\",\"dj_sn\":\"" +
                        mDjsn +
                        "\",\"spid\":\"" +
                        mSpId +
                        "\",\"taskid\":\"" +
                        mTskId +
                        "\",\"tm\":\"" +
                        mInputPh +
                        "\"}"))
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws JSONException {
                        JsonPairCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onSuccess(o);
                            // The log detail repeats every value sent in the request, so a journal
                            // entry can be matched to its call. It is written only when getView()
                            // is non-null.
                            new JournalLogger().logSingleOrderPickEdit("给品种添加一个批号", "架位号：" + mJwh + ",行号" + mDjsn + ",品种ID：" + mSpId + ",任务ID：" + mTskId + ",条码：" + mInputPh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws JSONException {
                        JsonPairCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // The failure entry records getErrorMsg() instead of the inputs, and
                        // reads it after handleError(throwable) has run.
                        handleError(throwable);
                        new JournalLogger().logSingleOrderPickEdit("给品种添加一个批号", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * Sends the "保存拣货" type with the same four line identifiers plus mPhs as "phs". mPhs is
     * inserted as one string value, so any list it holds is carried inside that single quoted
     * field.
     */
    public final void savePicking(final String mJwh, final String mDjsn, final String mSpId, final String mTskId, final String mPhs) {
        checkView();
        JsonPairCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Disposable disposable = PickingCaller.INSTANCE
                .getApi()
                .requestPicking(encode("{\"type\":\"保存拣货\",\"jwh\":\"" +
                        mJwh +
                        "\",\"dj_sn\":\"" +
                        mDjsn +
                        "\",\"spid\":\"" +
                        mSpId +
                        "\",\"taskid\":\"" +
                        mTskId +
                        "\",\"phs\":\"" +
                        mPhs +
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
                        JsonPairCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onError(o);
                            new JournalLogger().logSingleOrderPickEdit("点击了保存拣货", "架位号：" + mJwh + ",行号" + mDjsn + ",品种ID：" + mSpId + ",任务ID：" + mTskId + ",批号s：" + mPhs, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws JSONException {
                        JsonPairCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(throwable);
                        new JournalLogger().logSingleOrderPickEdit("点击了保存拣货", getErrorMsg(), false, getDisposables());
                    }
                });
        // Registering in getDisposables() puts this subscription in the same collection the
        // journal logger receives for its own calls.
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * URL-encodes the request JSON as UTF-8 for the "param" header.
     */
    private static String encode(String json) {
        try {
            // For a body such as {"tm":"A1"} the header value is %7B%22tm%22%3A%22A1%22%7D: ':'
            // becomes %3A, ',' becomes %2C, and letters and digits stay as they are.
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset and always available
            throw new IllegalStateException(e);
        }
    }

}
