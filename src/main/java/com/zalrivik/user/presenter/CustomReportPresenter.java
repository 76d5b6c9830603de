/*
 * Fetches two lists for a LoadCallback view: the custom report menu through ControlCaller and the
 * function module list through UserCaller. Each method shows loading, sends a URL-encoded JSON
 * payload in the param header, and stops loading whatever the outcome. Results reach the view
 * through onLoaded with a code that tells the two lists apart. Subscriptions are added to the
 * presenter's disposables, and the report query also writes a journal entry for success or
 * failure.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.user.api2.ControlCaller;
import com.zalrivik.user.api2.UserCaller;
import com.zalrivik.user.ui.callback.LoadCallback;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * 自定义报表
 */
public final class CustomReportPresenter extends BasePresenter<LoadCallback> {

    /**
     * 加载自定义报表列表
     */
    public final void loadCustomReports() {
        // The try block exists because URLEncoder.encode declares UnsupportedEncodingException;
        // the catch rethrows any throwable unchanged through sneakyThrow, so the method needs no
        // throws clause.
        try {
            checkView();
            // getView is null-checked on every use, here and in both callbacks, so a detached view
            // only skips the view calls.
            LoadCallback view = getView();
            if (view != null) {
                view.loading();
            }

            // Payload example: with dzyid D1 and user id U7 the string is
            // {"type":"菜单","dzyid":"D1","dzycode":"U7","czyid":"U7"}, then percent-encoded as
            // UTF-8, so braces become %7B and %7D and quotes become %22; dzycode and czyid both
            // take getUserId().
            io.reactivex.disposables.Disposable disposable = ControlCaller.instance.getApi().getControl(URLEncoder.encode(
                    "{\"type\":\"菜单\",\"dzyid\":\"" + (new UserPrefs().getDzyid())
                            + "\",\"dzycode\":\"" + (new UserPrefs().getUserId())
                            + "\",\"czyid\":\"" + (new UserPrefs().getUserId())
                            + "\"}",
                    "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                        final public void accept(Object result) throws UnsupportedEncodingException, JSONException {
                            LoadCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                                // Code 0 marks the report menu, while loadFunctionModules uses 1
                                // on the same callback; the journal entry is written only when the
                                // view is still attached.
                                view.onLoaded(0, result);
                                (new JournalLogger()).logCustomReportQuery("查看了自定义报表列表", "", true, getDisposables());
                            }
                        }
                    },new io.reactivex.functions.Consumer<Throwable>() {
                        final public void accept(Throwable error) throws JSONException {


                            LoadCallback view = getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            // Unlike the success path, the error path calls handleError and logs
                            // the failure even when the view is gone; the log message comes from
                            // getErrorMsg() after handleError has run.
                            handleError(error);
                            (new JournalLogger())
                                    .logCustomReportQuery("查看了自定义报表列表", getErrorMsg(), false, getDisposables());

                        }
                    });
            // Throws if subscribe returned null; the string serves only as the label in that
            // message.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "ZdyCaller.api.get_contro…sable)\n                })");
            // Keeps the subscription in the same disposable collection that the journal logger
            // calls receive.
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Declares UnsupportedEncodingException instead of wrapping it as loadCustomReports does, and
     * writes no journal entry.
     */
    public final void loadFunctionModules() throws UnsupportedEncodingException {
        checkView();
        LoadCallback view = getView();
        if (view != null) {
            view.loading();
        }
        String gnType = "{\"type\":\"获取功能模块\"}";
        // The getGnList value is built first and replaced below when
        // AppConfig.INSTANCE.hasPermission() is true; both carry the same encoded payload, which
        // holds only the type and no user fields.
        Observable caller = UserCaller.instance.getApi().getGnList(URLEncoder.encode(gnType, "UTF-8"));
        // switch to the v2 user data endpoint when enabled
        if (AppConfig.INSTANCE.hasPermission()) {
            caller = UserCaller.instance.getApi().getUserData(URLEncoder.encode(gnType, "UTF-8"));

        }
        io.reactivex.disposables.Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                    final public void accept(Object result) throws UnsupportedEncodingException, JSONException {
                        LoadCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // Code 1 marks the function module list for the shared onLoaded
                            // callback.
                            view.onLoaded(1, result);

                        }
                    }
                },new io.reactivex.functions.Consumer<Throwable>() {
                    final public void accept(Throwable error) throws JSONException {

                        LoadCallback view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(error);

                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo… error(it)\n            })");
        RxHelper.addDisposable(disposable, this.getDisposables());
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast throws the original throwable as-is; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...), and the method never returns.
        throw (T) thrown;
    }
}
