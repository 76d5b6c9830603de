/*
 * Builds request bodies for AGV shelving, lifting, task look-ups, cancellation and sorting-station
 * queries, sends them through the AgvApiCaller API and reports each reply to the attached
 * IndexedStatusHandler view. Every public method runs the same order: null-check the arguments,
 * call checkViewAttached, show loading, build the body by string concatenation, subscribe, then
 * register the Disposable with the presenter's disposables. On success loading always stops and
 * the reply goes to onLoadedAt with an integer that tells the view which request answered.
 * Failures go to handleError, to onLoadedAt with that same integer, or to onFailed, depending on
 * the method. Look-up requests send URL-encoded JSON with a type field, while AGV command bodies
 * go to sendHandle as raw JSON text.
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * AGV上架请求类
 */
public final class AgvTaskPresenter4 extends BasePresenter<IndexedStatusHandler> {

    /**
     * AGV上架发送请求
     */
    public final void requestAgvTask(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String djbh, @NotNull String djsn, @NotNull String rwmb, @NotNull String iskuaceng) {
        // The Intrinsics checks throw at once on a null argument, before the view is touched or
        // any request starts, so a bad call fails on the caller's thread and never reaches the
        // error consumers below.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(djsn, "djsn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        // checkViewAttached runs before getView is read. The null test that follows still guards
        // loading(), so with no view present the method simply skips the loading indicator and
        // carries on to send the request.
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }

