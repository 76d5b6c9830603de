/*
 * Submits an express waybill print job for one document number and one waybill number to the
 * transport API, then passes the response to the bound view and writes an operation log entry. The
 * request body is a JSON string built by concatenation, percent-encoded as UTF-8 and run through
 * validateToMain before subscribing. The resulting Disposable joins the presenter's shared
 * disposables, which the logger calls also receive.
 */
package com.zalrivik.task_ysgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递面单打印
 */
public final class PrintWaybillPresenter extends BasePresenter<ResultCallback> {

    /**
     * 快递面单打印
     *
     * @param djbh  单据编号
     * @param kdnum 运单号
     */
    public final void printWaybill(String djbh, final String kdnum) {
        try {
            //检查依赖绑定（View）是否为空
            checkView();
            // djbh and kdnum go through jsonString, so quotes and backslashes are escaped. The
            // UserPrefs values are placed between literal quotes as returned, and dzycode and
            // userid both carry getUserId().
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"快递面单打印\",\"djbh\":" + jsonString(djbh) + ",\"kdnum\":" + jsonString(kdnum) + ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) {
                            ResultCallback view = getView();
                            if (view != null) {
                                view.result(it);
                                // The success log is written only while a view is still bound, and
                                // only after the result has been delivered.
                                new JournalLogger().logTransportEdit("快递面单：提交了一条打印任务", "单据编号：" + djbh, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            // On failure, handleError runs first, then the log call; neither
                            // depends on a view being bound.
                            handleError(it);
                            new JournalLogger().logTransportEdit("快递面单：打印任务提交失败", "单据编号：" + djbh, false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            // Any throwable from checkView, URL encoding or subscribing leaves the method
            // unchanged rather than wrapped.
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
        return JSONObject.quote(String.valueOf(value));
    }
}
