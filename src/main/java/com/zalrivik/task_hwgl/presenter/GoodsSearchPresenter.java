/*
 * Searches for goods for an HwglResultCallback view using six strings sent as tm, spmch, shpchd,
 * pzwh, pihao and jwh. The criteria are quoted into one JSON string and URL-encoded. The request
 * goes to the v2 handler when NetworkUtils.isConnected() is true and to selectGoods otherwise. The
 * validated result is passed to onResult, and every search, successful or failed, is written to
 * the journal.
 */
package com.zalrivik.task_hwgl.presenter;

import com.cysion.other.DisposableExt;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.NetworkUtils;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_hwgl.api.GoodsApiCaller;
import com.zalrivik.task_hwgl.ui.callback.HwglResultCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货物搜索
 */
public final class GoodsSearchPresenter extends BasePresenter<HwglResultCallback> {
    /**
     * 查找货物
     */
    public void searchGoods(final String tm, final String mc, final String cd, final String pw,
                            final String ph, final String hw) {
        // loading() is shown before the request starts. Both handlers call stopLoad(), so every
        // search ends its loading state as long as a view is still attached.
        checkView();
        HwglResultCallback view = getView();
        if (view != null) {
            view.loading();
        }
        Observable caller;
        try {
            // Both branches send an identical body. spid, pici and hwid are always empty strings,
            // so only the six parameters narrow the search. JSONObject.quote keeps quotes or
            // backslashes typed by the user inside their string values.
            if (NetworkUtils.isConnected()) {
                caller = GoodsApiCaller.instance.getApi().
                        queryHwgl(URLEncoder.encode("{" +
                                "\"type\":\"查找商品\",\"spid\":\"\"" +
                                ",\"tm\":" + JSONObject.quote(tm) +
                                ",\"spmch\":" + JSONObject.quote(mc) +
                                ",\"shpchd\":" + JSONObject.quote(cd) +
                                ",\"pzwh\":" + JSONObject.quote(pw) +
                                ",\"pihao\":" + JSONObject.quote(ph) +
                                ",\"jwh\":" + JSONObject.quote(hw) +
                                ",\"pici\":\"\"" +
                                ",\"hwid\":\"\"" +
                                "}", "UTF-8"));
            } else {
                caller = GoodsApiCaller.instance.getApi().
                        selectGoods(URLEncoder.encode("{" +
                                "\"type\":\"查找商品\",\"spid\":\"\"" +
                                ",\"tm\":" + JSONObject.quote(tm) +
                                ",\"spmch\":" + JSONObject.quote(mc) +
                                ",\"shpchd\":" + JSONObject.quote(cd) +
                                ",\"pzwh\":" + JSONObject.quote(pw) +
                                ",\"pihao\":" + JSONObject.quote(ph) +
                                ",\"jwh\":" + JSONObject.quote(hw) +
                                ",\"pici\":\"\"" +
                                ",\"hwid\":\"\"" +
                                "}", "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available, so this branch is not expected. The throw keyword lets
            // the compiler see caller as assigned afterwards.
            throw sneakyThrow(e);
        }
        final Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(final Object it) throws JSONException {
                        HwglResultCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                            // The raw validated Object is handed over unchanged, and any parsing
                            // is left to the view.
                            callback.onResult(it);
                            //日志记录
                            JournalLogger logger = new JournalLogger();
                            // The keywords are joined with no separator. For example, tm "690", mc
                            // "abc" and four empty strings give 搜索关键字：690abc, so the entry cannot
                            // show which field held which text.
                            logger.logLocationQuery("搜索了品种", "搜索关键字：" + tm + mc + cd + pw + ph + hw, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(final Throwable it) throws JSONException {
                        HwglResultCallback callback = getView();
                        if (callback != null) {
                            callback.stopLoad();
                        }
                        // The error handling and the failure log run even without an attached
                        // view. getErrorMsg() is read after handleError(it).
                        handleError(it);
                        //日志记录
                        JournalLogger logger = new JournalLogger();
                        logger.logLocationQuery("搜索了品种", getErrorMsg(), false, getDisposables());
                    }
                });
        // The subscription is added to the presenter's disposables, the collection that the
        // journal calls also receive.
        DisposableExt.addTo(disposable, getDisposables());
    }

    /**
     * 不声明地抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the checked exception is rethrown as is. The method
        // never returns normally.
        throw (T) thrown;
    }
}
