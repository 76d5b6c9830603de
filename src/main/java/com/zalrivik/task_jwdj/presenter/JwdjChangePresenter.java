/*
 * Changes a shelf number from an old value to a new one and reports the result to a ButtJointView.
 * changeCode shows loading, picks the endpoint with AppConfig.hasPermission(), builds and
 * URL-encodes a JSON payload, and subscribes with separate success and failure handlers. Both
 * handlers stop loading and write a journal entry, passing the presenter's disposables through
 * disposableOf. The subscription is added to that same container.
 */
package com.zalrivik.task_jwdj.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_jwdj.api.JwdjApiCaller;
import com.zalrivik.task_jwdj.ui.view.ButtJointView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.URLEncoder;

import org.json.JSONException;

public final class JwdjChangePresenter extends BasePresenter<ButtJointView> {

    public JwdjChangePresenter() {

    }

    /**
     * Static accessor that the anonymous handlers use to pass this presenter's disposables to
     * JournalLogger.
     */
    public static final io.reactivex.disposables.CompositeDisposable disposableOf(JwdjChangePresenter presenter) {
        return presenter.getDisposables();
    }

    public final void changeCode(String old, String neww) {
        Intrinsics.checkParameterIsNotNull(old, "old");
        Intrinsics.checkParameterIsNotNull(neww, "new");
        checkView();

        final ButtJointView view = getView();
        if (view != null) {
            view.loading();
        }
        // With permission the request goes to jk/ButtJoint.ashx, otherwise to
        // jk/v2/ButtJoint.ashx. The payload is the same for both: old A1 and new B2 give
        // {"old_jwh":"A1","new_jwh":"B2"}, sent as
        // %7B%22old_jwh%22%3A%22A1%22%2C%22new_jwh%22%3A%22B2%22%7D.
        Observable<BaseResponse<Object>> caller = AppConfig.INSTANCE.hasPermission() ? JwdjApiCaller.instance.getApi().buttJoint(
                URLEncoder.encode(
                        "{\"old_jwh\":\"" + old
                                + "\",\"new_jwh\":\"" + neww
                                + "\"}"
                )
        ) : JwdjApiCaller.instance.getApi().buttJointV2(
                URLEncoder.encode(
                        "{\"old_jwh\":\"" + old
                                + "\",\"new_jwh\":\"" + neww
                                + "\"}"
                )
        );
        io.reactivex.disposables.Disposable disposable = caller.compose(
                BaseResponseRx.INSTANCE.validateToMain()
        ).subscribe(new Consumer() {
            // The success entry, which records both shelf numbers, is written only while a view is
            // attached.
            public final void accept(Object it) {
                ButtJointView view = getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.onSuccess(it);
                    (new JournalLogger()).logShelfDockingConfirm("旧架位号：" + old + "，新架位号：" + neww, true, disposableOf(JwdjChangePresenter.this));
                }
            }
        }, new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                ButtJointView view = getView();
                if (view != null) {
                    view.stopLoad();
                }
                // handleError runs even with no view attached, and it runs before
                // getErrorMessage() is read for the failure entry in the journal.
                handleError(it);
                (new JournalLogger()).logShelfDockingConfirm(getErrorMessage(), false, disposableOf(JwdjChangePresenter.this));
            }

            @Override
            public void accept(Object o) throws JSONException {
                onError((Throwable) o);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo\u2026isposable)\n            })");
        RxHelper.addTo(disposable, getDisposables());
    }
}
