/*
 * Queries, updates and disables shelf numbers through the single jk/JwWh.ashx endpoint. The type
 * field of a URL-encoded JSON payload names the action. Every payload carries dzyid from UserPrefs
 * and the user id twice, as dzycode and as czy. Each method runs in the same order: checkView,
 * show loading, build the request, subscribe with a success handler and a failure handler, then
 * add the subscription to the presenter's disposables. Each action sends its result to a different
 * JwMaintainView callback. Every outcome is journaled with the presenter's disposables passed
 * along.
 */
package com.zalrivik.task_jwdj.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_jwdj.api.JwdjApiCaller;
import com.zalrivik.task_jwdj.ui.view.JwMaintainView;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class JwdjShelfPresenter extends BasePresenter<JwMaintainView> {

    public JwdjShelfPresenter() {

    }

    /**
     * Static accessor that lets the anonymous handlers hand this presenter's disposables to
     * JournalLogger.
     */
    public static final io.reactivex.disposables.CompositeDisposable disposableOf(JwdjShelfPresenter presenter) {
        return presenter.getDisposables();
    }

    private static String esc(String value) {
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * 查询架位号
     */
    public final void queryShelf(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        // checkView runs before getView. The view may still be null after that, so every use of it
        // is guarded.
        checkView();

        final JwMaintainView view = getView();
        if (view != null) {
            view.loading();
        }
        // Example with jwh J01, dzyid 7 and user id u1:
        // {"type":"查询架位号","dzyid":"7","dzycode":"u1","czy":"u1","jwh":"J01"}. The whole string is
        // URL-encoded before it goes into the header.
        Observable<BaseResponse<Object>> caller =
                JwdjApiCaller.instance.getApi().jwWh(
                        URLEncoder.encode(
                                "{\"type\":\"查询架位号\","
                                        + "\"dzyid\":\"" + (new UserPrefs()).getDzyid()
                                        + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"jwh\":\"" + esc(jwh)
                                        + "\"}"
                        )
                );
        io.reactivex.disposables.Disposable disposable = caller.compose(
                BaseResponseRx.INSTANCE.validateToMain()
        ).subscribe(new Consumer() {
            // A successful query goes to showResult and is journaled with the keyword. If no view
            // is attached, neither step happens.
            public final void accept(Object it) throws JSONException {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.showResult(it);
                    (new JournalLogger()).logShelfMaintenanceSearch("关键字：" + jwh, true, disposableOf(JwdjShelfPresenter.this));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws JSONException {
                onError((Throwable) o);
            }

            // Stops loading if a view exists. It then calls handleError and journals
            // getErrorMessage() as a failed query, whether or not a view is attached.
            public final void onError(Throwable it) throws JSONException {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                }
                handleError(it);
                (new JournalLogger()).logShelfMaintenanceSearch(getErrorMessage(), false, disposableOf(JwdjShelfPresenter.this));
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "DjCaller.api.jwwh(\n     \u2026sposable)\n\n            })");
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 更新架位号
     */
    public final void updateShelf(String jwh, String cunchtj, String fenzu, String area, String cubage, String kecfpzs, String yicfpzs, String is_gy) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(cunchtj, "cunchtj");
        Intrinsics.checkParameterIsNotNull(fenzu, "fenzu");
        Intrinsics.checkParameterIsNotNull(area, "area");
        Intrinsics.checkParameterIsNotNull(cubage, "cubage");
        Intrinsics.checkParameterIsNotNull(kecfpzs, "kecfpzs");
        Intrinsics.checkParameterIsNotNull(yicfpzs, "yicfpzs");
        Intrinsics.checkParameterIsNotNull(is_gy, "is_gy");
        checkView();

        final JwMaintainView view = getView();
        if (view != null) {
            view.loading();
        }
        // The eight storage fields follow jwh in this fixed order. Each value goes between quotes,
        // so numbers such as area or cubage are sent as text, for example "area":"12".
        Observable<BaseResponse<Object>> caller =
                JwdjApiCaller.instance.getApi().jwWh(
                        URLEncoder.encode(
                                "{\"type\":\"更新架位号\",\"dzyid\":\"" + (new UserPrefs()).getDzyid()
                                        + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"jwh\":\"" + esc(jwh)
                                        + "\",\"cunchtj\":\"" + esc(cunchtj)
                                        + "\",\"fenzu\":\"" + esc(fenzu)
                                        + "\",\"area\":\"" + esc(area)
                                        + "\",\"cubage\":\"" + esc(cubage)
                                        + "\",\"kecfpzs\":\"" + esc(kecfpzs)
                                        + "\",\"yicfpzs\":\"" + esc(yicfpzs)
                                        + "\",\"is_gy\":\"" + esc(is_gy)
                                        + "\"}"
                        )
                );
        io.reactivex.disposables.Disposable disposable = caller.compose(
                BaseResponseRx.INSTANCE.validateToMain()
        ).subscribe(new Consumer() {
            // Unlike a query, a successful update goes to showList. It is journaled as an
            // operation naming the shelf number.
            public final void accept(Object it) {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.showList(it);
                    (new JournalLogger()).logShelfMaintenanceEdit("确定了更新架位号", "架位号：" + jwh, true, disposableOf(JwdjShelfPresenter.this));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws JSONException {
                onError((Throwable) o);
            }

            // This error path converts the throwable itself with ErrorHandler.INSTANCE.handle and
            // shows the resulting code and message through showFailure. It does not call
            // handleError. Both the display and the journal entry happen only while a view is
            // attached.
            public final void onError(Throwable it) throws JSONException {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    ApiException ex = handler.handle(it);
                    view.showFailure(ex.getErrorCode(), ex.getErrorMsg());
                    (new JournalLogger()).logShelfMaintenanceEdit("确定了更新架位号", getErrorMessage(), false, disposableOf(JwdjShelfPresenter.this));
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "DjCaller.api.jwwh(\n     \u2026         }\n            })");
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * 停用架位号
     */
    public final void disableShelf(String jwh) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        checkView();

        final JwMaintainView view = getView();
        if (view != null) {
            view.loading();
        }
        // This payload differs from the query payload only in its type value.
        Observable<BaseResponse<Object>> caller =
                JwdjApiCaller.instance.getApi().jwWh(
                        URLEncoder.encode(
                                "{\"type\":\"停用架位号\",\"dzyid\":\"" + (new UserPrefs()).getDzyid()
                                        + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
                                        + "\",\"jwh\":\"" + esc(jwh)
                                        + "\"}"
                        )
                );
        io.reactivex.disposables.Disposable disposable = caller.compose(
                BaseResponseRx.INSTANCE.validateToMain()
        ).subscribe(new Consumer() {

            // A successful disable goes to showDetail and is journaled as a disable operation
            // naming the shelf number.
            public final void accept(Object it) throws JSONException {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    view.showDetail(it);
                    (new JournalLogger()).logShelfMaintenanceEdit("确定了停用架位号", "架位号：" + jwh, true, disposableOf(JwdjShelfPresenter.this));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws JSONException {
                onError((Throwable) o);
            }

            // Follows the update error path but reports through showError. Nothing is shown or
            // journaled once the view is gone.
            public final void onError(Throwable it) throws JSONException {
                JwMaintainView view = getView();
                if (view != null) {
                    view.stopLoad();
                    ErrorHandler handler = ErrorHandler.INSTANCE;
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    ApiException ex = handler.handle(it);
                    view.showError(ex.getErrorCode(), ex.getErrorMsg());
                    (new JournalLogger()).logShelfMaintenanceEdit("确定了停用架位号", getErrorMessage(), false, disposableOf(JwdjShelfPresenter.this));
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "DjCaller.api.jwwh(\n     \u2026        }\n\n            })");
        // The subscription joins the same disposables container that is passed to the journal
        // calls.
        RxHelper.addTo(disposable, getDisposables());
    }
}