        // The body starts empty and is filled by chained appends. notifyTyp is 1, and reqCode and
        // taskCode come from agvEntity, so calling this twice with the same entity sends the same
        // codes both times. jwh is read from agvEntity here, not passed in.
        StringBuffer json = new StringBuffer("");
        // iskuaceng is written as a bare JSON boolean, not a quoted string. Only an exact match
        // with 是 gives true; any other text, including an empty string, gives false. The key is
        // spelled iskuaceng in lower case here. JSON keys are case-sensitive, so it is a different
        // field from the isKuaCeng sent by the lift and jwh requests.
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"" + djsn + "\"}");
        // sendHandle receives the JSON text as it was built, without the URL encoding that the
        // robotPurchaseUpload and robotStockIn calls further down apply to their bodies.
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    // The view may have gone while the request was in flight. When getView returns
                    // null the reply is dropped with no other effect. Otherwise loading stops and
                    // index 6 tells the view that this shelving request answered; no other method
                    // here uses 6.
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // checkNotNullExpressionValue throws if the emitted reply is null, so
                            // the view never receives a null result through onLoadedAt.
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            view.onLoadedAt(6, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                // On failure, loading stops only if a view is still attached, but handleError runs
                // in either case. The error is therefore still processed after the view has
                // detached.
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                }
                AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                presenter.handleError(error);
            }
        }));
        // The Disposable is passed, together with getDisposables, to RxHelper.bind. This keeps the
        // subscription with the presenter's other subscriptions instead of dropping it, so it can
        // be disposed along with them.
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * 发送AGV提升请求
     */
    public final void requestAgvLiftTask(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String djbh, @NotNull String dj_sn, @NotNull String rwmb, @NotNull String iskuaceng, @NotNull String liftStatus) {
        // The lift request takes the same arguments as requestAgvTask plus liftStatus. All seven
        // are checked before anything else runs.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(dj_sn, "dj_sn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        Intrinsics.checkNotNullParameter(liftStatus, "liftStatus");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }

        // notifyTyp is 0 here. reqCode and taskCode each come from a separate
        // DateUtils.generateSerialNumber(2) call, so every send carries newly generated codes
        // rather than the ones stored in agvEntity. liftStatus is sent as a quoted string, and the
        // flag uses the key isKuaCeng.
        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"0\",")
                .append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                .append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"liftStatus\":\"" + liftStatus + "\",")
                .append("\"isKuaCeng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"" + dj_sn + "\"}");
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            // Index 2 is shared with resendAgvLiftTask, which builds the same
                            // body, so the view handles replies to either method the same way.
                            view.onLoadedAt(2, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                // Failures here go through handleError just as in requestAgvTask. Loading stops
                // only when a view is still attached.
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                }
                AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                presenter.handleError(error);
            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * AGV上架发送请求（使用传入的jwh）
     *
     * @param agvEntity  对接AGV的请求参数
     * @param iskuaceng  是否跨层
     * @param djbh       单据编号
     * @param liftStatus 提升状态
     */
    public final void requestAgvJwhTask(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String jwh, @NotNull String djbh, @NotNull String djsn, @NotNull String rwmb, @NotNull String iskuaceng, @NotNull String liftStatus) {
        // Unlike the other AGV requests, this one receives jwh as an argument, and all eight
        // arguments are null-checked.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(jwh, "jwh");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(djsn, "djsn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        Intrinsics.checkNotNullParameter(liftStatus, "liftStatus");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }
        // The body uses notifyTyp 1 and takes reqCode and taskCode from agvEntity. jwh comes from
        // the jwh argument instead of agvEntity.getJwh(). It also adds liftStatus and uses the
        // isKuaCeng key, so it differs from requestAgvTask in both field set and key spelling.
        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + jwh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"isKuaCeng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"liftStatus\":\"" + liftStatus + "\",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"" + djsn + "\"}");
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            // Index 3 is shared with resendAgvJwhTask.
                            view.onLoadedAt(3, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                // On failure the Throwable itself goes to onLoadedAt with the same index 3 as a
                // success, and handleError is not called. The view must check the type of the
                // second argument to tell an error from a reply. If no view is attached, the
                // failure is not reported anywhere.
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    view.onLoadedAt(3, error);
                }
            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * 提交上架数据
     */
    public final void saveSjTaskBinds(@NotNull TaskRecord sjEntity, @NotNull final ArrayList<AgvTaskRequest> list, @NotNull final ArrayList<TaskPayload> binds, @NotNull String fjtbh) {
        // The saved data is sent to buyUp, not sendHandle, and dzyid travels as a separate
        // argument instead of inside the JSON.
        Intrinsics.checkNotNullParameter(sjEntity, "sjEntity");
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(binds, "binds");
        Intrinsics.checkNotNullParameter(fjtbh, "fjtbh");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }
        // dzyid is read from a fresh UserPrefs at the moment of the call, so a change in stored
        // preferences affects the next save, not one already in flight.
        String dzyid = new UserPrefs().getDzyid();

        // The JSON array is assembled as text. It starts with an opening bracket, then the goods
        // text from JsonBuilder.buildGoodsJson (built with its flag false), then each
        // TaskPayload's getJson text in the order of binds.
        StringBuffer json = new StringBuffer("[");
        json.append(JsonBuilder.buildGoodsJson(sjEntity, list, false, fjtbh));
        for (TaskPayload item : binds) {
            json.append(item.getJson());
        }
        // Exactly one character is removed from the end, and only when list is non-empty; the size
        // of binds has no effect on this step. For example, an assembled "[A,B," with a non-empty
        // list becomes "[A,B" and then "[A,B]". With an empty list nothing is removed.
        if (list.size() > 0) {
            json.delete(json.length() - 1, json.length());
        }
        json.append("]");

        Disposable d = (AgvApiCaller.INSTANCE.getApi()
                .buyUp(json.toString(), dzyid)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            // Index 4 is used only by this save request.
                            view.onLoadedAt(4, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    // Failure handling matches the other saving and shelving calls: loading stops
                    // if a view exists, then handleError receives the Throwable.
                    view.stopLoad();
                }
                AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                presenter.handleError(error);
            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * 读取AGV上架任务
     */
    public final void loadUpshelfTask(@NotNull String djbh) {
        // The try exists only for the checked UnsupportedEncodingException declared by
        // URLEncoder.encode. The catch rethrows it unchecked through sneakyThrow, so this method
        // needs no throws clause. It also wraps the null check, which is unaffected because that
        // check throws an unchecked exception.
        try {
            Intrinsics.checkNotNullParameter(djbh, "djbh");
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }
            // The JSON with type 读取AGV上架任务 is URL-encoded as UTF-8 form data (spaces become plus
            // signs, non-ASCII becomes percent escapes) before robotPurchaseUpload receives it.
            // jhdjbh and gzid are sent as empty strings, and dzyid is read from UserPrefs at call
            // time.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotPurchaseUpload((java.net.URLEncoder.encode(
                            "{\"type\":\"读取AGV上架任务\"," +
                                    "\"jhdjbh\":\"\"," +
                                    "\"djbh\":\"" + djbh + "\"," +
                                    "\"gzid\":\"\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // Index 1 is also used by loadUpshelfDetail, loadShelfPosition,
                                // loadSortingStation and loadWholeStockLiftStatus. The index alone
                                // does not tell the view which of these answered, so the view must
                                // track which request it issued.
                                view.onLoadedAt(1, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Writing throw before sneakyThrow lets the compiler see that the catch block ends
            // here. sneakyThrow itself never returns normally.
            throw sneakyThrow(e);
        }
    }

    /**
     * 读AGV上架任务明细
     *
     * @param rwid  任务id
     * @param fjtbh 分拣台编号
     */
    public final void loadUpshelfDetail(@NotNull String rwid, @NotNull String fjtbh) {
        // Same structure as loadUpshelfTask. The try again covers only the encoder's checked
        // exception.
        try {
            Intrinsics.checkNotNullParameter(rwid, "rwid");
            Intrinsics.checkNotNullParameter(fjtbh, "fjtbh");
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }
            // Type 读取AGV上架任务明细 is keyed by rwid and fjtbh instead of djbh. jhdjbh is sent empty
            // and there is no gzid field.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotPurchaseUpload((java.net.URLEncoder.encode(
                            "{\"type\":\"读取AGV上架任务明细\"," +
                                    "\"jhdjbh\":\"\"," +
                                    "\"rwid\":\"" + rwid + "\"," +
                                    "\"fjtbh\":\"" + fjtbh + "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // The reply also arrives under the shared index 1, so the view
                                // must know it asked for detail rows.
                                view.onLoadedAt(1, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 发送AGV提升任务
     */
    public final void resendAgvLiftTask(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String djbh, @NotNull String dj_sn, @NotNull String rwmb, @NotNull String iskuaceng, @NotNull String liftStatus) {
        // Takes exactly the arguments of requestAgvLiftTask and checks them in the same order.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(dj_sn, "dj_sn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        Intrinsics.checkNotNullParameter(liftStatus, "liftStatus");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }

        // The body matches the one requestAgvLiftTask builds, field for field, including new
        // serial numbers on every call. The extra braces only form a nested block and change
        // neither scope nor output.
        StringBuffer json = new StringBuffer("");
        {
            json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                    .append("\"notifyTyp\":\"0\",")
                    .append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                    .append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                    .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                    .append("\"wbCode\":\"" + wbCode + "\",")
                    .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                    .append("\"djbh\":\"" + djbh + "\",")
                    .append("\"rwmb\":\"" + rwmb + "\",")
                    .append("\"liftStatus\":\"" + liftStatus + "\",")
                    .append("\"isKuaCeng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                    .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                    .append("\"dj_sn\":\"" + dj_sn + "\"}");
        }
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            // Index 2 is the same as in requestAgvLiftTask, so the view cannot
                            // tell a resend reply from a first send by index.
                            view.onLoadedAt(2, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                }
                AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                presenter.handleError(error);
            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * AGV上架发送请求（使用传入的jwh）
     */
    public final void resendAgvJwhTask(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String jwh, @NotNull String djbh, @NotNull String djsn, @NotNull String rwmb, @NotNull String iskuaceng, @NotNull String liftStatus) {
        // Takes exactly the arguments of requestAgvJwhTask.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(jwh, "jwh");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(djsn, "djsn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        Intrinsics.checkNotNullParameter(liftStatus, "liftStatus");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }
        // The body is the same as in requestAgvJwhTask. reqCode and taskCode come from agvEntity,
        // so a resend carries the same codes as the earlier send unless the caller changed the
        // entity.
        StringBuffer json = new StringBuffer("");
        {
            json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                    .append("\"notifyTyp\":\"1\",")
                    .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                    .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
                    .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                    .append("\"wbCode\":\"" + wbCode + "\",")
                    .append("\"jwh\":\"" + jwh + "\",")
                    .append("\"rwmb\":\"" + rwmb + "\",")
                    .append("\"isKuaCeng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                    .append("\"djbh\":\"" + djbh + "\",")
                    .append("\"liftStatus\":\"" + liftStatus + "\",")
                    .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                    .append("\"dj_sn\":\"" + djsn + "\"}");
        }
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            view.onLoadedAt(3, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                // As in requestAgvJwhTask, a failure is delivered as onLoadedAt(3, error) without
                // handleError, and it is lost when no view is attached.
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    view.onLoadedAt(3, error);
                }
            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * 获取上架架位号
     */
    public final void loadShelfPosition(@NotNull String djbh, @NotNull String jhdjbh) {
        // Both djbh and jhdjbh are null-checked inside the try, so a null still throws unchecked
        // from there.
        try {
            Intrinsics.checkNotNullParameter(djbh, "djbh");
            Intrinsics.checkNotNullParameter(jhdjbh, "jhdjbh");
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }
            // This is the only look-up that fills jhdjbh, taking it from the argument. djbh is
            // sent alongside it, gzid stays empty, and type 获取上架架位号 selects the operation.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotPurchaseUpload((java.net.URLEncoder.encode(
                            "{\"type\":\"获取上架架位号\"," +
                                    "\"jhdjbh\":\"" + jhdjbh + "\"," +
                                    "\"djbh\":\"" + djbh + "\"," +
                                    "\"gzid\":\"\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // The position reply also uses the shared index 1.
                                view.onLoadedAt(1, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * AGV上架发送请求
     */
    public final void requestAgvTaskWithError(@NotNull AgvTaskRequest agvEntity, @NotNull String wbCode, @NotNull String jwh, @NotNull String djbh, @NotNull String djsn, @NotNull String rwmb, @NotNull String iskuaceng) {
        // Unlike requestAgvTask, this version receives jwh as an argument, but it has no
        // liftStatus.
        Intrinsics.checkNotNullParameter(agvEntity, "agvEntity");
        Intrinsics.checkNotNullParameter(wbCode, "wbCode");
        Intrinsics.checkNotNullParameter(jwh, "jwh");
        Intrinsics.checkNotNullParameter(djbh, "djbh");
        Intrinsics.checkNotNullParameter(djsn, "djsn");
        Intrinsics.checkNotNullParameter(rwmb, "rwmb");
        Intrinsics.checkNotNullParameter(iskuaceng, "iskuaceng");
        this.checkViewAttached();
        //加载状态
        IndexedStatusHandler statusHandler = this.getView();
        if (statusHandler != null) {
            statusHandler.loading();
        }
        // The fields match requestAgvTask except that jwh comes from the argument. It keeps the
        // lower-case iskuaceng key and notifyTyp 1, with reqCode and taskCode taken from
        // agvEntity.
        StringBuffer json = new StringBuffer("");
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + jwh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"djbh\":\"" + djbh + "\",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"" + djsn + "\"}");
        Disposable d = (AgvApiCaller.INSTANCE.getApi().sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            Intrinsics.checkNotNullExpressionValue(result, "it");
                            // Index 5 belongs to this request alone.
                            view.onLoadedAt(5, result);
                        }

                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) throws JSONException {
                // getView is read twice: first to stop loading, then to report.
                // ErrorHandler.INSTANCE.handle turns the Throwable into an object whose
                // getErrorMsg text goes to onFailed with index 5. This request's errors therefore
                // reach the view as a message rather than through handleError.
                IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                if (view != null) {
                    view.stopLoad();
                }
                IndexedStatusHandler failedView = AgvTaskPresenter4.this.getView();
                if (failedView != null) {
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    failedView.onFailed(5, handler.handle(error).getErrorMsg());
                }

            }
        }));
        RxHelper.bind(d, this.getDisposables());
    }

    /**
     * 取消上架任务
     *
     * @param rwid  任务id
     * @param fjtbh 分拣台编号
     */
    public final void cancelUpshelfTask(@NotNull String rwid, @NotNull String fjtbh) {
        // Cancelling needs only the task id and fjtbh. Both are checked inside the encoder try.
        try {
            Intrinsics.checkNotNullParameter(rwid, "rwid");
            Intrinsics.checkNotNullParameter(fjtbh, "fjtbh");
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }

            // Type 取消上架任务 carries only rwid, fjtbh and dzyid. Unlike the other look-ups there is
            // no jhdjbh or gzid field.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotPurchaseUpload((java.net.URLEncoder.encode(
                            "{\"type\":\"取消上架任务\"," +
                                    "\"rwid\":\"" + rwid + "\"," +
                                    "\"fjtbh\":\"" + fjtbh + "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // Index 7 is used by no other method here, so the view can
                                // identify a cancel reply from the index alone.
                                view.onLoadedAt(7, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取上架分拣台
     */
    public final void loadSortingStation() {
        // There are no arguments, so there is nothing to null-check, and the try serves only the
        // encoder's checked exception.
        try {
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }
            // Every look-up field except dzyid is sent as an empty string, including fjtbh, which
            // this request places last.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotPurchaseUpload((java.net.URLEncoder.encode(
                            "{\"type\":\"获取上架分拣台\"," +
                                    "\"jhdjbh\":\"\"," +
                                    "\"djbh\":\"\"," +
                                    "\"gzid\":\"\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                                    "\"fjtbh\":\"\"}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // The station list also uses the shared index 1.
                                view.onLoadedAt(1, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取整件入库AGV提升状态
     */
    public final void loadWholeStockLiftStatus() {
        // Same pattern as loadSortingStation, but aimed at a different API method.
        try {
            this.checkViewAttached();
            //加载状态
            IndexedStatusHandler statusHandler = this.getView();
            if (statusHandler != null) {
                statusHandler.loading();
            }
            // This goes to robotStockIn instead of robotPurchaseUpload. The body holds only the
            // type 获取整件入库AGV提升状态 and dzyid, encoded as UTF-8 form data like the other look-ups.
            Disposable d = (AgvApiCaller.INSTANCE.getApi()
                    .robotStockIn((java.net.URLEncoder.encode(
                            "{\"type\":\"获取整件入库AGV提升状态\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",}", "UTF-8")))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkNotNullExpressionValue(result, "it");
                                // The lift-status reply uses index 1 as well, so it shares the
                                // view's handling with the shelving look-ups.
                                view.onLoadedAt(1, result);
                            }

                        }
                    }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) throws JSONException {
                    IndexedStatusHandler view = AgvTaskPresenter4.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }
                    AgvTaskPresenter4 presenter = AgvTaskPresenter4.this;
                    Intrinsics.checkNotNullExpressionValue(error, "it");
                    // Failure handling is the common path: loading stops if a view exists, then
                    // handleError receives the Throwable.
                    presenter.handleError(error);
                }
            }));
            RxHelper.bind(d, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is erased at runtime, so it performs no check and the
        // original exception object is thrown unchanged. The RuntimeException return type exists
        // only so that callers can write throw sneakyThrow(e); no value is ever returned.
        throw (T) thrown;
    }

}
