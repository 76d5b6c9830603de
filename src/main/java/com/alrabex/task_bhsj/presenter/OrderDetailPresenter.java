/*
 * Fetches the 汇总 and 明细 data for a djbh and uploads one line's jwh and djsn, moving the attached
 * view through loading, result and error states. Every method takes the same path: show loading,
 * choose bhsjHandle or reviewScan by AppConfig.hasPermission(), build a JSON payload from the
 * arguments plus dzyid and user id from UserPrefs, URL-encode it, then subscribe. Callbacks fetch
 * the view again, stop loading and show the result or the error. Subscriptions and journal log
 * requests all go into the shared getDisposables() collection.
 */
package com.alrabex.task_bhsj.presenter;

import com.cysion.other.RxHelper;
import com.alrabex.task_bhsj.api.BhsjCaller;
import com.alrabex.task_bhsj.model.ProductItem;
import com.alrabex.task_bhsj.ui.view.ReplenishmentDetailsView;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public final class OrderDetailPresenter extends BasePresenter<ReplenishmentDetailsView> {

    /**
     * On success the data goes to showDetails and the view is journaled; on failure the mapped
     * code and message go to showLoadError and the error is journaled.
     */
    public final void loadSummary(String djbh) {
        checkView();
        ReplenishmentDetailsView view = getView();
        if (view != null) view.loading();
        Observable<BaseResponse<Object>> observable = null;
        try {
            // When true, the action goes in type and bhsjHandle is called; otherwise type is fixed
            // to 补货上架, the action moves to var, and reviewScan is called.
            if(AppConfig.hasPermission()){
                // JSONObject.quote adds the surrounding quotes and escapes, so djbh has no literal
                // quotes in the template; djbh AB"1 becomes "AB\"1" and the payload stays valid
                // JSON. The whole text is then percent-encoded as UTF-8 so the non-ASCII values
                // fit in a header.
                observable = BhsjCaller.instance.getApi().bhsjHandle(URLEncoder.encode("{\"type\":\"汇总\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));
            }else{
                observable = BhsjCaller.instance.getApi().reviewScan(URLEncoder.encode("{\"type\":\"补货上架\",\"var\":\"汇总\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));

            }
        } catch (UnsupportedEncodingException e) {
            // Java platforms must support UTF-8, so this branch is not expected to run; the
            // leading throw tells the compiler the block ends here.
            throw rethrow(e);
        }
        // The chosen observable passes through BaseResponseRx's validateToMain transformer; the
        // first consumer takes results, the second any error.
        Disposable disposable = observable
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        // The view may have detached while the request ran; then nothing is shown
                        // and nothing is journaled.
                        if (view != null) {
                            view.stopLoad();
                            view.showDetails(it);
                            // The logger gets getDisposables(), so its own request joins the same
                            // collection as this one.
                            new com.zalrivik.journal.JournalLogger().logReplenishQuery("查看了单据信息", "单据编号：" + djbh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            // ErrorHandler maps any Throwable to an ApiException whose code and
                            // message feed both the view and the journal.
                            ApiException result = ErrorHandler.INSTANCE.handle(it);
                            view.showLoadError(result.getErrorCode(), result.getErrorMsg());
                            new com.zalrivik.journal.JournalLogger().logReplenishQuery("获取汇总信息时出错", result.getErrorMsg(), false, getDisposables());
                        }
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * Same flow as loadSummary with 明细 in place of 汇总; success goes to showItems without a journal
     * entry, and failure goes to showError instead of showLoadError.
     */
    public final void loadDetail(String djbh) {
        checkView();
        ReplenishmentDetailsView view = getView();
        if (view != null) view.loading();
        Observable<BaseResponse<Object>> observable = null;
        try {
            if(AppConfig.hasPermission()){
                observable = BhsjCaller.instance.getApi().bhsjHandle(URLEncoder.encode("{\"type\":\"明细\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));
            }else{
                observable = BhsjCaller.instance.getApi().reviewScan(URLEncoder.encode("{\"type\":\"补货上架\",\"var\":\"明细\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));

            }
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        Disposable disposable = observable
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.showItems(it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            ApiException result = ErrorHandler.INSTANCE.handle(it);
                            view.showError(result.getErrorCode(), result.getErrorMsg());
                            new com.zalrivik.journal.JournalLogger().logReplenishQuery("获取明细信息时出错", result.getErrorMsg(), false, getDisposables());
                        }
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    /**
     * row is never sent; the success callback captures it and hands it back to onUploadResult so
     * the view can match the reply to its row.
     */
    public final void uploadDetail(String djbh, String jwh, String djsn, ProductItem row) {
        checkView();
        ReplenishmentDetailsView view = getView();
        if (view != null) view.loading();
        Observable<BaseResponse<Object>> observable = null;
        try {
            if(AppConfig.hasPermission()){
                // The layout reverses the load methods: with permission, bhsjHandle gets type
                // 上传数据明细 plus var 补货上架, while reviewScan gets the same type and no var. Here djbh,
                // jwh and djsn are all escaped by JSONObject.quote.
                observable = BhsjCaller.instance.getApi().bhsjHandle(URLEncoder.encode("{\"type\":\"上传数据明细\",\"var\":\"补货上架\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"jwh\":" + JSONObject.quote(jwh) + ",\"djsn\":" + JSONObject.quote(djsn) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));
            }else{
                observable = BhsjCaller.instance.getApi().reviewScan(URLEncoder.encode("{\"type\":\"上传数据明细\",\"djbh\":" + JSONObject.quote(djbh) +
                        ",\"jwh\":" + JSONObject.quote(jwh) + ",\"djsn\":" + JSONObject.quote(djsn) +
                        ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                        "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                        "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                        "\"}", "UTF-8"));

            }
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        Disposable disposable = observable
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onUploadResult(it, row);
                            new com.zalrivik.journal.JournalLogger().logReplenishEdit("点击了上传", "单据编号：" + djbh + ",行号：" + djsn+ ",架位号："+jwh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws org.json.JSONException {
                        ReplenishmentDetailsView view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // Unlike the load methods, the inherited handleError runs and the failure
                        // is journaled with getErrorMsg() whether or not the view is still
                        // attached.
                        handleError(it);
                        new JournalLogger().logReplenishEdit("点击了上传", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the throw rethrow(e) call sites and the cast is
        // erased at runtime, so the original checked exception escapes unwrapped; the method never
        // returns.
        throw (T) thrown;
    }
}
