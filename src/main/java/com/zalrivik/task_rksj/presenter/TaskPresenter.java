/*
 * Sends the inbound shelving requests for a RksjDataCallback view: put-away, barcode update,
 * pallet assignment and location confirmation. Each public method checks the view, shows loading,
 * builds a JSON string by concatenation, URL-encodes it as UTF-8, and picks an endpoint, usually
 * by AppConfig.hasPermission(). It then composes validateToMain and subscribes. Success goes to
 * one view callback. Failure goes to handleError and often to a JournalLogger entry. Each
 * subscription is registered in the presenter's CompositeDisposable through RxHelper.
 */
package com.zalrivik.task_rksj.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rksj.api.TaskCaller;
import com.zalrivik.task_rksj.ui.callback.RksjDataCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

public final class TaskPresenter extends BasePresenter<RksjDataCallback> {

    /**
     * Static accessor that lets the anonymous consumers hand the presenter's own
     * CompositeDisposable to JournalLogger with every log call.
     */
    public static final CompositeDisposable disposableOf(TaskPresenter presenter) {
        return presenter.getDisposables();
    }

    /**
     * 上架
     */
    public final void shelve(String dJbh)  {
        // The try exists only because URLEncoder.encode declares UnsupportedEncodingException;
        // sneakyThrow rethrows it unchecked, so shelve needs no throws clause.
        try {
            checkView();
            if (getView() != null) getView().loading();

            Observable<BaseResponse<Object>> caller;
            // With permission the request goes to the v2 CgsjHandler endpoint, otherwise to
            // FUHESAOMA; both get an identical payload, e.g. dJbh "A1" gives
            // {"type":"采购上架","var":"明细","djbh":"A1","dzyid":…,"dzycode":…,"czy":…}.
            if(AppConfig.hasPermission()){
                // dzycode and czy both take getUserId(), and a new UserPrefs is created for each
                // field read.
                caller =TaskCaller.instance.getApi().submitCgsjDetail(URLEncoder.encode("{\"type\":\"采购上架\",\"var\":\"明细\",\"djbh\":\""+dJbh+"\",\"dzyid\":\""+new UserPrefs().getDzyid()+"\",\"dzycode\":\""+new UserPrefs().getUserId()+"\",\"czy\":\""+new UserPrefs().getUserId()+"\"}",
                        "UTF-8"));
            }else {
                caller =TaskCaller.instance.getApi().submitPutawayPurchase(URLEncoder.encode("{\"type\":\"采购上架\",\"var\":\"明细\",\"djbh\":\""+dJbh+"\",\"dzyid\":\""+new UserPrefs().getDzyid()+"\",\"dzycode\":\""+new UserPrefs().getUserId()+"\",\"czy\":\""+new UserPrefs().getUserId()+"\"}",
                        "UTF-8"));
            }

            Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            if (getView() != null) {
                                getView().stopLoad();
                                // Success hands the raw, untyped payload to onDataLoaded, but only
                                // while a view is attached.
                                getView().onDataLoaded(it);
                            }
                        }
                    }, new Consumer() {
                        // The subscriber is a raw Consumer, so RxJava calls this Object overload;
                        // it casts to Throwable, which always holds for the error channel, and
                        // delegates to the typed overload below.
                        @Override
                        public void accept(Object error) throws JSONException {
                            accept((Throwable) error);
                        }

                        public final void accept(Throwable it) throws JSONException {
                            if (getView() != null) {
                                getView().stopLoad();
                            }
                            // handleError runs even when the view has gone, so the error is still
                            // processed after the screen closes.
                            handleError(it);
                        }
                    });
            RxHelper.addDisposable(disposable,getDisposables());
        } catch (UnsupportedEncodingException e) {
            // sneakyThrow never returns; the throw keyword only makes the compiler treat this
            // branch as ending.
            throw sneakyThrow(e);
        }
    }





    /**
     * 上架更新条码
     */
    public final void updateBarcode(String sptm,String spid) throws UnsupportedEncodingException {
        // Unlike the other methods, this one always uses submitCgsjDetail without a permission
        // check, and it passes the encoding exception to the caller through its throws clause.
        checkView();
        if (getView() != null) getView().loading();
        Observable<BaseResponse<Object>> caller =TaskCaller.instance.getApi().submitCgsjDetail(
                URLEncoder.encode("{" +
                                "\"type\":\"上架更新条码\"," +
                                "\"spid\":\"" + spid+"\"," +
                                "\"sptm\":\"" + sptm+"\"}",
                        "UTF-8"));

        Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) {
                        if (getView() != null) {
                            getView().stopLoad();
                            // The success payload arrives through onLoadFailed rather than
                            // onDataLoaded, so the view must handle the barcode result in that
                            // callback.
                            getView().onLoadFailed(it);

                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object error) throws JSONException {
                        accept((Throwable)error);
                    }

                    public final void accept(Throwable it) throws JSONException {
                        if (getView() != null) {
                            getView().stopLoad();
                        }
                        // The journal entry is written after handleError, with getErrorMsg() as
                        // its detail and false as its flag, whether or not a view is attached.
                        handleError(it);
                        (new JournalLogger()).logInboundShelvingEdit("确认分配架位时出现错误",getErrorMsg(),false,disposableOf(TaskPresenter.this));

                    }
                });
        RxHelper.addDisposable(disposable,getDisposables());
    }
    /**
     * 分配托盘
     */
    public final void assignPallet(String mDjbh, String mDjsn, String mSpid, String mSpph, String mSpjwh, String mTp, String mNum) {

        try {
            checkView();
            if (getView() != null) getView().loading();
            // The JSON is built once and reused for either endpoint. For example, mTp "T01" and
            // mNum "5" put "tph":"T01","shl":"5" into it, while mSpjwh fills fp_jwh and mSpph
            // fills ph.
            String param = "{\"type\":\"上架分配货位\","+"\"var\":\"扫描托盘\"," +
                    "\"djbh\":\""+mDjbh+"\"," +
                    "\"djsn\":\""+mDjsn+"\"," +

                    "\"spid\":\""+mSpid+"\"," +
                    "\"ph\":\""+mSpph+"\"," +
                    "\"fp_jwh\":\""+mSpjwh+"\","+

                    "\"tph\":\""+mTp+"\","+
                    "\"shl\":\""+mNum+"\","+

                    "\"dzyid\":\""+new UserPrefs().getDzyid()+"\","+
                    "\"dzycode\":\""+new UserPrefs().getUserId()+"\","+


                    "\"czyid\":\""+new UserPrefs().getUserId()+"\"}";
            Observable<BaseResponse<Object>> caller;
            // With permission the request goes to the v2 CgsjHandler endpoint; without it, to
            // SplitGoods.
            if(AppConfig.hasPermission()){
                caller =TaskCaller.instance.getApi().submitCgsjDetail(URLEncoder.encode(param,"UTF-8"));
            }else {
                caller =TaskCaller.instance.getApi().splitGoods(URLEncoder.encode(param,"UTF-8"));
            }

            Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) {
                            // The view update and the success journal entry (flag true, listing
                            // document number, line, pallet, location and quantity) are both
                            // inside this null check, so nothing is logged on success once the
                            // view is detached.
                            if (getView() != null) {
                                getView().stopLoad();
                                // The success payload is reported through onSaveFailed, so the
                                // view must handle a completed pallet assignment in that callback.
                                getView().onSaveFailed(it);
                                (new JournalLogger()).logInboundShelvingEdit("分配了一个托盘","单据编号："+mDjbh+",行号："+mDjsn+"," +
                                        "托盘："+mTp+"," +
                                        "分配架位号："+mSpjwh+"," +
                                        "数量："+mNum,true,disposableOf(TaskPresenter.this) );
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object error) throws JSONException {
                            accept((Throwable)error);
                        }

                        public final void accept(Throwable it) throws JSONException {
                            if (getView() != null) {
                                getView().stopLoad();
                            }
                            // On failure, the same message as the success entry is logged with
                            // flag false and getErrorMsg() as detail, whether or not a view is
                            // attached.
                            handleError(it);
                            (new JournalLogger()).logInboundShelvingEdit("分配了一个托盘",getErrorMsg(),false,disposableOf(TaskPresenter.this) );

                        }
                    });
            RxHelper.addDisposable(disposable,getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 确认分配架位
     */
    public final void assignPosition(String jwh) {
        try {
            checkView();
            if (getView() != null) getView().loading();
            Observable<BaseResponse<Object>> caller;

            // Sends only the location, with no document or pallet fields. For example, jwh "A-01"
            // gives {"type":"上架分配货位","var":"分配货位","fp_jwh":"A-01"}, and the endpoint choice is the
            // same as in assignPallet.
            if(AppConfig.hasPermission()){
                caller =TaskCaller.instance.getApi().submitCgsjDetail(URLEncoder.encode("{" +
                                "\"type\":\"上架分配货位\"," +
                                "\"var\":\"分配货位\"," +
                                "\"fp_jwh\":\"" + jwh+"\"}",
                        "UTF-8"));
            }else {
                caller =TaskCaller.instance.getApi().splitGoods(URLEncoder.encode("{" +
                                "\"type\":\"上架分配货位\"," +
                                "\"var\":\"分配货位\"," +
                                "\"fp_jwh\":\"" + jwh+"\"}",
                        "UTF-8"));
            }

            Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws UnsupportedEncodingException, JSONException {
                            if (getView() != null) {
                                getView().stopLoad();
                                // A confirmed location reaches the view through onDataSaved,
                                // unlike the pallet step, which uses onSaveFailed.
                                getView().onDataSaved(it);

                            }
                        }
                    }, new Consumer() {
                        @Override
                        public void accept(Object error) throws JSONException {
                            accept((Throwable)error);
                        }

                        public final void accept(Throwable it) throws JSONException {
                            if (getView() != null) {
                                getView().stopLoad();
                            }
                            // The journal message is the same text updateBarcode logs, so entries
                            // from these two failures read alike in the log.
                            handleError(it);
                            (new JournalLogger()).logInboundShelvingEdit("确认分配架位时出现错误",getErrorMsg(),false,disposableOf(TaskPresenter.this));
                        }
                    });
            RxHelper.addDisposable(disposable,getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so this unchecked cast does nothing, and the original checked
        // exception is thrown unchanged and unwrapped.
        throw (T) thrown;
    }

}
