/*
 * Queries goods and submits an order for a product ID through the transport API, wrapping each
 * call in the bound view's loading state. Both methods follow the same sequence: checkView, start
 * loading, then send a UTF-8 percent-encoded JSON body whose type field selects the operation, run
 * through validateToMain. On success they stop loading, deliver the data and log; on failure they
 * stop loading, call handleError and log with getErrorMsg. Each subscription's Disposable goes
 * into the presenter's shared disposables, which the logger calls also receive.
 */
package com.zalrivik.task_ysgl.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ExpressInfoCallback;

import com.cysion.other.RxHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包拖车 P层
 * 查询货物、提交订单
 */
public final class CargoPresenter extends BasePresenter<ExpressInfoCallback> {
    /**
     * 查询货物
     * @param spid  品种ID
     */
    public final void queryGoods(String spid) {
        try {
            checkView();
            ExpressInfoCallback view = getView();
            if (view != null) {
                view.loading();
            }
            // Only type and the escaped spid are sent; no UserPrefs identity fields are added to
            // this body.
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"查询货物\",\"spid\":" + jsonString(spid) + "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressInfoCallback view = getView();
                            if (view != null) {
                                // stopLoad comes before onInfoLoaded, so the view leaves its
                                // loading state before it handles the result.
                                view.stopLoad();
                                view.onInfoLoaded(it);
                                // The success log is written only while a view is still bound, and
                                // carries the product ID and true.
                                new JournalLogger().logTransportQuery("打包拖车：点击了查询货物", "品种ID：" + spid, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ExpressInfoCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                            // The failure log is written whether or not a view is bound, with
                            // getErrorMsg() in place of the product ID and false as its flag.
                            new JournalLogger().logTransportQuery("打包拖车：点击了查询货物", getErrorMsg(), false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * 提交订单
     * @param spid 品种ID
     */
    public final void submitOrder(String spid) {
        try {
            checkView();
            ExpressInfoCallback view = getView();
            if (view != null) {
                view.loading();
            }
            // The body has the same shape as in queryGoods with a different type value, so the two
            // requests differ only in the operation they name.
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"提交订单\",\"spid\":" + jsonString(spid) + "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressInfoCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // Results go to onInfoSaved rather than onInfoLoaded, so the view
                                // can tell a submitted order from a query result.
                                view.onInfoSaved(it);
                                new JournalLogger().logTransportQuery("打包拖车：点击了提交订单", "品种ID：" + spid, true, getDisposables());
                            }
                        }

                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ExpressInfoCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                            new JournalLogger().logTransportQuery("打包拖车：点击了提交订单", getErrorMsg(), false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            // Any throwable from checkView, URL encoding or the subscribe call is rethrown
            // unchanged.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 原样抛出受检异常（如 URLEncoder.encode 声明的编码异常），不在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * 将参数写为 JSON 字符串值（含引号与转义）
     */
    private static String jsonString(String value) {
        // A null spid becomes the quoted string "null", since String.valueOf maps null to that
        // text before quoting.
        return JSONObject.quote(String.valueOf(value));
    }
}
