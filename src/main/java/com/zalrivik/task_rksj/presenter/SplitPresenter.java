/*
 * Handles the shelf-location allocation steps of put-away: querying candidate locations for a bill
 * line, assigning a location, allocating a tray with a quantity to it, and confirming that a
 * line's allocation is finished. Each method assembles a JSON string from the bill number, the
 * line number and the operator data in UserPrefs, URL-encodes it as UTF-8 and sends it through
 * TaskCaller. AppConfig.isNewApi picks allocateLocation or allocateLocationLegacy for every step
 * except the location search, which always uses split_v2. Results go to the matching
 * RksjQueryCallback method, subscriptions join the presenter's shared disposables, and outcomes
 * are journaled through JournalLogger.
 */
package com.zalrivik.task_rksj.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rksj.api.TaskCaller;
import com.zalrivik.task_rksj.ui.callback.RksjQueryCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 分拆单Presenter 上架分配货位，采购上架
 */
public final class SplitPresenter extends BasePresenter<RksjQueryCallback> {

    /**
     * 搜索架位号
     */
    public final void searchShelfLocation(final String mDjbh, String mDjsn) {

        // checkView comes before the view lookup; the indicator raised here is cleared by stopLoad
        // in both consumers.
        checkView();
        RksjQueryCallback rksjQueryCallback = getView();
        if (rksjQueryCallback != null) {
            rksjQueryCallback.loading();
        }
        String param;
        try {
            // In this presenter the operator field is named czyid in every request that carries
            // it.
            param = URLEncoder.encode("{\"type\":\"采购上架\",\"var\":\"选择架位号\",\"djbh\":\"" + mDjbh + "\",\"djsn\":\"" + mDjsn + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The location search always goes through split_v2, whatever AppConfig.isNewApi returns.
        Disposable disposable = TaskCaller.instance.getApi().split_v2(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        RksjQueryCallback rksjQueryCallback = getView();
                        if (rksjQueryCallback != null) {
                            rksjQueryCallback.stopLoad();
                            // showShelfLocations receives the validated response as an untyped
                            // Object, and any parsing is left to the view.
                            rksjQueryCallback.showShelfLocations(it);

                            JournalLogger logger = new JournalLogger();
                            String desc = "搜索分配架位号";
                            // Both the success and the failure entries for this search use
                            // logSearch with empty detail text, so the failure entry does not
                            // include getErrorMsg.
                            String remoData = "";
                            boolean isSuccess = true;
                            CompositeDisposable disposables = getDisposables();
                            logger.logInboundShelvingSearch(desc, remoData,isSuccess, disposables);
                        }
                    }
                }, new Consumer() {
                    // Failure order: stop the indicator if a view remains, hand the throwable to
                    // handleError, then journal the failure even when no view is attached.
                    public final void onError(Throwable it) throws JSONException {
                        RksjQueryCallback rksjQueryCallback = getView();
                        if (rksjQueryCallback != null) {
                            rksjQueryCallback.stopLoad();
                        }
                        handleError(it);

                        JournalLogger logger = new JournalLogger();
                        String desc = "搜索分配架位号";
                        String remoData = "";
                        boolean isSuccess = false;
                        CompositeDisposable disposables = getDisposables();
                        logger.logInboundShelvingSearch(desc, remoData,isSuccess, disposables);
                    }

                    @Override
                    public void accept(Object it) throws JSONException {
                        // An error consumer only ever receives Throwables, so this cast holds.
                        onError((Throwable) it);
                    }
                });
        // Tying the subscription to the shared disposables lets it be cancelled together with the
        // presenter's other requests.
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 确认明细分配完成
     */
    public final void finishShelfAllocation(final String mDjbh, final String mDjsn) {
        checkView();

        RksjQueryCallback rksjQueryCallback = getView();
        if (rksjQueryCallback != null) {
            rksjQueryCallback.loading();
        }
        // The JSON is built unencoded here and encoded in each branch below; both branches send
        // the same body and differ only in endpoint.
        String param = "{\"type\":\"上架分配货位\",\"var\":\"明细分配完成确认\",\"djbh\":\"" + mDjbh + "\",\"djsn\":\"" + mDjsn + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}";

        Observable caller;
        try {
            // Every allocation step chooses between allocateLocation and allocateLocationLegacy by
            // reading AppConfig.isNewApi on each call, so a change of the flag takes effect on the
            // next request.
            if (AppConfig.isNewApi()) {
                caller = TaskCaller.instance.getApi().allocateLocation(URLEncoder.encode(param, "UTF-8"));
            } else {
                caller = TaskCaller.instance.getApi().allocateLocationLegacy(URLEncoder.encode(param, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                    // onAllocationFinished is called before the success entry is journaled, and
                    // both happen only while a view is attached.
                    rksjQueryCallback.onAllocationFinished(it);

                    JournalLogger logger = new JournalLogger();
                    String desc = "点击了确认完成架位拆分";
                    String remoData = "单据编号：" + mDjbh + ",行号：" + mDjsn;
                    boolean isSuccess = true;
                    CompositeDisposable disposables = getDisposables();
                    logger.logInboundShelvingQuery(desc, remoData,isSuccess, disposables);
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                }
                handleError(it);

                JournalLogger logger = new JournalLogger();
                String desc = "点击了确认完成架位拆分";
                String remoData = getErrorMsg();
                boolean isSuccess = false;
                CompositeDisposable disposables = getDisposables();
                logger.logInboundShelvingQuery(desc, remoData,isSuccess, disposables);
            }

            @Override
            public void accept(Object it) throws JSONException {
                onError((Throwable) it);
            }
        });

        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 确认分配架位
     */
    public final void confirmShelfLocation(String jwh, final String mDjbh, final String mDjsn) {
        checkView();

        RksjQueryCallback rksjQueryCallback = getView();
        if (rksjQueryCallback != null) {
            rksjQueryCallback.loading();
        }
        String param;
        Observable caller;
        try {
            // The two flavours send different bodies: the new one includes djbh and djsn alongside
            // fp_jwh, and the legacy one sends only type, var and fp_jwh. Neither carries operator
            // fields.
            if (AppConfig.isNewApi()) {
                param = URLEncoder.encode("{\"type\":\"上架分配货位\",\"var\":\"分配货位\",\"djbh\":\"" + mDjbh + "\",\"djsn\":\"" + mDjsn + "\",\"fp_jwh\":\"" + jwh + "\"}", "UTF-8");
                caller = TaskCaller.instance.getApi().allocateLocation(param);
            } else {
                param = URLEncoder.encode("{\"type\":\"上架分配货位\",\"var\":\"分配货位\",\"fp_jwh\":\"" + jwh + "\"}", "UTF-8");
                caller = TaskCaller.instance.getApi().allocateLocationLegacy(param);
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
                // A successful assignment only notifies onLocationAssigned, and no journal entry
                // is written for it; a failure is logged with logSubmit.
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                    rksjQueryCallback.onLocationAssigned(it);
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                }
                handleError(it);

                JournalLogger logger = new JournalLogger();
                String desc = "确认分配架位时出现错误";
                String remoData = getErrorMsg();
                boolean isSuccess = false;
                CompositeDisposable disposables = getDisposables();
                logger.logInboundShelvingEdit(desc, remoData,isSuccess, disposables);
            }

            @Override
            public void accept(Object it) throws JSONException {
                onError((Throwable) it);
            }
        });
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 分配架位提交
     */
    public final void allocateTray(final String mDjbh, final String mDjsn, final String mSpid, final String mSpph, final String mSpjwh, final String mTp, final String mNum) {
        checkView();

        RksjQueryCallback rksjQueryCallback = getView();
        if (rksjQueryCallback != null) {
            rksjQueryCallback.loading();
        }
        // The body maps the arguments to server keys: mSpid to spid, mSpph to ph, mSpjwh to
        // fp_jwh, mTp to tph and mNum to shl, next to djbh and djsn. The values are inserted
        // exactly as given.
        String param = "{\"type\":\"上架分配货位\",\"var\":\"扫描托盘\",\"djbh\":\"" + mDjbh + "\",\"djsn\":\"" + mDjsn + "\",\"spid\":\"" + mSpid + "\",\"ph\":\"" + mSpph + "\",\"fp_jwh\":\"" + mSpjwh + "\",\"tph\":\"" + mTp + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"shl\":\"" + mNum + "\",\"czyid\":\"" + new UserPrefs().getUserId() + "\"}";

        Observable caller;
        try {
            // As in finishShelfAllocation, the same body goes to either endpoint and only the
            // method chosen by AppConfig.isNewApi differs.
            if (AppConfig.isNewApi()) {
                caller = TaskCaller.instance.getApi().allocateLocation(URLEncoder.encode(param, "UTF-8"));
            } else {
                caller = TaskCaller.instance.getApi().allocateLocationLegacy(URLEncoder.encode(param, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }

        Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                    // onTrayAllocated receives the response first, and only then is the tray
                    // allocation journaled, so a detached view suppresses both.
                    rksjQueryCallback.onTrayAllocated(it);

                    JournalLogger logger = new JournalLogger();
                    String desc = "分配了一个托盘";
                    String remoData = "单据编号：" + mDjbh + ",行号：" + mDjsn + ",托盘：" + mTp + ",分配架位号：" + mSpjwh + ",数量：" +mNum;
                    boolean isSuccess = true;
                    CompositeDisposable disposables = getDisposables();
                    logger.logInboundShelvingEdit(desc, remoData,isSuccess, disposables);
                }
            }
        }, new Consumer() {
            // Failures stop the indicator, go through handleError and are journaled with logSubmit
            // and the getErrorMsg text, even when no view remains.
            public final void onError(Throwable it) throws JSONException {
                RksjQueryCallback rksjQueryCallback = getView();
                if (rksjQueryCallback != null) {
                    rksjQueryCallback.stopLoad();
                }
                handleError(it);

                JournalLogger logger = new JournalLogger();
                String desc = "分配了一个托盘";
                String remoData = getErrorMsg();
                boolean isSuccess = false;
                CompositeDisposable disposables = getDisposables();
                logger.logInboundShelvingEdit(desc, remoData,isSuccess, disposables);
            }

            @Override
            public void accept(Object it) throws JSONException {
                onError((Throwable) it);
            }
        });
        // Registering with the shared disposables keeps this request cancellable along with the
        // presenter's other requests.
        RxHelper.addTo(disposable, getDisposables());
    }
}
