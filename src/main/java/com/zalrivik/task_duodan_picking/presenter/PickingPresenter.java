/*
 * Sends the basket check, basket placement and task submission requests and reports their results
 * to a JwhView. Each method keeps the same order: checkView, loading, build a JSON string,
 * URL-encode it as UTF-8 into the param header, pass the response through validateToMain, then
 * subscribe with one handler for the result and one for a Throwable. Every subscription is added
 * to getDisposables(), the same container handed to JournalLogger. Both handlers re-read getView()
 * and skip view calls when it is null.
 */
package com.zalrivik.task_duodan_picking.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_duodan_picking.api.TaskCaller;
import com.zalrivik.task_duodan_picking.ui.view.JwhView;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class PickingPresenter extends BasePresenter<JwhView> {

    /**
     * 校验篮子号
     */
    public final void checkBasket(final String lz, final int position) {
        // Sends only the basket code. position is not sent; it is handed back with lz to
        // showResult so the view can match the answer to its row. For example, lz "A01" puts the
        // pair "lanzi":"A01" in the JSON, which the encoder turns into %22lanzi%22%3A%22A01%22.
        // The try exists because URLEncoder.encode declares a checked exception; everything caught
        // is rethrown unchanged.
        try {
            checkView();
            JwhView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskCaller.instance.getApi()
                    .checkBasket(URLEncoder.encode("{\"type\":\"检查篮子编号\"," +
                            "\"lanzi\":\"" + lz + "\"" +
                            "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            JwhView current = getView();
                            if (current != null) {
                                current.stopLoad();
                                current.showResult(position, lz, it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            // On failure, stopLoad() runs first, then handleError receives the
                            // throwable, and the failure is logged as a query with getErrorMsg()
                            // and false.
                            JwhView current = getView();
                            if (current != null) {
                                current.stopLoad();
                            }
                            handleError(it);
                            new JournalLogger().logMultiOrderPickQuery("校验篮子号时出现错误", getErrorMsg(), false, getDisposables());
                        }
                    });
            // The subscription is collected in getDisposables() along with the presenter's other
            // subscriptions.
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 完成篮子放置
     */
    public final void bindBasket(final String lzbh1,
                                 final String lzbh2,
                                 final String lzbh3,
                                 final String lzbh4
    ) {
        // Sends the four basket codes in one placement request, together with values read from
        // UserPrefs: getUserId() fills both dzyid and dzycode, getDzyid() fills dzyid2, and
        // getDdjhdjbh() supplies the picking document number.
        try {
            checkView();
            JwhView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskCaller.instance.getApi()
                    .playBasket(URLEncoder.encode("{\"type\":\"篮子放置完成\"," +
                            "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"," +
                            "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                            "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                            "\"ddjhdjbh\":\"" + new UserPrefs().getDdjhdjbh() + "\"," +
                            "\"lzbh1\":\"" + lzbh1 + "\"," +
                            "\"lzbh2\":\"" + lzbh2 + "\"," +
                            "\"lzbh3\":\"" + lzbh3 + "\"," +
                            "\"lzbh4\":\"" + lzbh4 + "\"" +
                            "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            JwhView current = getView();
                            // The success log sits inside the null check, so it is written only
                            // while a view is attached; the error handler below logs whether or
                            // not a view exists.
                            if (current != null) {
                                current.stopLoad();
                                current.showSaveResult(it);
                                // With document D1 and baskets A, B, C and D, the detail reads
                                // 拣货单据编号：D1,篮子号：A,篮子号：B,篮子号：C,篮子号：D.
                                new JournalLogger().logMultiOrderPickEdit("点击了篮子放置完成"
                                        , "拣货单据编号：" + new UserPrefs().getDdjhdjbh() + ",篮子号：" + lzbh1 + ",篮子号：" + lzbh2 + ",篮子号：" + lzbh3 + ",篮子号：" + lzbh4
                                        , true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            JwhView current = getView();
                            if (current != null) {
                                current.stopLoad();
                            }
                            handleError(it);
                            new JournalLogger().logMultiOrderPickEdit("点击了篮子放置完成", getErrorMsg(), false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 完成系统分配的拣货单
     */
    public final void submitTask() {
        // Submits the current picking document from UserPrefs with the same three operator fields
        // as bindBasket but no basket codes. On success the response goes to showJwhList and a
        // success edit is logged with the document number.
        try {
            checkView();
            JwhView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskCaller.instance.getApi()
                    .submitTask(URLEncoder.encode("{\"type\":\"提交任务\"," +
                            "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"," +
                            "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                            "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                            "\"ddjhdjbh\":\"" + new UserPrefs().getDdjhdjbh() + "\"" +
                            "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.<Object>validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object it) throws JSONException {
                            JwhView current = getView();
                            if (current != null) {
                                current.stopLoad();
                                current.showJwhList(it);
                                new JournalLogger().logMultiOrderPickEdit("点击了提交任务"
                                        , "拣货单据编号：" + new UserPrefs().getDdjhdjbh()
                                        , true, getDisposables());

                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            JwhView current = getView();
                            if (current != null) {
                                current.stopLoad();
                            }
                            // handleError runs before getErrorMsg() is read for the log.
                            handleError(it);
                            new JournalLogger().logMultiOrderPickEdit("点击了提交任务"
                                    , getErrorMsg()
                                    , false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception (from URLEncoder) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time. In a call
        // written as throw sneakyThrow(x) inside a method with no throws clause, T is inferred as
        // RuntimeException, which lets a checked exception pass. The declared RuntimeException is
        // never returned; it only lets callers write throw.
        throw (T) thrown;
    }
}
