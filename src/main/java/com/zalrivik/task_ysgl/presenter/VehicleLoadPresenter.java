/*
 * Backs the vehicle loading screen: confirming a loading bill, submitting a scanned label barcode,
 * listing an invoice's barcodes and showing one barcode's details. Every method calls checkView,
 * builds a JSON body whose type field selects the operation, percent-encodes it as UTF-8, runs it
 * through validateToMain and adds the Disposable to the presenter's shared disposables. Three
 * methods wrap the call in the view's loading state and end it on both outcomes. Barcode scanning
 * shows no loading state and reports straight through result. Each method sends its success data
 * to a different view method: submit, result, tmData or tmDetails.
 */
package com.zalrivik.task_ysgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ExpressDetailView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装车任务
 * 装车单确认、装车扫码、查询装车单据条码、查看条码明细
 */
public final class VehicleLoadPresenter extends BasePresenter<ExpressDetailView> {
    /**
     * 装车单确认
     *
     * @param djbh 单据编号
     * @param jjr  经纪人
     */
    public final void confirmVehicleBill(String djbh, String jjr) {
        try {
            checkView();
            ExpressDetailView view = getView();
            if (view != null) {
                view.loading();
            }
            // jjr and djbh are escaped via jsonString, while the UserPrefs values are inserted
            // between literal quotes as returned; dzycode and userid both hold getUserId().
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"装车单确认\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\",\"jjr\":" + jsonString(jjr) + ",\"djbh\":" + jsonString(djbh) + "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                // The loading state ends before submit receives the confirmation
                                // response.
                                view.stopLoad();
                                view.submit(it);
                                // The success log is written only while a view is still bound.
                                new JournalLogger().logTransportEdit("打包拖车：点击了装车单确认", "单据编号：" + djbh, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                            // The failure log runs whether or not a view is bound, and uses
                            // getErrorMsg() and false in place of the document number.
                            new JournalLogger().logTransportEdit("打包拖车：点击了装车单确认", getErrorMsg(), false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * 装车扫码
     *
     * @param djbh 单据编号
     * @param bqtm 标签条码
     * @param kpdh 开票单号
     */
    public final void scanVehicleBarcode(String djbh, String bqtm, String kpdh) {
        try {
            checkView();
            // No loading call precedes this request, so scanning never touches the view's loading
            // state. The document, invoice and label values are all escaped via jsonString.
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"装车扫码\",\"djbh\":" + jsonString(djbh) + ",\"kpdh\":" + jsonString(kpdh) + ",\"bqtm\":" + jsonString(bqtm) + ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                // The response goes straight to result with no stopLoad, since no
                                // loading state was started.
                                view.result(it);
                                new JournalLogger().logTransportEdit("装车扫码：提交了一个条码", "单据编号：" + djbh, true, getDisposables());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            // On failure this method only calls handleError and then logs; there
                            // is no view call.
                            handleError(it);
                            new JournalLogger().logTransportEdit("装车扫码：提交条码失败", "单据编号：" + djbh, false, getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * 查询装车单据条码
     *
     * @param kpdh 开票单号
     */
    public final void queryBarcodeDetails(String kpdh) {
        try {
            checkView();
            ExpressDetailView view = getView();
            if (view != null) {
                view.loading();
            }
            // Lists the barcodes for one invoice number, kpdh; no log entry is written on either
            // outcome.
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"装车单据条码\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\",\"kpdh\":" + jsonString(kpdh) + "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // tmData receives the barcode list after loading stops.
                                view.tmData(it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            handleError(it);
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }


    /**
     * 查询条码明细
     *
     * @param bqtm 标签条码
     */
    public final void queryLoadBarcode(String bqtm) {
        try {
            checkView();
            ExpressDetailView view = getView();
            if (view != null) {
                view.loading();
            }
            // Same shape as queryBarcodeDetails, but keyed by a single label barcode, bqtm.
            Disposable disposable = TransportCaller.instance.getApi().getTransport(URLEncoder.encode("{\"type\":\"查看条码明细\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\",\"bqtm\":" + jsonString(bqtm) + "}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // tmDetails receives the single barcode's details after loading
                                // stops.
                                view.tmDetails(it);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable it) throws JSONException {
                            ExpressDetailView view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            // handleError runs after stopLoad, whether or not a view is still
                            // bound.
                            handleError(it);
                        }
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 原样抛出受检异常（如 URLEncoder.encode 声明的编码异常），不在方法签名中声明
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast rethrows the original throwable unchanged; the return statement is
        // never reached.
        throw (T) throwable;
    }

    /**
     * 将参数写为 JSON 字符串值（含引号与转义）
     */
    private static String jsonString(String value) {
        // A null argument is sent as the quoted string "null", because String.valueOf maps null to
        // that text before quoting.
        return JSONObject.quote(String.valueOf(value));
    }
}
