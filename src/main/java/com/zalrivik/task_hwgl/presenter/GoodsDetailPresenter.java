/*
 * Runs two goods-location requests for an HwglDataCallback view: reading the box details of one
 * goods item, and writing an edited goods record. Each method shows the view's loading state,
 * builds a JSON string by hand and URL-encodes it into the header parameter. It then picks the v2
 * handler or an older endpoint by NetworkUtils.isConnected() and subscribes through
 * BaseResponseRx's validateToMain transformer. Both outcomes stop the loading state and write a
 * JournalLogger entry, and every subscription is added to the presenter's disposables.
 */
package com.zalrivik.task_hwgl.presenter;

import com.cysion.other.DisposableExt;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.NetworkUtils;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_hwgl.api.GoodsApiCaller;
import com.zalrivik.task_hwgl.ui.callback.HwglDataCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货位品种明细查询与修改
 */
public final class GoodsDetailPresenter extends BasePresenter<HwglDataCallback> {

    /**
     * 查看钉盒明细
     */
    public void loadBoxDetail(final String spid) {
        checkView();
        // The view may already be detached, so every getView() result is null-checked before use,
        // both here and inside the two handlers.
        HwglDataCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Observable caller;
        try {
            // A connected device uses the v2 handler, and otherwise queryDingHe is called. Both
            // get the same body: spid A1 gives {"type":"查看钉盒明细","spid":"A1"}, and URL encoding
            // then turns the braces, quotes and Chinese text into %XX escapes.
            if (NetworkUtils.isConnected()) {
                caller = GoodsApiCaller.instance.getApi().
                        queryHwgl(URLEncoder.encode("{\"type\":\"查看钉盒明细\",\"spid\":" + JSONObject.quote(spid) + "}", "UTF-8"));
            } else {
                caller = GoodsApiCaller.instance.getApi().
                        queryDingHe(URLEncoder.encode("{\"type\":\"查看钉盒明细\",\"spid\":" + JSONObject.quote(spid) + "}", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run. Writing throw
            // in front of the helper call lets the compiler treat caller as assigned after the
            // try.
            throw sneakyThrow(e);
        }

        final Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object it) throws JSONException {
                        // The box details reach onData, and the successful query is logged, only
                        // while a view is attached. If the view is gone, no success entry is
                        // written.
                        HwglDataCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                            callback.onData(it);
                            //日志记录
                            JournalLogger logger = new JournalLogger();
                            logger.logLocationQuery("查看钉盒明细", "品种ID：" + spid, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(final Throwable it) throws JSONException {
                        HwglDataCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                        }
                        // Unlike the success path, handleError and the failure log run even with
                        // no view attached. getErrorMsg() is read only after handleError(it) has
                        // run.
                        handleError(it);
                        //日志记录
                        JournalLogger logger = new JournalLogger();
                        logger.logLocationQuery("查看钉盒明细", getErrorMsg(), false, getDisposables());
                    }
                });
        // Each subscription joins the presenter's disposables, the same collection passed to every
        // JournalLogger call here.
        DisposableExt.addTo(disposable, getDisposables());
    }

    /**
     * 更新品种数据
     */
    public void updateGoods(final String spid, final String hwid, final String pici, final String pihao,
                            final String tm, final String num, final String jwh) {
        // Sends the edited batch, lot, barcode, quantity and position of one goods item at one
        // location. The user fields are read from a new UserPrefs instance each time.
        checkView();
        HwglDataCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Observable caller;
        try {
            // The v2 body includes pihao, while the updateGoodsRecord body below carries the same
            // fields except pihao. JSONObject.quote wraps each user-entered value in quotes and
            // escapes embedded quotes and backslashes, so the value stays one JSON string.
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
                                ",\"pihao\":" + JSONObject.quote(pihao) +
                                ",\"tm\":" + JSONObject.quote(tm) +
                                ",\"num\":" + JSONObject.quote(num) +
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
                                ",\"num\":" + JSONObject.quote(num) +
                                ",\"jwh\":" + JSONObject.quote(jwh) + "}", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

        final Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object it) throws JSONException {
                        // On success the loading state stops, the response is passed to the view,
                        // and the log lists location, goods, batch, barcode and quantity. pihao
                        // and jwh are not logged.
                        HwglDataCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                            callback.onError(it);
                            //日志记录
                            JournalLogger logger = new JournalLogger();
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
                        HwglDataCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                        }
                        // The error path always runs handleError and logs a failed edit, whether
                        // or not a view is still attached.
                        handleError(it);
                        //日志记录
                        JournalLogger logger = new JournalLogger();
                        logger.logLocationEdit("修改了品种的信息", getErrorMsg(), false, getDisposables());
                    }
                });
        // The subscription is kept in the presenter's disposables alongside the journal calls'
        // own.
        DisposableExt.addTo(disposable, getDisposables());
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException and the cast is erased, so the
        // original checked exception propagates unchanged without a throws clause. The declared
        // return type only lets callers write throw sneakyThrow(e); the method never returns
        // normally.
        throw (T) thrown;
    }

}
