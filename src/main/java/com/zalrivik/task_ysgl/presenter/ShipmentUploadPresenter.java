/*
 * Drives a shipment-upload screen through an ExpressDataCallback by loading the detail lines of a
 * document and cancelling an upload. Both methods send djbh and mVar (under spid) in a URL-encoded
 * JSON "param" header to getTransport, toggle the view's loading state around the call, and
 * journal the action. Callbacks fetch the view again because it may have detached, and errors go
 * to handleError before being logged.
 */
package com.zalrivik.task_ysgl.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportApi;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.ExpressDataCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class ShipmentUploadPresenter extends BasePresenter<ExpressDataCallback> {

    /**
     * Fetches detail rows for document djbh with mVar and hands the raw response to getDatas.
     */
    public final void loadBillDetails(String djbh, String mVar) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(mVar, "mVar");

            checkView();
            ExpressDataCallback view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            // The type value is the only field that differs from the request cancelUpload builds;
            // djbh is sent as is and mVar under spid.
            String encode = URLEncoder.encode("{\"type\":\"获取单据明细\",\"djbh\":\"" + djbh + "\",\"spid\":\"" + mVar + "\"}", "UTF-8");
            Disposable disposable = api.getTransport(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressDataCallback view = getView();
                            if (view != null) {
                                view.stopLoad();

                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.getDatas(it);

                                // Journaled only while the view is attached; the detail text
                                // records both djbh and mVar.
                                new JournalLogger().logTransportQuery("发货上传：点击了搜索单据明细", "单据编号：" + djbh + ",品种ID：" + mVar, true, getDisposables());
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            ExpressDataCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            ShipmentUploadPresenter shipmentUploadPresenter = ShipmentUploadPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            shipmentUploadPresenter.handleError(it);

                            new JournalLogger().logTransportQuery("发货上传：点击了搜索单据明细", getErrorMsg(), false, getDisposables());
                        }

                        // Errors arrive here as Object; casting and forwarding into onError keeps
                        // a single error path.
                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            // Throws if subscribe returned null; the message is only a label.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            // The UnsupportedEncodingException declared by URLEncoder.encode and any null-check
            // failure reach the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Cancels the upload for djbh and mVar; the server's reply goes to save, not to getDatas.
     */
    public final void cancelUpload(String djbh, String mVar) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(mVar, "mVar");

            checkView();
            ExpressDataCallback view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            String encode = URLEncoder.encode("{\"type\":\"取消上传\",\"djbh\":\"" + djbh + "\",\"spid\":\"" + mVar + "\"}", "UTF-8");
            Disposable disposable = api.getTransport(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            ExpressDataCallback view = getView();
                            if (view != null) {
                                view.stopLoad();

                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.save(it);

                                // Logged through logQuery like the lookup, with the same djbh and
                                // mVar detail, and only while the view is attached.
                                new JournalLogger().logTransportQuery("发货上传：点击了取消上传", "单据编号：" + djbh + ",品种ID：" + mVar, true, getDisposables());
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            ExpressDataCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            ShipmentUploadPresenter shipmentUploadPresenter = ShipmentUploadPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            shipmentUploadPresenter.handleError(it);

                            // Failures are journaled whether or not the view is still attached.
                            new JournalLogger().logTransportQuery("发货上传：点击了取消上传", getErrorMsg(), false, getDisposables());
                        }

                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked after erasure, so the original Throwable is thrown unchanged;
        // returning RuntimeException only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
