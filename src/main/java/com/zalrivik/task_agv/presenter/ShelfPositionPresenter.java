/*
 * Sends one request to the jqr_zhhsj endpoint and passes the reply to an IndexedJsonHandler view.
 * loadShelfNumber builds the request from two document numbers and a query type. It shows loading,
 * builds a JSON text with each caller value escaped by jsonValue, URL-encodes it and subscribes.
 * Success stops loading and delivers the reply at index 1. An error stops loading and goes to
 * handleError. The subscription is kept in the presenter's disposables.
 */
package com.zalrivik.task_agv.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.cysion.other.RxHelper;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfPositionPresenter extends BasePresenter<IndexedJsonHandler>
{
    public final void loadShelfNumber(String djbh, String jhdjbh, String cx_type)
    {
        try {
        // Each argument is null-checked first, so a null fails here before loading() is shown or
        // any request is built.
        Intrinsics.checkParameterIsNotNull(djbh,"djbh");
        Intrinsics.checkParameterIsNotNull(jhdjbh,"jhdjbh");
        Intrinsics.checkParameterIsNotNull(cx_type,"cx_type");
        checkView();

        IndexedJsonHandler lodview = getView();
        if (lodview != null) {
            lodview.loading();
        }

        // gzid is always sent empty and dzyid is read from UserPrefs at call time; the whole JSON
        // text is URL-encoded as UTF-8 into one argument.
        Disposable disposable = AgvApiCaller.instance.getApi()
            .robotComboUpload(URLEncoder.encode("{\"type\":\"获取上架架位号\",\"jhdjbh\":\"" + jsonValue(jhdjbh) +
                "\",\"djbh\":\"" + jsonValue(djbh) + "\",\"cx_type\":\"" +
                jsonValue(cx_type) + "\",\"gzid\":\"\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}", "UTF-8"))
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe((Consumer<Object>) (new Consumer<Object>() {

                public final void accept(Object it) throws JSONException {

                    // The view is fetched again when the reply arrives, because it can be null by
                    // then; in that case the reply is dropped.
                    IndexedJsonHandler view = ShelfPositionPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();

                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        view.onLoadedAt(1, it);
                    }
                }
            }),(Consumer<Throwable>) (new Consumer() {
                public final void onError(Throwable it)  throws JSONException {

                    IndexedJsonHandler view = ShelfPositionPresenter.this.getView();
                    if (view != null) {
                        view.stopLoad();
                    }

                    ShelfPositionPresenter.this.handleError(it);
                }

                public void accept(Object error) throws JSONException{
                    this.onError((Throwable) error);
                }
            }));

        Intrinsics.checkExpressionValueIsNotNull(disposable, "AgvCaller.api.jqr_zhhsj(\u2026error(it)\n\n            })");
        RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Rethrowing the same object lets the checked exception declared by URLEncoder.encode
            // leave this method without a throws clause.
            throw rethrow(thrown);
        }
    }

    /** Escapes a value so it can be placed inside a JSON string literal. */
    private static String jsonValue(String value) {
        // For a"b, quote returns "a\"b" wrapped in quotes; the substring drops the first and last
        // character, leaving a\"b to sit between the quotes already in the request text.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /** Rethrows any throwable unchanged without declaring it, checked ones included. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
