/*
 * Drives a search view through two requests that always go to bhsjHandle, with no permission
 * check: a 查看空架位 lookup by jwh and an upload of one line's jwh and djsn under a djbh. Both build a
 * URL-encoded JSON payload with dzyid and user id from UserPrefs and show loading. On reply they
 * fetch the view again, stop loading and show the result, while errors go to the inherited
 * handleError. Subscriptions and journal requests share getDisposables().
 */
package com.alrabex.task_bhsj.presenter;

import com.cysion.other.RxHelper;
import com.alrabex.task_bhsj.api.BhsjCaller;
import com.alrabex.task_bhsj.ui.view.BillSearchView;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public final class QueryPresenter extends BasePresenter<BillSearchView> {

    /**
     * The success journal entry carries an empty detail, while failure logs getErrorMsg() even if
     * the view has gone.
     */
    public final void queryEmptyShelf(String jwh) {
        checkView();
        BillSearchView view = getView();
        if (view != null) view.loading();
        // param starts empty and is replaced by the encoded text; otherwise the method throws
        // before param is used.
        String param = "";
        try {
            param = java.net.URLEncoder.encode("{\"type\":\"查看空架位\",\"jwh\":" + JSONObject.quote(jwh) +
                    ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                    "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                    "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                    "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        // Unlike OrderDetailPresenter, this always calls bhsjHandle.
        Disposable disposable = BhsjCaller.instance.getApi().bhsjHandle(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws org.json.JSONException {
                        BillSearchView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.showSearchResult(it);
                            new com.zalrivik.journal.JournalLogger().logReplenishQuery("查看空架位", "", true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws org.json.JSONException {
                        BillSearchView view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError and the failure journal run even when the view is detached.
                        handleError(it);
                        new com.zalrivik.journal.JournalLogger().logReplenishQuery("查看空架位", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }
    /**
     * Sends the same payload as the permission path of OrderDetailPresenter.uploadDetail, but
     * reports to showUploadResult with a fixed row index of 0, since no row index is taken.
     */
    public final void uploadDetail(String djbh, String jwh, String djsn) {
        checkView();
        BillSearchView view = getView();
        if (view != null) view.loading();
        String param = "";
        try {
            // Only jwh goes through StringsKt.trim before quoting, and its toString() result is what gets
            // sent; the success journal entry still uses the raw jwh argument.
            param = java.net.URLEncoder.encode("{\"type\":\"上传数据明细\",\"var\":\"补货上架\",\"djbh\":" + JSONObject.quote(djbh) +
                            ",\"jwh\":" + JSONObject.quote(kotlin.text.StringsKt.trim(jwh).toString()) + ",\"djsn\":" + JSONObject.quote(djsn) +
                            ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) +
                            "\",\"dzycode\":\"" + (new UserPrefs().getUserId()) +
                            "\",\"czy\":\"" + (new UserPrefs().getUserId()) +
                            "\"}", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }
        Disposable disposable = BhsjCaller.instance.getApi().bhsjHandle(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws org.json.JSONException {
                        BillSearchView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.showUploadResult(it,0);
                            new com.zalrivik.journal.JournalLogger().logReplenishEdit("点击了上传", "单据编号：" + djbh + ",行号：" + djsn+ ",架位号："+jwh, true, getDisposables());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws org.json.JSONException {
                        BillSearchView view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logReplenishEdit("点击了上传", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // This is the same erased cast as in OrderDetailPresenter, so the
        // UnsupportedEncodingException passes through unwrapped.
        throw (T) thrown;
    }

}
