/*
 * Drives the order-deletion screen on an OrderItemView with the same request pattern as
 * OrderClosePresenter: a spinner, concatenated JSON and URL-encoding into the "param" header, then
 * an OrderCaller call. Both success and failure stop the spinner and journal the outcome.
 * querySummary sends "检索汇总" through queryOrder and passes the response to showItems. deleteOrder
 * sends "订单删除" through deleteOrder and passes the response to showItemUpdate.
 */
package com.zalrivik.task_ddgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ddgl.api.OrderCaller;
import com.zalrivik.task_ddgl.ui.view.OrderItemView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 订单删除的Presenter
 */
public final class OrderDeletePresenter extends BasePresenter<OrderItemView> {
    /**
     * 汇总
     *
     * @param djbh ，单据编号
     */
    public void querySummary(final String djbh) {
        checkView();
        if (getView() != null)
            getView().loading();
        // dzycode and czyid both carry getUserId, while dzyid carries getDzyid.
        String params = "{" +
                "\"type\":\"检索汇总\"" +
                ",\"djbh\":\"" + djbh + "\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czyid\":\"" + new UserPrefs().getUserId() + "\"" +
                "}";
        String encode;
        try {
            // URL-encoding turns the braces, quotes and Chinese text into %XX sequences so the
            // JSON fits in a header value.
            encode = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        Disposable disposable = OrderCaller.INSTANCE.getApi().queryOrder(encode)
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object it) throws JSONException {
                        // If the view is gone when the response arrives, nothing is shown or
                        // journaled; the success detail ends with a trailing comma, e.g.
                        // "单据编号：D01,".
                        if (getView() != null) {
                            getView().stopLoad();
                            getView().showItems(it);
                            new JournalLogger().logOrderManagementEdit("查看可删除订单", "单据编号：" + djbh + ",", true, getDisposables());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        // Errors are handled and journaled as failures even when no view is
                        // attached.
                        handleError(it);
                        new JournalLogger().logOrderManagementEdit("查看可删除订单", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.add(disposable, getDisposables());
    }

    /**
     * 订单删除
     *
     * @param spid  商品ID
     * @param djbh 单据编号
     */
    public void deleteOrder(final String djbh, final String spid) {
        checkView();
        if (getView() != null)
            getView().loading();
        // spid is placed as given, and unlike closeOrder nothing here branches on it, so a null
        // spid becomes the text null in both the JSON and the journal instead of throwing.
        String params = "{" +
                "\"type\":\"订单删除\"" +
                ",\"djbh\":\"" + djbh + "\"" +
                ",\"spid\":\"" + spid + "\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czyid\":\"" + new UserPrefs().getUserId() + "\"" +
                "}";
        String encode;
        try {
            encode = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        Disposable disposable = OrderCaller.INSTANCE.getApi().deleteOrder(encode)
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object it) {
                        if (getView() != null) {
                            getView().stopLoad();
                            getView().showItemUpdate(it);
                            // Journals "点击了确定删除订单" (confirmed deleting the order) with the bill
                            // number and product ID, whatever spid holds.
                            new JournalLogger().logOrderManagementDelete("点击了确定删除订单", "单据编号：" + djbh + ",商品ID：" + spid + ",", true, getDisposables());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logOrderManagementDelete("点击了确定删除订单", getErrorMsg(), false, getDisposables());
                    }
                });
        // Kept in getDisposables, the collection also given to each JournalLogger call.
        RxHelper.add(disposable, getDisposables());
    }

    // 不经包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the checked exception leaves unwrapped and this method
        // never returns normally.
        throw (T) thrown;
    }
}
