/*
 * Runs the two replenishment network calls for a bill-search screen: looking up a bill by number
 * and uploading one detail row. Each public method checks that a view is attached, shows loading,
 * builds a JSON payload by string concatenation and URL-encodes it as UTF-8, then subscribes
 * through BaseResponseRx's validateToMain transformer. Results go back to the attached
 * BillSearchView, and every outcome is logged through JournalLogger. All subscriptions share the
 * presenter's getDisposables() container.
 */
package com.alrabex.task_bhsj.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.alrabex.task_bhsj.api.BhsjCaller;
import com.alrabex.task_bhsj.ui.view.BillSearchView;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.URLEncoder;

import org.json.JSONException;

public final class ReplenishmentPresenter extends BasePresenter<BillSearchView> {
    /**
     * Looks up a bill by djbh. The endpoint is chosen by UserPrefs.isSpliteSql(), and the result
     * is delivered asynchronously to showSearchResult.
     */
    public final void searchBill(final String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            // Must run before getView() is used; the null checks below still cover a view that
            // detaches later.
            checkViewAttached();
            BillSearchView view = getView();
            if (view != null) {
                view.loading();
            }
            // When isSpliteSql is true, bhsjHandle is called with an extra var field. Otherwise
            // reviewScan gets the same payload without it. In both payloads dzycode and czy carry
            // the same getUserId() value.
            Disposable disposable = (new UserPrefs().isSpliteSql() ? BhsjCaller.instance.getApi().bhsjHandle(URLEncoder.encode("{\"type\":\"单据检索\",\"var\":\"补货上架\",\"djbh\":\"" + djbh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8")) : BhsjCaller.instance.getApi().reviewScan(URLEncoder.encode("{\"type\":\"单据检索\",\"djbh\":\"" + djbh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"))).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object result) throws JSONException {
                    // The view may have detached by the time the response arrives. In that case
                    // the result is dropped and no success entry is logged.
                    BillSearchView searchView = getView();
                    if (searchView != null) {
                        searchView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(result, "it");
                        searchView.showSearchResult(result);
                        new JournalLogger().logReplenishQuery("搜索了单据", "单据编号：" + djbh, true, getDisposables());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) throws JSONException {
                    // Unlike the success path, error handling and logging run even without a view;
                    // only stopLoad depends on it.
                    BillSearchView searchView = getView();
                    if (searchView != null) {
                        searchView.stopLoad();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    handleError(error);
                    // getErrorMsg() is read only after handleError(error) has run on this failure.
                    new JournalLogger().logReplenishQuery("搜索了单据", getErrorMsg(), false, getDisposables());
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo…sable)\n                })");
            // Holding the subscription in getDisposables() ties it to the same container the
            // journal calls use.
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Any Throwable, including the checked exception URLEncoder.encode declares, is
            // rethrown unchanged without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Uploads one row, identified by jwh and djsn, of bill djbh. position is not sent; it is
     * handed back to showUploadResult so the view knows which row the reply belongs to.
     */
    public final void uploadDetail(final String djbh, final String jwh, final String djsn, final int position) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(jwh, "jwh");
            Intrinsics.checkParameterIsNotNull(djsn, "djsn");
            checkViewAttached();
            BillSearchView view = getView();
            if (view != null) {
                view.loading();
            }
            // The endpoint here is picked by AppConfig.hasPermission(), not by isSpliteSql as in
            // searchBill. The var field is added only for bhsjHandle.
            Observable caller = AppConfig.INSTANCE.hasPermission() ? BhsjCaller.instance.getApi().bhsjHandle(URLEncoder.encode("{\"type\":\"上传数据明细\",\"var\":\"补货上架\",\"djbh\":\"" + djbh + "\",\"jwh\":\"" + jwh + "\",\"djsn\":\"" + djsn + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8")) : BhsjCaller.instance.getApi().reviewScan(URLEncoder.encode("{\"type\":\"上传数据明细\",\"djbh\":\"" + djbh + "\",\"jwh\":\"" + jwh + "\",\"djsn\":\"" + djsn + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}", "UTF-8"));
            Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object result) throws JSONException {
                    BillSearchView uploadView = getView();
                    if (uploadView != null) {
                        uploadView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(result, "it");
                        uploadView.showUploadResult(result, position);
                        // The success log records bill number, row number (djsn) and shelf number
                        // (jwh) in one string.
                        new JournalLogger().logReplenishEdit("点击了上传", "单据编号：" + djbh + ",行号：" + djsn + ",架位号：" + jwh, true, getDisposables());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable error) throws JSONException {
                    BillSearchView uploadView = getView();
                    if (uploadView != null) {
                        uploadView.stopLoad();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(error, "it");
                    handleError(error);
                    new JournalLogger().logReplenishEdit("点击了上传", getErrorMsg(), false, getDisposables());
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo…isposable)\n            })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is unchecked and the original throwable escapes as-is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
