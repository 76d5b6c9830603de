/*
 * Saves a changed quantity for one goods item at one location and reports the result to an
 * HwglDetailCallback view. updateQuantity builds the update JSON with the current user's UserPrefs
 * values and URL-encodes it into the header parameter. It sends the request to the v2 handler when
 * connected and to updateGoodsRecord otherwise. The validated response goes to onDetail, and
 * success or failure is written to the journal.
 */
package com.zalrivik.task_hwgl.presenter;

import com.cysion.other.DisposableExt;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.NetworkUtils;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_hwgl.api.GoodsApiCaller;
import com.zalrivik.task_hwgl.ui.callback.HwglDetailCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品种数量修改
 */
public final class GoodsUpdatePresenter extends BasePresenter<HwglDetailCallback> {

    /**
     * 更新品种数量
     */
    public void updateQuantity(final String spid, final String hwid, final String pici,
                               final String tm, final float num, final String jwh) {
        // loading() runs before the request. stopLoad() is called in both handlers, but only if a
        // view is still attached at that point.
        checkView();
        HwglDetailCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Observable caller;
        try {
            // Both branches send the same body. num is a float appended inside quotes by string
            // concatenation, so 12.5f becomes "12.5", 3f becomes "3.0", and 1e7f becomes "1.0E7".
            // The receiving side therefore gets a string, not a JSON number.
            if (NetworkUtils.isConnected()) {
                caller = GoodsApiCaller.instance.getApi().
                        queryHwgl(URLEncoder.encode("{" +
                                "\"type\":\"更新数据\"," +
                                "\"spid\":" + JSONObject.quote(spid) +
                                ",\"hwid\":" + JSONObject.quote(hwid) +
                                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                                ",\"czy\":\"" + new UserPrefs().getUserName() + "\"" +
                                ",\"pici\":" + JSONObject.quote(pici) +
                                ",\"tm\":" + JSONObject.quote(tm) +
                                ",\"num\":\"" + num + "\"" +
                                ",\"jwh\":" + JSONObject.quote(jwh) + "}", "UTF-8"));
            } else {
                caller = GoodsApiCaller.instance.getApi().
                        updateGoodsRecord(URLEncoder.encode("{" +
                                "\"type\":\"更新数据\"" +
                                ",\"spid\":" + JSONObject.quote(spid) +
                                ",\"hwid\":" + JSONObject.quote(hwid) +
                                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                                ",\"czy\":\"" + new UserPrefs().getUserName() + "\"" +
                                ",\"pici\":" + JSONObject.quote(pici) +
                                ",\"tm\":" + JSONObject.quote(tm) +
                                ",\"num\":\"" + num + "\"" +
                                ",\"jwh\":" + JSONObject.quote(jwh) + "}", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch is not expected. The throw keyword lets
            // the compiler treat caller as assigned.
            throw sneakyThrow(e);
        }

        final Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object it) throws JSONException {
                        HwglDetailCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                            // The validated response is passed unchanged to onDetail, and the
                            // success entry is written only while a view is attached.
                            callback.onDetail(it);
                            //日志记录
                            JournalLogger logger = new JournalLogger();
                            // The quantity is logged with the same float-to-string form as in the
                            // request, for example "数量：3.0" for 3f. jwh is not included.
                            logger.logLocationEdit("修改了品种的信息", "货位ID：" + hwid
                                    + "," + "品种ID：" + spid
                                    + "," + "批次：" + pici
                                    + "," + "条码：" + tm
                                    + "," + "数量：" + num,
                                    true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(final Throwable it) throws JSONException {
                        HwglDetailCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                        }
                        // handleError and the failed-edit log always run, even after the view has
                        // been detached.
                        handleError(it);
                        //日志记录
                        JournalLogger logger = new JournalLogger();
                        logger.logLocationEdit("修改了品种的信息", getErrorMsg(), false, getDisposables());
                    }
                });
        // The subscription is kept in the presenter's disposables, the same collection the journal
        // calls use.
        DisposableExt.addTo(disposable, getDisposables());
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the checked exception propagate without a throws clause. The method
        // never returns normally.
        throw (T) thrown;
    }
}
