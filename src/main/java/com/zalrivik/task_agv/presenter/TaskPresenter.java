/*
 * Presenter that sends AGV task requests and shelf-related queries to remote endpoints and reports
 * each outcome to an IndexedStatusHandler view. Every public method follows the same path. It
 * fetches the view and shows loading, then builds a JSON string by concatenation and calls one
 * endpoint of AgvApiCaller's api. It then subscribes with one consumer for success and one for
 * errors. The success consumer stops loading and passes the result to onLoadedAt with a fixed
 * index that tells the view which request answered. Each subscription is collected in the
 * presenter's disposables.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONException;

/**
 * Public methods share no fields and do not wait for each other, so several requests can be in
 * flight at once. Whichever finishes first calls stopLoad while the others are still pending.
 */
public final class TaskPresenter extends BasePresenter<IndexedStatusHandler> {
    /**
     * Starts an AGV task with notifyTyp "0". reqCode and taskCode are produced by two separate
     * DateUtils.generateSerialNumber(2) calls instead of being read from agvEntity. HuoJia,
     * binCode, jwh and returnPodStrategy come from agvEntity; the other fields come from the
     * arguments. Success reaches the view as index 2, and failure goes to handleError instead of
     * onFailed.
     */
    public final void submitAgvTask(AgvTaskRequest agvEntity,
                                    String wbCode,
                                    String djbh,
                                    String dj_sn,
                                    String rwmb,
                                    String iskuaceng) {
        Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
        Intrinsics.checkParameterIsNotNull(wbCode, "wbCode");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
        Intrinsics.checkParameterIsNotNull(rwmb, "rwmb");
        Intrinsics.checkParameterIsNotNull(iskuaceng, "iskuaceng");

        // Loading is shown before the request body is built. Every later outcome calls stopLoad on
        // whatever view is attached at that moment, so a view that detaches mid-request never
        // receives stopLoad.
        this.checkView();
        IndexedStatusHandler loadingView = this.getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        // Field values are inserted between the quotes verbatim, with no escaping. iskuaceng is
        // written as an unquoted JSON boolean, true only when the argument equals "是" exactly. For
        // example, "是" gives "iskuaceng":true, and any other text gives "iskuaceng":false.
        StringBuffer json = (new StringBuffer("")).append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",").append("\"notifyTyp\":\"0\",").append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",").append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",").append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",").append("\"wbCode\":\"" + wbCode + "\",").append("\"jwh\":\"" + agvEntity.getJwh() + "\",").append("\"djbh\":\"" + djbh + "\",").append("\"rwmb\":\"" + rwmb + "\",").append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",").append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",").append("\"dj_sn\":\"" + dj_sn + "\"}");

        // sj_getAgv2 receives the JSON text as built. The jqr_sj2 methods below URL-encode their
        // payloads first.
        Disposable disposable = AgvApiCaller.instance.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                // When no view is attached, the result is dropped and nothing else happens.
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Index 2 identifies this request to the view; it must stay distinct from the
                    // other methods' indices except where they share one on purpose.
                    view.onLoadedAt(2, it);
                }

            }
        }), (Consumer) (new Consumer() {
            // Loading is stopped first, then the throwable goes to the inherited handleError, so
            // the view is not told which request failed.
            public final void onError(Throwable it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                TaskPresenter presenter = TaskPresenter.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                presenter.handleError(it);
            }

            @Override
            public void accept(Object value) throws JSONException {
                // The subscribe call hands errors to this consumer's accept, which casts the value
                // to Throwable and forwards it. Only throwables may therefore reach this consumer.
                onError((Throwable) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.sj_getAgv2… error(it)\n            })");
        // Adding the disposable to the presenter's collection keeps a handle on the in-flight
        // subscription. Without it, nothing in this class holds a reference to the request after
        // the method returns.
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    /**
     * Sends notifyTyp "1" and reuses agvEntity's reqCode and taskCode instead of generating new
     * ones. jwh comes from the argument instead of agvEntity. Results and failures both use index
     * 3.
     */
    public final void submitAgvTaskWithJwh(AgvTaskRequest agvEntity,
                                           String wbCode,
                                           String jwh,
                                           String djbh,
                                           String djsn,
                                           String rwmb,
                                           String iskuaceng) {
        Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
        Intrinsics.checkParameterIsNotNull(wbCode, "wbCode");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(rwmb, "rwmb");
        Intrinsics.checkParameterIsNotNull(iskuaceng, "iskuaceng");

        this.checkView();
        IndexedStatusHandler loadingView = this.getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        // Keys and their order match submitAgvTask. Only notifyTyp, the two codes and the source
        // of jwh differ.
        StringBuffer json = ((new StringBuffer("")).append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")).append("\"notifyTyp\":\"1\",").append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",").append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",").append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",").append("\"wbCode\":\"" + wbCode + "\",").append("\"jwh\":\"" + jwh + "\",").append("\"djbh\":\"" + djbh + "\",").append("\"rwmb\":\"" + rwmb + "\",").append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",").append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",").append("\"dj_sn\":\"" + djsn + "\"}");

        Disposable disposable = AgvApiCaller.instance.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Index 3 pairs with the onFailed index below, so the view receives one of the
                    // two calls with the same index.
                    view.onLoadedAt(3, it);
                }

            }
        }), (Consumer) (new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                // The view is fetched again after stopLoad, and the failure is reported through
                // onFailed with index 3. It carries the message from ErrorHandler.handle, not
                // through handleError.
                IndexedStatusHandler errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    errorView.onFailed(3, handler.handle(it).getErrorMsg());
                }

            }

            @Override
            public void accept(Object value) throws JSONException {
                onError((Throwable) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.sj_getAgv2….errorMsg)\n            })");
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    /**
     * Saves a batch as one JSON array sent to sj_save2 together with the stored dzyid. The array
     * holds the JsonBuilder.buildGoodsJson text for sjEntity and list, followed by each
     * TaskPayload's getJson text in binds order. Success is index 4; failure goes to handleError.
     */
    public final void saveSjTask(TaskRecord sjEntity,
                                 ArrayList<AgvTaskRequest> list,
                                 ArrayList<TaskPayload> binds,
                                 String fjtbh) {
        Intrinsics.checkParameterIsNotNull(sjEntity, "sjEntity");
        Intrinsics.checkParameterIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(binds, "binds");
        Intrinsics.checkParameterIsNotNull(fjtbh, "fjtbh");

        this.checkView();
        IndexedStatusHandler loadingView = this.getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        // dzyid is read from a new UserPrefs on every call and not kept in the presenter.
        String dzyid = (new UserPrefs()).getDzyid();
        StringBuffer json = new StringBuffer("[");
        // The goods text is appended right after the opening bracket, ahead of every bind payload.
        json.append(JsonBuilder.buildGoodsJson(sjEntity, list, false, fjtbh));
        Iterator<TaskPayload> iterator = binds.iterator();

        // No separator is added between pieces here. Any commas in the result come only from the
        // appended texts themselves.
        while (iterator.hasNext()) {
            TaskPayload payload = iterator.next();
            json.append(payload.getJson());
        }

        // Removes the last character of the buffer, whatever it is, only when list is non-empty;
        // binds is not checked. With two list items and one bind, the buffer loses its final
        // character before "]" is appended. With an empty list, nothing is trimmed even if binds
        // added text.
        if (list.size() > 0) {
            json.delete(json.length() - 1, json.length());
        }

        json.append("]");

        // Both the JSON array and dzyid are passed as they are, without URL encoding.
        Disposable disposable = AgvApiCaller.instance.getApi().pickUp1(json.toString(), dzyid).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Index 4 tells the view that the save request answered.
                    view.onLoadedAt(4, it);
                }

            }
        }), (Consumer) (new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                TaskPresenter presenter = TaskPresenter.this;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                presenter.handleError(it);
            }

            @Override
            public void accept(Object value) throws JSONException {
                onError((Throwable) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.sj_save2(j… error(it)\n            })");
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    /**
     * Queries jqr_sj2 with type "获取地标", the stored dzyid and fjtbh, sending jhdjbh, djbh and gzid
     * as empty strings. The result arrives as index 1, the same index loadRestockSortingStations
     * uses, so the view cannot tell those two results apart by index alone.
     */
    public final void loadMarkerPoints(String fjtbh) {
        // The try block exists because URLEncoder.encode declares the checked
        // UnsupportedEncodingException. The catch passes any throwable, unchecked ones included,
        // to sneakyThrow, so the method needs no throws clause.
        try {
            Intrinsics.checkParameterIsNotNull(fjtbh, "fjtbh");

            this.checkView();
            IndexedStatusHandler loadingView = this.getView();
            if (loadingView != null) {
                loadingView.loading();
            }

            // The whole JSON text is URL-encoded as UTF-8 before the call. Braces, quotes and
            // non-ASCII characters become percent escapes, for example a quote becomes %22, and a
            // space becomes a plus sign.
            Disposable disposable = AgvApiCaller.instance.getApi().robotUploadV2(URLEncoder.encode("{\"type\":\"获取地标\",\"jhdjbh\":\"\",\"djbh\":\"\",\"gzid\":\"\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"fjtbh\":\"" + fjtbh + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
                public final void accept(Object it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Index 1 is shared with loadRestockSortingStations.
                        view.onLoadedAt(1, it);
                    }

                }
            }), (Consumer) (new Consumer() {
                public final void onError(Throwable it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    TaskPresenter presenter = TaskPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                }

                @Override
                public void accept(Object value) throws JSONException {
                    onError((Throwable) value);
                }
            }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.jqr_sj2(\n … error(it)\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            // Rethrows the original throwable unchanged; the throw keyword only tells the compiler
            // this branch ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same request shape as loadMarkerPoints, but with type "获取地标任务". search is sent as djbh and
     * dibiao is sent as fjtbh. Success is index 8; failure goes to handleError.
     */
    public final void searchMarkerTasks(String search,
                                        String dibiao) {
        try {
            Intrinsics.checkParameterIsNotNull(search, "search");
            Intrinsics.checkParameterIsNotNull(dibiao, "dibiao");

            this.checkView();
            IndexedStatusHandler loadingView = this.getView();
            if (loadingView != null) {
                loadingView.loading();
            }

            // djbh carries the search text and fjtbh carries dibiao. Both sit inside the encoded
            // JSON, so their characters are escaped along with it.
            Disposable disposable = AgvApiCaller.instance.getApi().robotUploadV2(URLEncoder.encode("{\"type\":\"获取地标任务\",\"jhdjbh\":\"\",\"djbh\":\"" + search + "\",\"gzid\":\"\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"fjtbh\":\"" + dibiao + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
                public final void accept(Object it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Index 8 is used by no other method here.
                        view.onLoadedAt(8, it);
                    }

                }
            }), (Consumer) (new Consumer() {
                public final void onError(Throwable it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    TaskPresenter presenter = TaskPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                }

                @Override
                public void accept(Object value) throws JSONException {
                    onError((Throwable) value);
                }
            }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.jqr_sj2(\n … error(it)\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Body matches submitAgvTaskWithJwh, except that jwh comes from agvEntity and
     * returnPodStrategy is left out. Results and failures use index 6.
     */
    public final void reportAgvTaskStatus(AgvTaskRequest agvEntity,
                                          String wbCode,
                                          String djbh,
                                          String djsn,
                                          String rwmb,
                                          String iskuaceng) {
        Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
        Intrinsics.checkParameterIsNotNull(wbCode, "wbCode");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(rwmb, "rwmb");
        Intrinsics.checkParameterIsNotNull(iskuaceng, "iskuaceng");

        this.checkView();
        IndexedStatusHandler loadingView = this.getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        // Without a returnPodStrategy key, iskuaceng is followed directly by dj_sn, the closing
        // key. notifyTyp is "1" and the codes come from agvEntity.
        StringBuffer json = (new StringBuffer("")).append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",").append("\"notifyTyp\":\"1\",").append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",").append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",").append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",").append("\"wbCode\":\"" + wbCode + "\",").append("\"jwh\":\"" + agvEntity.getJwh() + "\",").append("\"djbh\":\"" + djbh + "\",").append("\"rwmb\":\"" + rwmb + "\",").append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",").append("\"dj_sn\":\"" + djsn + "\"}");

        Disposable disposable = AgvApiCaller.instance.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Index 6 pairs with the onFailed index below.
                    view.onLoadedAt(6, it);
                }

            }
        }), (Consumer) (new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                IndexedStatusHandler errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Failure is reported with index 6 and ErrorHandler's message instead of going
                    // to handleError.
                    errorView.onFailed(6, handler.handle(it).getErrorMsg());
                }

            }

            @Override
            public void accept(Object value) throws JSONException {
                onError((Throwable) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.sj_getAgv2….errorMsg)\n            })");
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    /**
     * Uses jwh from the argument together with the reportAgvTaskStatus body, which has no
     * returnPodStrategy key. Results and failures use index 5.
     */
    public final void reportAgvTaskStatusWithJwh(AgvTaskRequest agvEntity,
                                                 String wbCode,
                                                 String jwh,
                                                 String djbh,
                                                 String djsn,
                                                 String rwmb,
                                                 String iskuaceng) {
        Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
        Intrinsics.checkParameterIsNotNull(wbCode, "wbCode");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(rwmb, "rwmb");
        Intrinsics.checkParameterIsNotNull(iskuaceng, "iskuaceng");

        this.checkView();
        IndexedStatusHandler loadingView = this.getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        // Same keys as reportAgvTaskStatus; the only difference is that jwh comes from the
        // argument instead of agvEntity.
        StringBuffer json = ((new StringBuffer("")).append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")).append("\"notifyTyp\":\"1\",").append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",").append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",").append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",").append("\"wbCode\":\"" + wbCode + "\",").append("\"jwh\":\"" + jwh + "\",").append("\"djbh\":\"" + djbh + "\",").append("\"rwmb\":\"" + rwmb + "\",").append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",").append("\"dj_sn\":\"" + djsn + "\"}");

        Disposable disposable = AgvApiCaller.instance.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
            public final void accept(Object it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Index 5 pairs with the onFailed index below.
                    view.onLoadedAt(5, it);
                }

            }
        }), (Consumer) (new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                IndexedStatusHandler view = TaskPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                }

                IndexedStatusHandler errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // Failure is reported with index 5 and ErrorHandler's message.
                    errorView.onFailed(5, handler.handle(it).getErrorMsg());
                }

            }

            @Override
            public void accept(Object value) throws JSONException {
                onError((Throwable) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.sj_getAgv2….errorMsg)\n            })");
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    /**
     * Sends type "取消补货上架任务" through jqr_sj2 with only rwid, fjtbh and dzyid. Unlike the other
     * jqr_sj2 requests, there are no jhdjbh, djbh or gzid keys. Success is index 7; failure goes
     * to handleError.
     */
    public final void cancelRestockShelfTask(String rwid,
                                             String fjtbh) {
        try {
            Intrinsics.checkParameterIsNotNull(rwid, "rwid");
            Intrinsics.checkParameterIsNotNull(fjtbh, "fjtbh");

            this.checkView();
            IndexedStatusHandler loadingView = this.getView();
            if (loadingView != null) {
                loadingView.loading();
            }

            // Key order here is type, rwid, fjtbh, dzyid, unlike the other jqr_sj2 bodies, which
            // place dzyid before fjtbh.
            Disposable disposable = AgvApiCaller.instance.getApi().robotUploadV2(URLEncoder.encode("{\"type\":\"取消补货上架任务\",\"rwid\":\"" + rwid + "\",\"fjtbh\":\"" + fjtbh + "\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
                public final void accept(Object it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Index 7 is used by no other method here.
                        view.onLoadedAt(7, it);
                    }

                }
            }), (Consumer) (new Consumer() {
                public final void onError(Throwable it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    TaskPresenter presenter = TaskPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                }

                @Override
                public void accept(Object value) throws JSONException {
                    onError((Throwable) value);
                }
            }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.jqr_sj2(\n …error(it)\n\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes no arguments: fjtbh is sent empty, and only the stored dzyid changes between calls.
     * Success reaches the view as index 1, shared with loadMarkerPoints; failure goes to
     * handleError.
     */
    public final void loadRestockSortingStations() {
        try {
            this.checkView();
            IndexedStatusHandler loadingView = this.getView();
            if (loadingView != null) {
                loadingView.loading();
            }

            // Same encoded request shape as loadMarkerPoints, but with type "获取补货上架分拣台".
            Disposable disposable = AgvApiCaller.instance.getApi().robotUploadV2(URLEncoder.encode("{\"type\":\"获取补货上架分拣台\",\"jhdjbh\":\"\",\"djbh\":\"\",\"gzid\":\"\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"fjtbh\":\"\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) (new Consumer() {
                public final void accept(Object it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Index 1 is shared with loadMarkerPoints, so a view that issues both
                        // requests needs another way to tell the results apart.
                        view.onLoadedAt(1, it);
                    }

                }
            }), (Consumer) (new Consumer() {
                public final void onError(Throwable it) throws JSONException {
                    IndexedStatusHandler view = TaskPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    TaskPresenter presenter = TaskPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    presenter.handleError(it);
                }

                @Override
                public void accept(Object value) throws JSONException {
                    onError((Throwable) value);
                }
            }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.jqr_sj2(\n … error(it)\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so it throws no ClassCastException and the
        // original throwable propagates as is. The RuntimeException return type is never produced;
        // it only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
