/*
 * Presenter that turns user actions into task requests through AgvApiCaller and reports the
 * results to an attached IndexedStatusHandler view. Every public method follows the same order:
 * checkView, show loading if a view is attached, build a JSON string by hand, subscribe to the API
 * observable, and register the resulting Disposable with the presenter's shared collection. On
 * success, a callback stops loading and passes the raw response to onLoadedAt with a fixed integer
 * index that tells the view which request finished. On failure, it stops loading and either calls
 * handleError or reports onFailed with the same index. Three endpoints are used: send1Handle for
 * single task notifications, buyUpPurchase for a batched JSON array, and agvPurchaseV2 for
 * URL-encoded queries and cancellations selected by a type field.
 */
package com.zalrivik.task_agv.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.database.JsonBuilder;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.model.TaskPayload;
import com.zalrivik.task_agv.model.TaskRecord;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.cysion.other.RxHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Holds no fields of its own; the only shared state is the view and disposable collection reached
 * through the inherited getView and getDisposables. Several requests can therefore be in flight at
 * once, and the view tells their results apart only by the index passed to onLoadedAt or onFailed.
 */
public final class AgvTaskPresenter extends BasePresenter<IndexedStatusHandler> {
    /**
     * Sends a notifyTyp 0 body with fresh reqCode and taskCode values, each from its own
     * DateUtils.generateSerialNumber(2) call, whereas the notifyTyp 1 methods reuse the codes
     * already stored on agvEntity. Success reaches the view as index 2; failure goes to
     * handleError with no index.
     */
    public final void sendBinTaskRequest(AgvTaskRequest agvEntity, String wbCode, String djbh, String dj_sn, String rwmb, String iskuaceng) {
        checkView();
        // The view is read here only to show loading. The callbacks call getView again because the
        // view may have been detached by the time the response arrives, which is why every use is
        // null-checked.
        final IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }

