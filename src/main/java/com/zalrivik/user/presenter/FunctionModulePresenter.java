/*
 * Loads the function module list for a JsonCallback view and hands the raw result to onJson. It
 * chooses between the getGnList and getUserData endpoints by AppConfig.INSTANCE.hasPermission().
 * It mirrors loadFunctionModules in CustomReportPresenter but reports through a different
 * callback, writes no journal entry, and adds its subscription to the presenter's disposables.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.user.api2.UserCaller;
import com.zalrivik.user.ui.callback.JsonCallback;

import io.reactivex.Observable;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * 获取功能模块
 */
public final class FunctionModulePresenter extends BasePresenter<JsonCallback> {

    public final void loadFunctions() {
        // The try/catch exists only to pass UnsupportedEncodingException from URLEncoder.encode up
        // unchanged through sneakyThrow.
        try {
            checkView();
            JsonCallback view = getView();
            if (view != null) {
                view.loading();
            }

            // The payload {"type":"获取功能模块"} is encoded once per endpoint into the same header
            // value; this first one is dropped when the check below passes.
            Observable caller = UserCaller.instance.getApi().getGnList(URLEncoder.encode("{\"type\":\"获取功能模块\"}", "UTF-8"));
            // switch to the v2 user data endpoint when enabled
            if (AppConfig.INSTANCE.hasPermission()) {
                caller = UserCaller.instance.getApi().getUserData(URLEncoder.encode("{\"type\":\"获取功能模块\"}", "UTF-8"));

            }
            io.reactivex.disposables.Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                        final public void accept(Object result) throws JSONException {
                            JsonCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // A null result throws here, after stopLoad has already run and
                                // before onJson is called.
                                Intrinsics.checkExpressionValueIsNotNull(result, "it");
                                view.onJson(result);

                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        final public void accept(Throwable error) throws JSONException {
                            JsonCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            // handleError runs whether or not a view is attached, so errors are
                            // still handled after the view detaches.
                            handleError(error);

                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo…or(it)\n                })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so the caught throwable leaves exactly as it was caught.
        throw (T) thrown;
    }
}
