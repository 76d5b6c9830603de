/*
 * Sends replenishment requests to the AGV and putaway back end and reports each reply to an
 * attached IndexedStatusHandler. Every public method follows the same steps: it checks the view,
 * shows loading, builds a JSON string, calls one endpoint through AgvApiCaller, and subscribes
 * with a success consumer and an error consumer. Three endpoints are used. sendHandle takes a raw
 * JSON object for task generation and reporting, pickUp takes a JSON array plus the operator id
 * from UserPrefs, and robotUpload takes URL-encoded JSON whose fixed "type" string selects the
 * query. Results reach the view through onLoadedAt with an index that tells it which request
 * finished, and each subscription is kept in the presenter's disposables.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

import com.cysion.other.RxHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 补货P层
 */
public final class ReplenishPresenter extends BasePresenter<IndexedStatusHandler> {
    /**
     * 通知AGV生成任务
     * @param agvEntity AGV 数据源
     * @param wbCode
     * @param djbh 单据编号
     * @param dj_sn 单据SN
     * @param rwmb 任务目标
     * @param iskuaceng 是否跨层
     */
    public final void sendAgvNotify(AgvTaskRequest agvEntity,
                                    String wbCode,
                                    String djbh,
                                    String dj_sn,
                                    String rwmb,
                                    String iskuaceng) {
        // Generates a new AGV task with notifyTyp "0" and fresh reqCode/taskCode values. Shelf,
        // bin, jwh and returnPodStrategy come from agvEntity. The reply reaches the view as index
        // 2.
        checkView();
        IndexedStatusHandler view = this.getView();
        if (view != null) {
            view.loading();
        }

        // The JSON is joined by plain string concatenation, so a null argument or getter result is
        // written as the text null inside quotes. For example, a null wbCode gives
        // "wbCode":"null".
        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\","); //货架
        json.append("\"notifyTyp\":\"0\","); //0 表示生成任务，1上报agv任务
        // reqCode and taskCode each come from their own generateSerialNumber(2) call, so they are
        // produced separately. The report methods instead reuse the codes already stored on
        // agvEntity.
        json.append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",");
        json.append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",");

        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        json.append("\"jwh\":\"" + agvEntity.getJwh() + "\",");
        json.append("\"djbh\":\"" + djbh + "\","); //单据编号
        json.append("\"rwmb\":\"" + rwmb + "\","); //任务目标
        // The result is written as an unquoted JSON boolean. Only the exact string "是" gives true;
        // null, an empty string or any other text gives false.
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ","); //是否跨层
        json.append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":\"" + dj_sn + "\"}");
        // Once subscribed, a value that passes validateToMain goes to the first consumer, and any
        // error raised by the call or by that transformer goes to the second.
        Disposable disposable = AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString()).compose(
                BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                (Consumer<Object>) (new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        // The view is fetched again when the reply arrives, not captured earlier,
                        // because it may have been detached in the meantime. When getView returns
                        // null, the result is dropped and loading is not stopped.
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 2 tells the view that this reply belongs to task generation.
                            view.onLoadedAt(2, it);
                        }

                    }
                }), (Consumer<Throwable>) (new Consumer() {
                    // Shared error path: stop loading if a view is still attached, then pass the
                    // throwable to handleError from the base presenter.
                    public final void onError(Throwable it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }

                        ReplenishPresenter presenter = ReplenishPresenter.this;
                        presenter.handleError(it);
                    }

                    @Override
                    public void accept(Object value) throws JSONException {
                        // This anonymous Consumer is raw, so accept receives the throwable typed
                        // as Object and casts it back before delegating. The cast only holds
                        // because this consumer is subscribed in the error slot.
                        this.onError((Throwable) value);
                    }
                }));
        // The subscription is added to the presenter's disposables, so it is tracked together with
        // every other request made here.
        RxHelper.addTo(disposable, this.getDisposables());
    }
    /**
     * 通知AGV生成任务
     * @param agvEntity AGV 数据源
     * @param wbCode
     * @param jwh
     * @param djbh 单据编号
     * @param djsn 单据SN
     * @param rwmb 任务目标
     * @param iskuaceng 是否跨层
     */
    public final void sendAgvNotifyWithJwh(AgvTaskRequest agvEntity,
                                           String wbCode,
                                           String jwh,
                                           String djbh,
                                           String djsn,
                                           String rwmb,
                                           String iskuaceng) {
        // Builds the same payload as sendAgvNotify with three differences: notifyTyp is "1",
        // reqCode and taskCode are read from agvEntity, and jwh comes from the argument instead of
        // agvEntity. The reply is reported as index 3.
        checkView();
        IndexedStatusHandler view = this.getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\","); //货架
        json.append("\"notifyTyp\":\"1\","); //0 表示生成任务，1上报agv任务
        json.append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",");
        json.append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",");

        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        // The caller-supplied jwh replaces agvEntity.getJwh(), so the shelf position can differ
        // from the one on the entity.
        json.append("\"jwh\":\"" + jwh + "\",");
        json.append("\"rwmb\":\"" + rwmb + "\","); //任务目标
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ","); //是否跨层
        json.append("\"djbh\":\"" + djbh + "\","); //单据编号
        json.append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":\"" + djsn + "\"}");
        Disposable disposable = AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString()).compose(
                BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                (Consumer<Object>) (new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 3 keeps this reply apart from the index 2 reply of
                            // sendAgvNotify, although both use sendHandle.
                            view.onLoadedAt(3, it);
                        }

                    }
                }), (Consumer<Throwable>) (new Consumer() {
                    public final void onError(Throwable it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }

                        ReplenishPresenter presenter = ReplenishPresenter.this;
                        presenter.handleError(it);
                    }

                    @Override
                    public void accept(Object value) throws JSONException {
                        this.onError((Throwable) value);
                    }
                }));
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 保存任务
     * @param sjEntity 主表数据源
     * @param list 明细数据源集合
     * @param binds 绑定数据集合
     * @param fjtbh 分拣台编号
     */
    public final void saveReplenishTask(TaskRecord sjEntity,
                                  ArrayList<AgvTaskRequest> list,
                                  ArrayList<TaskPayload> binds,
                                  String fjtbh) {
        // Saves the replenishment task. The main record, its detail list and the bind payloads go
        // to pickUp as one JSON array, and the reply is reported as index 4.
        this.checkView();
        IndexedStatusHandler view = (IndexedStatusHandler)this.getView();
        if (view != null) {
            view.loading();
        }

        UserPrefs prefs = new UserPrefs();
        // The operator id is read from a new UserPrefs instance at call time and sent as a
        // separate pickUp argument, not inside the JSON.
        String dzyid = prefs.getDzyid();
        StringBuffer json = new StringBuffer("[");
        // The array starts with the JsonBuilder output for the main record and its details; false
        // and fjtbh are passed to it unchanged. Each bind's JSON is then appended in list order
        // with no separator added here.
        json.append(JsonBuilder.buildGoodsJson(sjEntity, list, false, fjtbh));
        for (TaskPayload bind : binds) {
            json.append(bind.getJson());
        }

        // 去掉末尾多余的分隔符
        if (list.size() > 0) {
            // Exactly one character is removed, and only when list is non-empty. With an empty
            // list nothing is removed, even if binds added text. Example: a buffer "[{a},{b}," has
            // length 9; delete(8, 9) leaves "[{a},{b}", and the next line closes it as
            // "[{a},{b}]".
            json.delete(json.length() - 1, json.length());
        }

        json.append("]");
        Disposable disposable = AgvApiCaller.INSTANCE.getApi().pickUp(json.toString(),dzyid).compose(
                BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                (Consumer<Object>) (new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 4 marks the reply to the save request.
                            view.onLoadedAt(4, it);
                        }

                    }
                }), (Consumer<Throwable>) (new Consumer() {
                    public final void onError(Throwable it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }

                        ReplenishPresenter presenter = ReplenishPresenter.this;
                        presenter.handleError(it);
                    }

                    @Override
                    public void accept(Object value) throws JSONException {
                        this.onError((Throwable) value);
                    }
                }));
        RxHelper.addTo(disposable, this.getDisposables());
    }


    /**
     * 获取补货上架任务
     * @param djbh 单据编号
     */
    public final void loadPutawayTask(String djbh) {
        // URLEncoder.encode with a charset name declares UnsupportedEncodingException. UTF-8 is a
        // charset every Java platform must support, so the catch only exists to satisfy the
        // compiler.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            // Asks for putaway tasks of document djbh. The JSON is form-encoded as UTF-8 before
            // robotUpload, so spaces become '+' and non-ASCII text becomes percent-escaped bytes.
            // jhdjbh and gzid are sent as empty strings.
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"读取AGV补货上架任务" + "\"," +
                                    "\"jhdjbh\":\"" + "" + "\"," +
                                    "\"djbh\":\"" + djbh + "\","+
                                    "\"gzid\":\"" + ""+ "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""+
                                    "}", "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // All read queries in this class (tasks, task details, shelf
                                // numbers, sorting stations) report as index 1. The view cannot
                                // tell them apart by index alone.
                                view.onLoadedAt(1, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow never returns normally. Writing throw here only tells the compiler that
            // this branch ends.
            throw sneakyThrow(e);
        }
    }


    /**
     * 获取补货上架任务明细
     * @param rwid 任务ID
     * @param gzt 分拣台编号
     */
    public final void loadPutawayDetail(String rwid, String gzt) {
        // Asks for the details of task rwid at sorting station gzt. It uses the same encoding and
        // index 1 reporting as loadPutawayTask, but sends rwid and fjtbh in place of djbh and
        // gzid.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"读取AGV补货上架任务明细" + "\"," +
                                    "\"jhdjbh\":\"" + "" + "\"," +
                                    "\"rwid\":\"" + rwid + "\","+
                                    "\"fjtbh\":\"" + gzt+ "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""+
                                    "}", "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(1, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取补货上架架位号
     * @param djbh 单据编号
     * @param jhdjbh
     * @param cx_type
     */
    public final void loadShelfNumber(String djbh, String jhdjbh, String cx_type) {
        // Asks for the putaway shelf number. Unlike loadShelfNumberSimple it also sends cx_type,
        // and all string arguments are placed into the JSON unescaped.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"获取补货上架架位号" + "\"," +
                                    "\"jhdjbh\":\"" + jhdjbh + "\"," +
                                    "\"djbh\":\"" + djbh + "\","+
                                    "\"cx_type\":\"" + cx_type+ "\"," +
                                    "\"gzid\":\"" + ""+ "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""+
                                    "}", "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(1, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取补货上架架位号
     * @param djbh 单据编号
     * @param jhdjbh
     */
    public final void loadShelfNumberSimple(String djbh, String jhdjbh) {
        // Sends the same shelf number query as loadShelfNumber but leaves out the cx_type key
        // entirely; it does not send it empty. The reply is still index 1.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"获取补货上架架位号" + "\"," +
                                    "\"jhdjbh\":\"" + jhdjbh + "\"," +
                                    "\"djbh\":\"" + djbh + "\","+
                                    "\"gzid\":\"" + ""+ "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""+
                                    "}", "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(1, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * 上报AGV补货任务
     * @param agvEntity AGV 数据源
     * @param wbCode
     * @param djbh 单据编号
     * @param djsn 单据SN
     * @param rwmb 任务目标
     * @param iskuaceng 是否跨层
     */
    public final void reportAgvTask(AgvTaskRequest agvEntity,
                                    String wbCode,
                                    String djbh,
                                    String djsn,
                                    String rwmb,
                                    String iskuaceng) {
        // Reports a task with notifyTyp "1", reusing agvEntity's reqCode, taskCode and jwh. Unlike
        // the other sendHandle payloads it leaves out returnPodStrategy, and the reply is reported
        // as index 6.
        checkView();
        IndexedStatusHandler view = this.getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\","); //货架
        json.append("\"notifyTyp\":\"1\","); //0 表示生成任务，1上报agv任务
        json.append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",");
        json.append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",");

        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        json.append("\"jwh\":\"" + agvEntity.getJwh() + "\",");
        json.append("\"rwmb\":\"" + rwmb + "\","); //任务目标
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ","); //是否跨层
        json.append("\"djbh\":\"" + djbh + "\","); //单据编号
        json.append("\"dj_sn\":\"" + djsn + "\"}");
        Disposable disposable = AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString()).compose(
                BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                (Consumer<Object>) (new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 6 marks the reply to this report.
                            view.onLoadedAt(6, it);
                        }

                    }
                }), (Consumer<Throwable>) (new Consumer() {
                    public final void onError(Throwable it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }

                        ReplenishPresenter presenter = ReplenishPresenter.this;
                        presenter.handleError(it);
                    }

                    @Override
                    public void accept(Object value) throws JSONException {
                        this.onError((Throwable) value);
                    }
                }));
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 上报AGV补货任务
     * @param agvEntity AGV 数据源
     * @param wbCode
     * @param jwh
     * @param djbh 单据编号
     * @param djsn 单据SN
     * @param rwmb 任务目标
     * @param iskuaceng 是否跨层
     */
    public final void reportAgvTaskWithJwh(AgvTaskRequest agvEntity,
                                    String wbCode,
                                    String jwh,
                                    String djbh,
                                    String djsn,
                                    String rwmb,
                                    String iskuaceng) {
        // Same payload as reportAgvTask except that jwh comes from the argument. Success is
        // reported as index 5, and failures go to the view's onFailed instead of handleError.
        checkView();
        IndexedStatusHandler view = this.getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\","); //货架
        json.append("\"notifyTyp\":\"1\","); //0 表示生成任务，1上报agv任务
        json.append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",");
        json.append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",");

        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        json.append("\"jwh\":\"" + jwh + "\",");
        json.append("\"rwmb\":\"" + rwmb + "\","); //任务目标
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ","); //是否跨层
        json.append("\"djbh\":\"" + djbh + "\","); //单据编号
        json.append("\"dj_sn\":\"" + djsn + "\"}");
        Disposable disposable = AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString()).compose(
                BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                (Consumer<Object>) (new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 5 is used for both the success and the failure callback of
                            // this request, so the view can pair them.
                            view.onLoadedAt(5, it);
                        }

                    }
                }), (Consumer<Throwable>) (new Consumer() {
                    // Unlike the other requests, this error path never calls handleError. The
                    // failure only reaches the view.
                    public final void onError(Throwable it) throws JSONException {
                        IndexedStatusHandler view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // The view is fetched again after stopping loading. The message comes from
                        // ErrorHandler.INSTANCE.handle(it).getErrorMsg() and is passed to onFailed
                        // with index 5; when no view is attached, the error is dropped.
                        view = ReplenishPresenter.this.getView();
                        if (view != null) {
                            view.onFailed(5, ErrorHandler.INSTANCE.handle(it).getErrorMsg());
                        }
                    }

                    @Override
                    public void accept(Object value) throws JSONException {
                        this.onError((Throwable) value);
                    }
                }));
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 取消补货上架任务
     * @param rwid 任务ID
     * @param fjtbh 分拣台编号
     */
    public final void cancelPutawayTask(String rwid, String fjtbh) {
        // Cancels putaway task rwid at sorting station fjtbh, sending only type, rwid, fjtbh and
        // the operator id. The reply is reported as index 7.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"取消补货上架任务" + "\"," +
                                    "\"rwid\":\"" + rwid + "\","+
                                    "\"fjtbh\":\"" + fjtbh+ "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""+
                                    "}", "UTF-8")
                    ).
                    compose(BaseResponseRx.INSTANCE.validateToMain()
                    ).subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // Index 7 marks the reply to the cancel request.
                                view.onLoadedAt(7, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取补货上架分拣台
     */
    public final void loadSortingStations() {
        // Asks for the putaway sorting stations with no caller input. Only the operator id carries
        // a value, and the reply is reported as index 1.
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null)
                view.loading();
            // The djbh and gzid pieces are written as one literal. After concatenation the encoded
            // text reads "djbh":"","gzid":"", followed by dzyid and an empty fjtbh.
            Disposable disposable = AgvApiCaller.INSTANCE.getApi().
                    robotUpload(URLEncoder.
                            encode("{"+
                                    "\"type\":" + "\"获取补货上架分拣台" + "\"," +
                                    "\"jhdjbh\":\"" + "" + "\","+
                                    "\"djbh\":\"" +  "\",\"gzid\":\"\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","+
                                    "\"fjtbh\":\"" + "" + "\""+
                                    "}", "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((Consumer<Object>) (new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(1, it);
                            }
                        }
                    }), (Consumer<Throwable>)(new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            IndexedStatusHandler view = getView();
                            if (view != null)
                                view.stopLoad();
                            handleError(it);
                        }

                        @Override
                        public void accept(Object value) throws JSONException {
                            this.onError((Throwable)value);
                        }
                    }));
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 将受检异常不加包装地抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is inferred at the call site as RuntimeException and the cast is erased at run
        // time, the checked exception is thrown unchanged without being wrapped. The declared
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