        // Values are inserted verbatim between quotes, so callers must pass text that is already
        // valid inside a JSON string; a null argument appears as the word null inside quotes.
        // iskuaceng must be non-null because equals is called on it, and it becomes an unquoted
        // JSON boolean: 是 gives "iskuaceng":true and any other string, including an empty one,
        // gives false.
        StringBuffer json = new StringBuffer("").append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"0\",")
                .append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                .append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")

                .append("\"binCode\":\"" +  agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + (iskuaceng.equals("是")) + ",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy()+ "\",")
                .append("\"dj_sn\":\""+ dj_sn +"\"}");
        // The body goes out as a plain string, not URL-encoded, unlike the agvPurchaseV2 calls
        // further down.
        final Disposable subscription = AgvApiCaller.instance.getApi().send1Handle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    // If no view is attached when the response arrives, the response is silently
                    // dropped and loading is not stopped.
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                            d.onLoadedAt(2, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Only stopLoad is guarded by the null check; handleError runs whether or not
                    // a view is attached.
                    public final void accept(Throwable it) throws JSONException {
                        IndexedStatusHandler view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        // Registering the subscription in the presenter's disposable collection lets it be
        // disposed together with the presenter's other subscriptions.
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Same body shape as sendBinTaskRequest, but with notifyTyp 1, reqCode and taskCode taken from
     * agvEntity, and jwh taken from the parameter rather than from agvEntity. It differs from
     * notifyAgvTaskWithJwh only by also sending returnPodStrategy and by reporting on index 3.
     */
    public final void pickUp(AgvTaskRequest agvEntity, String wbCode, String jwh, String djbh, String djsn, String rwmb, String iskuaceng) {
        checkView();
        final IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("").append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")

                .append("\"binCode\":\"" +  agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + jwh + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + (iskuaceng.equals("是")) + ",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy()+ "\",")
                .append("\"dj_sn\":\""+ djsn +"\"}");
        final Disposable subscription = AgvApiCaller.instance.getApi().send1Handle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                            d.onLoadedAt(3, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failure is reported through onFailed with index 3 and the message produced
                    // by ErrorHandler, so the view can match it to this call. getView is read
                    // twice here, and each read is null-checked on its own.
                    public final void accept(Throwable it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                        }

                        IndexedStatusHandler view = getView();
                        if (view != null) {
                            view.onFailed(3, ErrorHandler.INSTANCE.handle(it).getErrorMsg());
                        }
                    }
                });
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Builds a JSON array from the buildGoodsJson output for sjEntity and list (called with false
     * and fjtbh), followed by each bind's getJson text. It posts the array with the user id from
     * UserPrefs to buyUpPurchase; success arrives as index 4.
     */
    public final void sendAgvTaskNotify(TaskRecord sjEntity,
                                        ArrayList<AgvTaskRequest> list,
                                        ArrayList<TaskPayload> binds,
                                        String fjtbh) {
        checkView();
        final IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }

        // A new UserPrefs is created on every call, and the id is read once before the request is
        // built.
        final String uid = new UserPrefs().getDzyid();
        StringBuffer json = new StringBuffer("[");
        json.append(JsonBuilder.buildGoodsJson(sjEntity, list, false, fjtbh));
        // Nothing is inserted between fragments, so any separator between array elements has to
        // come from the fragments themselves.
        for (TaskPayload bind : binds) json.append(bind.getJson());
        // When list is non-empty, the last character of the buffer is removed before the closing
        // bracket; for example "[" plus "{a}," becomes "[{a}" and then "[{a}]". The check looks
        // only at list, so with an empty list nothing is removed even if binds added text.
        if (list.size() > 0) json.delete(json.length() - 1, json.length());
        json.append("]");

        final Disposable subscription = AgvApiCaller.instance.getApi().buyUpPurchase(json.toString(), uid)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                            d.onLoadedAt(4, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable it) throws JSONException {
                        IndexedStatusHandler view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Sends a query to agvPurchaseV2 with a fixed type string, empty jhdjbh, djbh and gzid, the
     * user's dzyid, and the given fjtbh. Success uses index 1, the same index as
     * queryReplenishSortStation, so the view cannot tell the two replies apart by index alone.
     */
    public final void queryLandmarks(String fjtbh) {
        try {
            checkView();
            final IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }

            // The whole JSON text is URL-encoded as UTF-8: URLEncoder turns spaces into + and
            // non-ASCII characters, including the type string, into percent-escaped UTF-8 bytes.
            final Disposable subscription = AgvApiCaller.instance.getApi()
                    .agvPurchaseV2(URLEncoder.encode("{\"type\":\"获取地标\",\"jhdjbh\":\"\",\"djbh\":\"\",\"gzid\":\"\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"fjtbh\":\"" + fjtbh + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler d = getView();
                            if (d != null) {
                                d.stopLoad();
                                d.onLoadedAt(1, it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(subscription, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this branch is not expected to
            // run. sneakyThrow rethrows the checked exception unchanged, and the throw keyword
            // only tells the compiler that the method ends here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Works like queryLandmarks but with a different type string, with search placed in djbh and
     * dibiao placed in fjtbh; success uses index 8.
     */
    public final void queryLandmarkTask(String search, String dibiao) {
        try {
            checkView();
            final IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }

            final Disposable subscription = AgvApiCaller.instance.getApi()
                    .agvPurchaseV2(URLEncoder.encode("{\"type\":\"获取地标任务\",\"jhdjbh\":\"\",\"djbh\":\"" + search + "\",\"gzid\":\"\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"fjtbh\":\"" + dibiao + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler d = getView();
                            if (d != null) {
                                d.stopLoad();
                                d.onLoadedAt(8, it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(subscription, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // As in queryLandmarks, the encoding exception is rethrown unchecked and is not
            // expected to occur for UTF-8.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends a notifyTyp 1 body with reqCode, taskCode and jwh all taken from agvEntity and without
     * returnPodStrategy. Success and failure both use index 6, and failures go to onFailed rather
     * than handleError.
     */
    public final void notifyAgvTaskStatus(AgvTaskRequest agvEntity, String wbCode, String djbh, String djsn, String rwmb, String iskuaceng) {
        checkView();
        final IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("").append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")

                .append("\"binCode\":\"" +  agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + (iskuaceng.equals("是")) + ",")
                .append("\"dj_sn\":\""+ djsn +"\"}");

        // Uses the same send1Handle endpoint as sendBinTaskRequest and pickUp, so the view
        // distinguishes these replies only by the index.
        final Disposable subscription = AgvApiCaller.instance.getApi().send1Handle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                            d.onLoadedAt(6, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                        }

                        IndexedStatusHandler view = getView();
                        if (view != null) {
                            view.onFailed(6, ErrorHandler.INSTANCE.handle(it).getErrorMsg());
                        }
                    }
                });
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Same body as notifyAgvTaskStatus except that jwh comes from the parameter instead of
     * agvEntity; success and failure are reported on index 5.
     */
    public final void notifyAgvTaskWithJwh(AgvTaskRequest agvEntity, String wbCode, String jwh, String djbh,
                                           String djsn, String rwmb, String iskuaceng) {
        checkView();
        final IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("").append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")

                .append("\"binCode\":\"" +  agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + jwh + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + (iskuaceng.equals("是")) + ",")

                .append("\"dj_sn\":\""+ djsn +"\"}");

        final Disposable subscription = AgvApiCaller.instance.getApi().send1Handle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                            d.onLoadedAt(5, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    public final void accept(Throwable it) throws JSONException {
                        IndexedStatusHandler d = getView();
                        if (d != null) {
                            d.stopLoad();
                        }

                        IndexedStatusHandler view = getView();
                        if (view != null) {
                            // The failure index 5 matches the success index above, so the view can
                            // clear the state of this one request.
                            view.onFailed(5, ErrorHandler.INSTANCE.handle(it).getErrorMsg());
                        }
                    }
                });
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Sends a cancel request to agvPurchaseV2 whose JSON carries only type, rwid, fjtbh and dzyid,
     * without the empty jhdjbh, djbh and gzid keys the query methods add. Success uses index 7,
     * and errors go to handleError.
     */
    public final void cancelReplenishUpShelf(String rwid, String fjtbh) {
        try {
            checkView();
            final IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }

            final Disposable subscription = AgvApiCaller.instance.getApi()
                    .agvPurchaseV2(URLEncoder.encode("{\"type\":\"取消补货上架任务\",\"rwid\":\"" + rwid + "\",\"fjtbh\":\"" + fjtbh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler d = getView();
                            if (d != null) {
                                d.stopLoad();
                                d.onLoadedAt(7, it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(subscription, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // The UTF-8 encoding exception is not expected here either; it is rethrown unchecked
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    /**
     * Takes no input: fjtbh is sent as an empty string and dzyid comes from UserPrefs. Results
     * arrive on index 1, which queryLandmarks also uses, so the view has to know which of the two
     * it last called.
     */
    public final void queryReplenishSortStation() {
        try {
            checkView();
            final IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }

            final Disposable subscription = AgvApiCaller.instance.getApi()
                    .agvPurchaseV2(URLEncoder.encode("{\"type\":\"获取补货上架分拣台\",\"jhdjbh\":\"\",\"djbh\":\"\",\"gzid\":\"\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"fjtbh\":\"\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler d = getView();
                            if (d != null) {
                                d.stopLoad();
                                d.onLoadedAt(1, it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        public final void accept(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(subscription, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Same unchecked rethrow of the UTF-8 encoding exception as in the other encoded
            // queries.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it on the caller.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown
        // unchanged. At the call site T is inferred as RuntimeException, which is why callers need
        // no throws clause and the declared return value is never produced.
        throw (T) thrown;
    }
}
