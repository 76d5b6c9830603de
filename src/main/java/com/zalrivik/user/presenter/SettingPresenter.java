/*
 * Fetches settings from the server for a SimpleCallback view. It shows loading, skips the request
 * when the configured host is just "/", and otherwise subscribes to the settings call. A result
 * goes to onDone, and a failure is mapped by ErrorHandler into a code and message for error().
 * Both paths first call stopLoad and do nothing if the view is gone. The subscription is added to
 * the presenter's disposables.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.net.UrlHelper;
import com.zalrivik.user.api2.UserCaller;
import com.zalrivik.user.ui.callback.SimpleCallback;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class SettingPresenter extends BasePresenter<SimpleCallback> {
    public final void loadSetting() {
        checkView();
        SimpleCallback view = getView();
        if (view != null) {
            view.loading();
        }
        // With the host equal to "/", the method calls stopLoad() and returns without a request.
        if (Intrinsics.areEqual(UrlHelper.INSTANCE.getHOST(), "/")) {
            if (view != null) {
                view.stopLoad();
            }
            return;
        }
        Disposable disposable = UserCaller.instance.getApi().getSetting().compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((Consumer) new Consumer<Object>() {
            @Override
            public final void accept(Object it) {
                SimpleCallback view = SettingPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.onDone(it);
                }
            }
        }, (Consumer) new Consumer() {
            public final void onError(Throwable it) throws JSONException {
                SimpleCallback view = SettingPresenter.this.getView();
                if (view != null) {
                    view.stopLoad();
                    ErrorHandler errorHandler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    // ErrorHandler.handle turns whatever Throwable arrived into an ApiException,
                    // whose code and message are what the view receives.
                    ApiException error = errorHandler.handle(it);
                    view.error(error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void accept(Object o) throws JSONException {
                // The raw Consumer delivers an Object, so it is cast back to Throwable here before
                // the shared error path runs.
                onError((Throwable) o);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "UserCaller.api.setting()\u2026         }\n            })");
        // Registering the Disposable ties the request's lifetime to the presenter's disposable
        // set.
        RxHelper.addTo(disposable, getDisposables());
    }
}
