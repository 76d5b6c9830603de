/*
 * Builds JSON request parameters by hand, URL-encodes them, sends them through ProductApi and
 * reports back to the attached ResultListener. Each call shows loading, builds the JSON with every
 * value escaped, encodes it and subscribes. On success it stops loading and hands the response to
 * onResultsLoaded, with code 1 for a volume update and 0 for a search. On error it stops loading
 * and passes the throwable to handleError. Each subscription is added to getDisposables().
 */
package com.zalrivik.task_jcxx.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_jcxx.api.ApiCaller;
import com.zalrivik.task_jcxx.model.ProductInfo;
import com.zalrivik.task_jcxx.ui.callback.ResultListener;

import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductPresenter extends BasePresenter<ResultListener> {

    /**
     * 商品容积维护
     */
    public final void submitVolume(ProductInfo spEntity) {
        checkView();
        // getView can be null, so every use below is null-checked.
        ResultListener loadingView = getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"type\":\"更新容积\",");
        // A new UserPrefs is read on each call. escapeJson keeps quotes or backslashes in values
        // from breaking the hand-built JSON.
        stringBuilder.append("\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",");
        stringBuilder.append("\"spid\":\"" + escapeJson(spEntity.getSpid()) + "\",");
        stringBuilder.append("\"length\":\"" + escapeJson(spEntity.getLength()) + "\",");
        stringBuilder.append("\"width\":\"" + escapeJson(spEntity.getWidth()) + "\",");
        stringBuilder.append("\"height\":\"" + escapeJson(spEntity.getHeight()) + "\",");
        stringBuilder.append("\"weight\":\"" + escapeJson(spEntity.getWeight()) + "\",");
        stringBuilder.append("\"sptm\":\"" + escapeJson(spEntity.getSptm()) + "\",");
        stringBuilder.append("\"pizhwh\":\"" + escapeJson(spEntity.getPizhwh()) + "\",");
        stringBuilder.append("\"cunchtj\":\"" + escapeJson(spEntity.getCunchtj()) + "\",");
        stringBuilder.append("\"jlgg\":\"" + escapeJson(spEntity.getJlgg()) + "\",");
        stringBuilder.append("\"zbz\":\"" + escapeJson(spEntity.getZbz()) + "\"}");

        // Encoding lets the JSON travel as a header value; for example, the opening {" becomes
        // %7B%22.
        String paramEntity = URLEncoder.encode(stringBuilder.toString());


        // RxHelper.addTo registers the subscription in the presenter's disposables.
        RxHelper.addTo(ApiCaller.instance.getApi().updateVolume(paramEntity)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object obj) throws JSONException {
                        ResultListener view = ProductPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            // Code 1 lets the listener tell a volume result from a search result,
                            // which uses 0.
                            view.onResultsLoaded(1, obj);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) throws JSONException {
                        ResultListener view = ProductPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        ProductPresenter productPresenter = ProductPresenter.this;
                        // handleError runs even when no view is attached, after loading has been
                        // stopped if possible.
                        productPresenter.handleError(th);
                    }

                }), getDisposables());
    }


    /**
     * 查询商品
     */
    public final void searchProduct(String con) {
        checkView();
        ResultListener loadingView = getView();
        if (loadingView != null) {
            loadingView.loading();
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("{\"type\":\"查询商品\",");
        stringBuilder.append("\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",");
        // If con is null, it is sent as the text null, because of String.valueOf in escapeJson.
        stringBuilder.append("\"con\":\"" + escapeJson(con) + "\"}");

        String paramEntity = URLEncoder.encode(stringBuilder.toString());


        // The search goes through the same updateVolume endpoint as submitVolume; only the type
        // field in the JSON differs.
        RxHelper.addTo(ApiCaller.instance.getApi().updateVolume(paramEntity)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(Object obj) throws JSONException {
                        ResultListener view = ProductPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onResultsLoaded(0, obj);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable th) throws JSONException {
                        ResultListener view = ProductPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        ProductPresenter productPresenter = ProductPresenter.this;
                        productPresenter.handleError(th);
                    }

                }), getDisposables());
    }

    // Escapes a value for use inside a JSON string literal
    private static String escapeJson(Object value) {
        // JSONObject.quote escapes the text and wraps it in quotes, and substring strips those two
        // quotes. For a"b, quote gives "a\"b" and the result is a\"b. A null value becomes the
        // four letters null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }
}
