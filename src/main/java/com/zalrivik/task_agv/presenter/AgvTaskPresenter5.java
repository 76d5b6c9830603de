/*
 * Sends robot (AGV) task notifications, submits shelving records, and fetches shelving task
 * details from the AGV API, then reports each outcome to an IndexedJsonReplyHandler view. Every
 * public method follows the same sequence: checkView, show loading on the view, build a JSON
 * payload by hand, call the API, and subscribe with a success and an error consumer. The
 * subscription is then added to the presenter's shared disposables. Successful replies carry an
 * integer index (2, 3 or 4) so the one handler can tell which request answered. The detail fetch
 * instead uses onChanged and also writes a journal entry.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.database.JsonBuilder;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.model.GoodsDetail;
import com.zalrivik.task_agv.ui.callback.IndexedJsonReplyHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;

public final class AgvTaskPresenter5 extends BasePresenter<IndexedJsonReplyHandler> {

    //发送机器人任务
    public final void notifyAgvTask(final AgvTaskRequest agvEntity,final String wbCode,final String djbh,final String dj_sn,final String rwmb,final String iskuaceng) {
        checkView();
        IndexedJsonReplyHandler  view = getView();
        if (view != null) {
            view.loading();
        }

        // The payload is assembled by string concatenation with a fixed key order. dj_sn is
        // appended last, without a trailing comma, so the closing brace completes the object.
        StringBuffer json = new StringBuffer("");
        json.append("{");
        json.append("\"HuoJia\":" + "\"" + agvEntity.getHjw() + "\",");
        // notifyTyp is always "0" here and always "1" in notifyAgvTaskWithJwh. That field is the
        // only marker in the payload that separates the two kinds of notification.
        json.append("\"notifyTyp\":" + "\"" + "0" + "\",");
        // reqCode and taskCode each come from a separate generateSerialNumber(2) call made at send
        // time. Neither is read from agvEntity.
        json.append("\"reqCode\":" + "\"" + DateUtils.generateSerialNumber(2) + "\",");
        json.append("\"taskCode\":" + "\"" + DateUtils.generateSerialNumber(2) + "\",");
        json.append("\"binCode\":" + "\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":" + "\"" + wbCode + "\",");
        json.append("\"jwh\":" + "\"" + agvEntity.getJwh()+ "\",");
        json.append("\"djbh\":" + "\"" + djbh+ "\",");
        json.append("\"rwmb\":" + "\"" + rwmb+ "\",");
        // This value is written as an unquoted JSON boolean. Passing "是" yields "iskuaceng":true,
        // and any other string yields false. The argument must be non-null, because equals is
        // called on it.
        json.append("\"iskuaceng\":" + iskuaceng.equals("是")+ ",");
        json.append("\"returnPodStrategy\":" + "\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":" + "\"" + dj_sn + "\"");
        json.append("}");



        // sendHandle receives the raw JSON text, not URL-encoded. The reply passes through
        // BaseResponseRx's validateToMain transformer before either consumer runs.
        Disposable subscribe = AgvApiCaller.instance.getApi()
                .sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        // The view is fetched again inside the callback rather than captured,
                        // because it may have detached while the request was in flight. When it is
                        // null, the reply is dropped silently.
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 2 tags this reply as coming from notifyAgvTask.
                            view.onLoadedAt(2,it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError runs whether or not a view is still attached.
                        handleError(it);
                    }
                });
        // Registering the subscription with the presenter's disposables ties its lifetime to that
        // container.
        RxHelper.addTo(subscribe, getDisposables());
    }

    //发送机器人任务
    public final void notifyAgvTaskWithJwh(final AgvTaskRequest agvEntity,final String wbCode,final String jwh,final String djbh,final String djsn,final String rwmb,final String iskuaceng) {
        checkView();

        IndexedJsonReplyHandler view = getView();
        if (view != null) {
            view.loading();
        }

        StringBuffer json = new StringBuffer("");
        json.append("{");
        json.append("\"HuoJia\":" + "\"" + agvEntity.getHjw() + "\",");
        json.append("\"notifyTyp\":" + "\"" + "1" + "\",");
        // reqCode and taskCode are resent exactly as stored on agvEntity, instead of being
        // generated fresh as in notifyAgvTask.
        json.append("\"reqCode\":" + "\"" + agvEntity.getReqCode() + "\",");
        json.append("\"taskCode\":" + "\"" + agvEntity.getTaskCode() + "\",");
        json.append("\"binCode\":" + "\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":" + "\"" + wbCode + "\",");
        // jwh comes from the parameter here, not from agvEntity.getJwh(), so the caller controls
        // this value independently of the entity.
        json.append("\"jwh\":" + "\"" + jwh + "\",");
        json.append("\"rwmb\":" + "\"" + rwmb+ "\",");
        json.append("\"iskuaceng\":" + iskuaceng.equals("是")+ ",");
        json.append("\"djbh\":" + "\"" + djbh+ "\",");
        json.append("\"returnPodStrategy\":" + "\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":" + "\"" + djsn + "\"");
        json.append("}");


        Disposable subscribe = AgvApiCaller.instance.getApi()
                .sendHandle(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 3 tags this reply as coming from notifyAgvTaskWithJwh.
                            view.onLoadedAt(3,it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxHelper.addTo(subscribe, getDisposables());
    }

    //收集上架任务
    public final void saveShelfTasks(final GoodsDetail sjEntity,final ArrayList<GoodsDetail> rkList,final String fjtbh) {
        checkView();

        IndexedJsonReplyHandler view = getView();
        if (view != null) {
            view.loading();
        }

        // The czy value is read from UserPrefs and passed to pickUpV2 as its own argument, not
        // placed inside the JSON array.
        String czy =  new UserPrefs().getDzyid();
        StringBuffer json = new StringBuffer("[");
        json.append(JsonBuilder.buildHwJson(sjEntity, rkList, fjtbh));
        // drop the trailing separator left by the builder
        if (rkList.size()>0) {
            // The trim applies only when rkList is non-empty. With an empty list, the builder
            // output is wrapped in brackets unchanged.
            json.delete(json.length()-1,json.length());
        }
        json.append("]");

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .pickUpV2(json.toString(), czy)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Index 4 tags this reply as coming from saveShelfTasks.
                            view.onLoadedAt(4,it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                    }
                });
        RxHelper.addTo(subscribe, getDisposables());

    }

    public final void fetchOnShelfTaskDetail(final String jhdjbh,final String dj_sn) {
        checkView();

        IndexedJsonReplyHandler view = getView();
        if (view != null) {
            view.loading();
        }

        String encode;
        try {
            // The whole JSON string is URL-encoded as UTF-8 before it reaches robotStockIn, so
            // spaces become '+' and non-ASCII characters become %XX sequences.
            encode = URLEncoder.encode("{\"type\":\"上架任务明细展示\",\"dj_sn\":\"" + dj_sn
                    + "\",\"jhdjbh\":\"" + jhdjbh + "\",\"czy\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch does not run in
            // practice. rethrow lets it compile without declaring the checked exception.
            throw rethrow(e);
        }

        Disposable subscribe = AgvApiCaller.instance.getApi()
                .robotStockIn(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // This reply goes to onChanged, not onLoadedAt, so it needs no index.
                            view.onChanged(it);
                            // The success entry is logged only while a view is attached, with an
                            // empty message. It uses the same label as
                            // OnShelfTaskPresenter.fetchOnShelfTasks.
                            new JournalLogger().logAgvQuery("机器人_索取上架任务","",
                                    true,getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) throws JSONException {
                        IndexedJsonReplyHandler  view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                        // The failure entry is always written, and getErrorMsg is read only after
                        // handleError has processed this throwable.
                        new JournalLogger().logAgvQuery("机器人_索取上架任务", getErrorMsg(),
                                false,getDisposables());
                    }
                });
        RxHelper.addTo(subscribe, getDisposables());
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, and the unchecked cast is erased,
        // so the original checked exception is thrown unchanged. The RuntimeException return type
        // lets callers write "throw rethrow(e)", which tells the compiler the branch ends there.
        throw (T) thrown;
    }
}
