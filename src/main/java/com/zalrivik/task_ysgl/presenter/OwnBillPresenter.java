/*
 * Loads the current user's own documents matching djbh for a DataListCallback over getTransport,
 * following the same loading, callback and journaling path as the other presenters.
 */
package com.zalrivik.task_ysgl.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ysgl.api.TransportApi;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.callback.DataListCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class OwnBillPresenter extends BasePresenter<DataListCallback> {
    /**
     * djbh must be non-null; the user identity is read from UserPrefs at call time, not kept in
     * the presenter.
     */
    public final void loadOwnBill(String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");

            checkView();
            DataListCallback view = getView();
            if (view != null) {
                view.loading();
            }

            TransportApi api = TransportCaller.instance.getApi();
            // dzyid comes from getDzyid(), while dzycode and userid both carry getUserId(); each
            // read creates a new UserPrefs.
            String encode = URLEncoder.encode(
                    "{\"type\":\"获取自己单据\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + djbh + "\"}", "UTF-8");
            Disposable disposable = api.getTransport(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public final void accept(Object it) throws JSONException {
                            DataListCallback view = getView();
                            if (view != null) {
                                view.stopLoad();

                                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                view.getDatas(it);

                                // Success is journaled with the document number only while the
                                // view is attached; the failure entry below is written regardless.
                                new JournalLogger().logTransportQuery("发货上传：点击了搜索单据", "单据编号：" + djbh, true, getDisposables());
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable it) throws JSONException {
                            DataListCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            OwnBillPresenter ownBillPresenter = OwnBillPresenter.this;
                            Intrinsics.checkExpressionValueIsNotNull(it, "it");
                            // handleError runs before the journal entry, which then reads
                            // getErrorMsg().
                            ownBillPresenter.handleError(it);

                            new JournalLogger().logTransportQuery("发货上传：点击了搜索单据", getErrorMsg(), false, getDisposables());
                        }

                        @Override
                        public void accept(Object it) throws JSONException {
                            onError((Throwable) it);
                        }
                    });
            // Throws if subscribe returned null; the message is only a label.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "YsglCaller.api.ysgl(URLE…able)\n\n                })");
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Encoding and null-check exceptions are rethrown to the caller unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Unchecked cast after erasure: the original Throwable is thrown unchanged, and the
        // RuntimeException return type only serves throw sneakyThrow(...) at call sites.
        throw (T) thrown;
    }
}
