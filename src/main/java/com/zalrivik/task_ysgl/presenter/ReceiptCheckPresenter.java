/*
 * Uploads a tally-clerk scan check for one document number and passes the response to the bound
 * view. When loading is set, the click is logged and the view enters its loading state before the
 * request goes out. The failure path ends that state before handleError runs. The JSON body is
 * built by concatenation, percent-encoded as UTF-8 and run through validateToMain, and its
 * Disposable is added to the presenter's shared disposables.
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
 *理货员考核
 */
public final class ReceiptCheckPresenter extends BasePresenter<ResultCallback> {


    /**
     * 提交理货员考核
     *
     * @param djbh    单据编号
     * @param loading 是否加载动画
     */
    public final void submitReceiptCheck(String djbh, boolean loading) {
        try {
            //检查依赖绑定（View）是否为空
            checkView();
            //开启动画
            if (loading) {
                // This log entry is written before the request is sent, so it records the click
                // whether or not the upload later succeeds.
                new JournalLogger().logTransportEdit("理货员考核：点击了提交考核", "单据编号：" + djbh, true, getDisposables());
                ResultCallback view = getView();
                if (view != null) {
                    view.loading();
                }
            }
            // djbh is escaped via jsonString, while the UserPrefs values are inserted between
            // literal quotes as returned; dzycode and userid both hold getUserId().
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"理货员扫码上传\",\"djbh\":" + jsonString(djbh) + ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) {
                            ResultCallback view = getView();
                            if (view != null) {
                                view.result(it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ResultCallback view = getView();
                            if (view != null) {
                                // stopLoad is called before handleError, so the loading state ends
                                // whenever a view is still bound.
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 原样抛出受检异常（如 URLEncoder.encode 声明的编码异常），不在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to the inferred type T is unchecked, so the original throwable is thrown as is.
        // The RuntimeException return type only lets callers write throw sneakyThrow(...) and is
        // never reached.
        throw (T) throwable;
    }

    /**
     * 将参数写为 JSON 字符串值（含引号与转义）
     */
    private static String jsonString(String value) {
        // String.valueOf turns a null argument into the text null, so a null djbh is sent as the
        // string "null", not JSON null. For ab"c the result is "ab\"c", including the surrounding
        // quotes.
        return JSONObject.quote(String.valueOf(value));
    }
}
