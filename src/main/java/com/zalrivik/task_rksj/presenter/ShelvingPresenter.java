/*
 * Drives the purchase put-away screens: searching a bill, opening its quick put-away detail and
 * submitting one quick put-away line. Each method builds a JSON request by string concatenation
 * from the bill fields and the operator identifiers read from UserPrefs, URL-encodes it and sends
 * it through TaskCaller's API. The response passes through BaseResponseRx.validateToMain before
 * reaching the RksjSubmitCallback view. Every subscription is added to the presenter's shared
 * disposables, and each outcome is written to JournalLogger using those same disposables.
 */
package com.zalrivik.task_rksj.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.StringUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rksj.api.TaskCaller;
import com.zalrivik.task_rksj.ui.callback.RksjSubmitCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 采购入库上架
 */
public final class ShelvingPresenter extends BasePresenter<RksjSubmitCallback> {


    /**
     * 搜索单据
     */
    public final void searchBill(final String djbh) {
        Observable caller;

        // checkView is called before any request work; getView is still null-checked here and
        // again in every consumer, because the view is looked up afresh when the response arrives.
        checkView();
        RksjSubmitCallback rksjSubmitCallback = getView();
        if (rksjSubmitCallback != null) {
            // loading is paired with stopLoad in both the success and the error consumer, so any
            // new exit path must also clear the indicator.
            rksjSubmitCallback.loading();
        }
        String param;
        // The two API flavours use different endpoints and swap the type and var values: the new
        // one sends type 采购上架 with var 单据检索, and the legacy one sends the reverse; keep each pair
        // matched to its endpoint.
        if (AppConfig.isNewApi()) {
            // Example: djbh A1 gives {"type":"采购上架",...,"djbh":"A1",...} before encoding, and
            // URLEncoder turns the quotes into %22 and the braces into %7B and %7D,
            // percent-escaping the Chinese text in the platform default charset.
            param = URLEncoder.encode("{\"type\":\"采购上架\",\"var\":\"单据检索\",\"djbh\":\"" + djbh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}");
            caller = TaskCaller.instance.getApi().getOrderData(param);
        } else {
            param = URLEncoder.encode("{\"type\":\"单据检索\",\"var\":\"采购上架\",\"djbh\":\"" + djbh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}");
            caller = TaskCaller.instance.getApi().getOrderDataLegacy(param);
        }

        // Anything that reaches the first consumer has passed through validateToMain; an error
        // raised anywhere in the chain goes to the second consumer instead.
        Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
                RksjSubmitCallback rksjSubmitCallback = getView();
                if (rksjSubmitCallback != null) {
                    rksjSubmitCallback.stopLoad();
                    rksjSubmitCallback.onPageLoaded(it);

                    // The success entry is written only while a view is attached; if the view is
                    // gone when the response arrives, nothing is shown or logged for this search.
                    JournalLogger logger = new JournalLogger();
                    String desc = "点击了搜索单据";
                    // Records the raw keyword; for example, djbh A1 yields ",关键字：A1".
                    String remoData = ",关键字：" + djbh;
                    boolean isSuccess = true;
                    CompositeDisposable disposables = getDisposables();
                    logger.logInboundShelvingQuery(desc, remoData, isSuccess, disposables);
                }
            }
        }, new Consumer() {
            // Shared failure handling: stop the indicator if a view remains, let handleError
            // process the throwable, then journal a failed entry. Unlike the success path, the
            // failure entry is written even when no view is attached.
            public final void onError(Throwable it) throws JSONException {
                RksjSubmitCallback rksjSubmitCallback = getView();
                if (rksjSubmitCallback != null) {
                    rksjSubmitCallback.stopLoad();
                }
                handleError(it);

                JournalLogger logger = new JournalLogger();
                String desc = "点击了搜索单据";
                // getErrorMsg is read only after handleError has run on this throwable.
                String remoData = getErrorMsg();
                boolean isSuccess = false;
                CompositeDisposable disposables = getDisposables();
                logger.logInboundShelvingQuery(desc, remoData, isSuccess, disposables);
            }

            @Override
            public void accept(Object it) throws JSONException {
                // RxJava passes only Throwables to an error consumer, so this cast holds; it
                // simply forwards to onError.
                onError((Throwable) it);
            }
        });
        // Registering the subscription in the shared disposables means that once the presenter
        // disposes that container, a pending response is dropped along with the others.
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 提交快速上架明细
     *
     * @param djsn 行号
     * @param jwh  架位号
     * @param shl  数量
     */
    public final void submitQuickShelfDetail(String dJbh, String djsn, String jwh, String shl) {
        checkView();

        // Only this method normalises the bill number through StringUtils.formatDjbh; the
        // formatted value, not dJbh, is both sent and logged.
        final String djbh = StringUtils.formatDjbh(dJbh);
        String param;
        // The explicit UTF-8 overload declares UnsupportedEncodingException, which is rethrown
        // unchecked because every Java platform must support UTF-8.
        try {
            param = URLEncoder.encode("{\"type\":\"提交快速上架明细\",\"djbh\":\"" + djbh + "\",\"dj_sn\":\"" + djsn + "\",\"jwh\":\"" + jwh + "\",\"shl\":\"" + shl + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The quick put-away submission always goes through split_v2, whatever AppConfig.isNewApi
        // returns.
        Disposable disposable = TaskCaller.instance.getApi().split_v2(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        RksjSubmitCallback rksjSubmitCallback = getView();
                        if (rksjSubmitCallback != null) {
                            rksjSubmitCallback.onPageFailed(it);

                            JournalLogger logger = new JournalLogger();
                            String desc = "提交快速上架明细";
                            String remoData = "单据编号：" + djbh + ",行号：" + djsn + ",架位号：" + jwh + ",数量：" + shl;
                            boolean isSuccess = true;
                            CompositeDisposable disposables = getDisposables();
                            logger.logInboundShelvingEdit(desc, remoData,isSuccess, disposables);
                        }
                    }
                }, new Consumer() {
                    // Same failure sequence as the search: stopLoad if a view is attached, then
                    // handleError, then a failed logSubmit entry carrying getErrorMsg.
                    public final void onError(Throwable it) throws JSONException {
                        RksjSubmitCallback rksjSubmitCallback = getView();
                        if (rksjSubmitCallback != null) {
                            rksjSubmitCallback.stopLoad();
                        }
                        handleError(it);

                        JournalLogger logger = new JournalLogger();
                        String desc = "提交快速上架明细";
                        String remoData = getErrorMsg();
                        boolean isSuccess = false;
                        CompositeDisposable disposables = getDisposables();
                        logger.logInboundShelvingEdit(desc, remoData, isSuccess, disposables);
                    }

                    @Override
                    public void accept(Object it) throws JSONException {
                        onError((Throwable) it);
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 打开快速上架
     *
     * @param djbh 单据编号
     */
    public final void openQuickShelf(String djbh) {

        checkView();
        RksjSubmitCallback rksjSubmitCallback = getView();
        if (rksjSubmitCallback != null) {
            rksjSubmitCallback.loading();
        }
        // Unlike searchBill, opening quick put-away always uses getOrderData regardless of the
        // configured API flavour, and its request carries no var field.
        String param = URLEncoder.encode("{\"type\":\"快速上架明细\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"djbh\":\"" + djbh + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}");
        Disposable disposable = TaskCaller.instance.getApi().getOrderData(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        RksjSubmitCallback rksjSubmitCallback = getView();
                        if (rksjSubmitCallback != null) {
                            rksjSubmitCallback.stopLoad();
                            rksjSubmitCallback.onPageLoaded(it);

                            JournalLogger logger = new JournalLogger();
                            String desc = "打开快速上架";
                            // The success entry for opening quick put-away carries no detail text,
                            // only the description.
                            String remoData = "";
                            boolean isSuccess = true;
                            CompositeDisposable disposables = getDisposables();
                            logger.logInboundShelvingQuery(desc, remoData, isSuccess, disposables);
                        }
                    }
                }, new Consumer() {
                    public final void onError(Throwable it) throws JSONException {
                        RksjSubmitCallback rksjSubmitCallback = getView();
                        if (rksjSubmitCallback != null) {
                            rksjSubmitCallback.stopLoad();
                        }
                        handleError(it);

                        JournalLogger logger = new JournalLogger();
                        String desc = "打开快速上架";
                        String remoData = getErrorMsg();
                        boolean isSuccess = false;
                        CompositeDisposable disposables = getDisposables();
                        logger.logInboundShelvingQuery(desc, remoData, isSuccess, disposables);
                    }

                    @Override
                    public void accept(Object it) throws JSONException {
                        onError((Throwable) it);
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

}
