/*
 * Drives the order-closing screen. Each public method shows a spinner on the attached
 * OrderDetailsView, builds a JSON command by string concatenation, URL-encodes it into the "param"
 * header and sends it through OrderCaller. On success the spinner stops, the raw response goes to
 * the view and a journal entry is written. On failure the spinner stops, handleError gets the
 * error and the getErrorMsg text is journaled. Summary and detail lookups share queryOrder and
 * showDetails.
 */
package com.zalrivik.task_ddgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ddgl.api.OrderCaller;
import com.zalrivik.task_ddgl.ui.view.OrderDetailsView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 订单关闭的Presenter
 */
public final class OrderClosePresenter extends BasePresenter<OrderDetailsView> {

    /**
     * 汇总
     *
     * @param djbh ，单据编号
     */
    public void querySummary(final String djbh) {
        // getView is still null-checked after checkView, so loading is skipped when no view is
        // attached.
        checkView();
        if (getView() != null)
            getView().loading();
        // dzycode and czyid both carry getUserId, while dzyid carries getDzyid; for djbh D01 the
        // text starts {"type":"检索汇总","djbh":"D01".
        String params = "{" +
                "\"type\":\"检索汇总\"" +
                ",\"djbh\":\"" + djbh + "\"" +
                ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"" +
                ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\"" +
                ",\"czyid\":\"" + new UserPrefs().getUserId() + "\"" +
                "}";
        String encode;
        try {
            // Encoding lets the JSON, including its Chinese text, travel in a header: { becomes
            // %7B, " becomes %22, and each Chinese character becomes its UTF-8 bytes as %XX
            // groups.
            encode = URLEncoder.encode(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this branch is not reached in practice;
            // throwing the result keeps encode definitely assigned below.
            throw rethrow(e);
        }
        Disposable it = OrderCaller.INSTANCE.getApi().queryOrder(encode)
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response) throws JSONException {
                        // The response can arrive after the view is gone; then nothing is shown
                        // and no success entry is journaled.
                        if (getView() != null) {
                            getView().stopLoad();
                            getView().showDetails(response);
                            new JournalLogger().logOrderManagementEdit("查看可关闭订单", "单据编号：" + djbh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        // Unlike the success path, the error is handled and journaled even with no
                        // view attached.
                        handleError(it);
                        new JournalLogger().logOrderManagementEdit("查看可关闭订单", getErrorMsg(), false, getDisposables());
                    }
                });
        // The subscription goes into the same getDisposables collection that is passed to each
        // JournalLogger call.
        RxHelper.add(it, getDisposables());
    }

    /**
     * 订单关闭
     *
     * @param spid  商品ID
     * @param djbh  单据编号
     */
    public void closeOrder(final String djbh, final String spid) {
        // spid must not be null: the JSON would carry the text null and both callbacks would throw
        // on spid.length(). An empty spid closes the whole order; a non-empty one closes a single
        // product line.
        checkView();
        if (getView() != null)
            getView().loading();
        String params = "{" +
                "\"type\":\"订单关闭\"" +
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
        Disposable it = OrderCaller.INSTANCE.getApi().closeOrder(encode)
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(final Object response) {
                        if (getView() != null) {
                            getView().stopLoad();
                            getView().showItemChanged(response);
                            // An empty spid journals "点击了确定关闭订单" (confirmed closing the order)
                            // with the bill number. Otherwise "点击了确定关闭品种" (confirmed closing the
                            // product line) is journaled with the bill number and product ID.
                            if (spid.length() == 0) {
                                new JournalLogger().logOrderManagementEdit("点击了确定关闭订单", "单据编号：" + djbh, true, getDisposables());
                            } else {
                                new JournalLogger().logOrderManagementEdit("点击了确定关闭品种", "单据编号：" + djbh + ",商品ID：" + spid, true, getDisposables());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        handleError(it);
                        if (spid.length() == 0) {
                            new JournalLogger().logOrderManagementEdit("点击了确定关闭订单", getErrorMsg(), false, getDisposables());
                        } else {
                            new JournalLogger().logOrderManagementEdit("点击了确定关闭品种", getErrorMsg(), false, getDisposables());
                        }
                    }
                });
        RxHelper.add(it, getDisposables());
    }

    /**
     * 明细
     *
     * @param djbh 单据编号
     */
    public void queryDetail(final String djbh) {
        checkView();
        if (getView() != null)
            getView().loading();
        // Same fields as querySummary except the type "检索明细", sent to the same queryOrder
        // endpoint.
        String params = "{" +
                "\"type\":\"检索明细\"" +
                ",\"djbh\":\"" + djbh + "\"" +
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
        Disposable it = OrderCaller.INSTANCE.getApi().queryOrder(encode)
                .compose(BaseResponseRx.INSTANCE.<Object>validateToMain()).subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(final Object response) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                            getView().showDetails(response);
                            new JournalLogger().logOrderManagementEdit("查看可关闭订单明细", "单据编号：" + djbh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logOrderManagementEdit("查看可关闭订单明细", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.add(it, getDisposables());
    }

    // 不经包装直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so it cannot fail and the original checked exception propagates
        // unchanged. T is inferred as RuntimeException at the call site, and the return type only
        // lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
