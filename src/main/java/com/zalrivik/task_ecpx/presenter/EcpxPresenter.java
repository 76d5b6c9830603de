/*
 * Sends three consolidation requests (delete a document from a box's cache, add a document to a
 * box, upload the box count) and reports each outcome to a PlatformSearchView. Every method shows
 * loading, builds a JSON parameter by string concatenation, chooses the v2 or legacy endpoint by
 * AppConfig.INSTANCE.hasPermission(), then subscribes through BaseResponseRx.validateToMain().
 * Both outcomes stop loading and write a JournalLogger entry, and each subscription is registered
 * with the presenter's disposables.
 */
package com.zalrivik.task_ecpx.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ecpx.api.EcpxApiCaller;
import com.zalrivik.task_ecpx.ui.view.PlatformSearchView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.URLEncoder;

public final class EcpxPresenter extends BasePresenter<PlatformSearchView> {

    // ==================== 删除缓存 ====================

    public final void deleteBoxDetail(final int code, final String summary, final String mFhdjbh) {
        try {
            checkView();
            PlatformSearchView view = getView();
            // getView() can be null when no view is attached, so each use of it is guarded.
            if (view != null) {
                view.loading();
            }

            Observable<BaseResponse<Object>> caller;
            // The v2 form puts the operation name in type, while the legacy form sends a fixed
            // type and moves the operation name into var; both send the user id as dzycode and as
            // czy.
            if (AppConfig.INSTANCE.hasPermission()) {
                // The JSON is URL-encoded as UTF-8 because it travels in an HTTP header value, so
                // quotes, braces and non-ASCII text become %XX escapes.
                caller = EcpxApiCaller.INSTANCE.getApi().deleteCache(
                        URLEncoder.encode("{"
                                + "\"type\":\"" + "删除缓存" + "\","
                                + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                                + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"gzid\":\"" + summary + "\","
                                + "\"fhdjbh1\":\"" + mFhdjbh + "\""
                                + "}", "utf-8"));
            } else {
                caller = EcpxApiCaller.INSTANCE.getApi().deleteCacheLegacy(
                        URLEncoder.encode("{"
                                + "\"type\":\"" + "二次拼箱" + "\","
                                + "\"var\":\"" + "删除缓存" + "\","
                                + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                                + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"gzid\":\"" + summary + "\","
                                + "\"fhdjbh1\":\"" + mFhdjbh + "\""
                                + "}", "utf-8"));
            }

            // On success the response goes to showError along with the caller's code, so the view
            // decides how to present the server's reply.
            Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(response -> {
                        PlatformSearchView v = getView();
                        if (v != null) {
                            v.stopLoad();
                            v.showError(code, mFhdjbh, response);
                            // The success journal entry is written only while a view is attached.
                            new JournalLogger().logRepackDelete("拼箱中删除单据",
                                    "挂账ID：" + summary + ",单据编号：" + mFhdjbh, true, getDisposables());
                        }
                    }, throwable -> {
                        PlatformSearchView v = getView();
                        if (v != null) {
                            v.stopLoad();
                        }
                        // handleError runs before getErrorMsg() is read for the journal entry;
                        // unlike the success path, this entry is written even when no view is
                        // attached.
                        handleError(throwable);
                        new JournalLogger().logRepackDelete("拼箱中删除单据", getErrorMsg(), false, getDisposables());
                    });
            // Registering the subscription lets the presenter dispose it along with its other
            // requests.
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // URLEncoder.encode(String, String) declares UnsupportedEncodingException; sneakyThrow
            // rethrows it, or any other throwable, unchanged and without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    // ==================== 新增合箱明细单据号 ====================

    public final void addBoxDetail(final String summary, final String mFhdjbh) {
        try {
            checkView();
            PlatformSearchView view = getView();
            if (view != null) {
                view.loading();
            }

            Observable<BaseResponse<Object>> caller;
            // Same branching and JSON shape as deleteBoxDetail, with the add operation name in
            // place of the delete one.
            if (AppConfig.INSTANCE.hasPermission()) {
                caller = EcpxApiCaller.INSTANCE.getApi().addBoxDetail(
                        URLEncoder.encode("{"
                                + "\"type\":\"" + "新增合箱明细单据号" + "\","
                                + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                                + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"gzid\":\"" + summary + "\","
                                + "\"fhdjbh1\":\"" + mFhdjbh + "\""
                                + "}", "UTF-8"));
            } else {
                caller = EcpxApiCaller.INSTANCE.getApi().addBoxDetailLegacy(
                        URLEncoder.encode("{"
                                + "\"type\":\"" + "二次拼箱" + "\","
                                + "\"var\":\"" + "新增合箱明细单据号" + "\","
                                + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                                + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                                + "\"gzid\":\"" + summary + "\","
                                + "\"fhdjbh1\":\"" + mFhdjbh + "\""
                                + "}", "UTF-8"));
            }

            Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(response -> {
                        PlatformSearchView v = getView();
                        if (v != null) {
                            v.stopLoad();
                            // On success the response goes to showList instead of showError.
                            v.showList(response);
                            new JournalLogger().logRepackAdd("把一个单据拼到一个箱子里",
                                    "挂账ID：" + summary + ",单据编号：" + mFhdjbh, true, getDisposables());
                        }
                    }, throwable -> {
                        PlatformSearchView v = getView();
                        if (v != null) {
                            v.stopLoad();
                        }
                        handleError(throwable);
                        new JournalLogger().logRepackAdd("把一个单据拼到一个箱子里", getErrorMsg(), false, getDisposables());
                    });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // ==================== 合箱明细上传 ====================

    public final void uploadBoxDetail(final String summary, final String mEcpxnum) {
        // No try block here because the one-argument URLEncoder.encode declares no checked
        // exception and uses the platform's default charset.
        checkView();
        PlatformSearchView view = getView();
        if (view != null) {
            view.loading();
        }

        Observable<BaseResponse<Object>> caller;
        if (AppConfig.INSTANCE.hasPermission()) {
            caller = EcpxApiCaller.INSTANCE.getApi().uploadBoxDetail(
                    URLEncoder.encode("{"
                            + "\"type\":\"" + "合箱明细上传" + "\","
                            + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                            + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                            + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                            + "\"ecpxjs\":\"" + mEcpxnum + "\","
                            + "\"gzid\":\"" + summary + "\""
                            + "}"));
        } else {
            caller = EcpxApiCaller.INSTANCE.getApi().uploadBoxDetailLegacy(
                    URLEncoder.encode("{"
                            + "\"type\":\"" + "二次拼箱" + "\","
                            + "\"var\":\"" + "合箱明细上传" + "\","
                            + "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\","
                            + "\"dzycode\":\"" + new UserPrefs().getUserId() + "\","
                            + "\"czy\":\"" + new UserPrefs().getUserId() + "\","
                            + "\"ecpxjs\":\"" + mEcpxnum + "\","
                            + "\"gzid\":\"" + summary + "\""
                            + "}"));
        }

        Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(response -> {
                    PlatformSearchView v = getView();
                    if (v != null) {
                        v.stopLoad();
                        // On success the response goes to showResult, and the upload is logged
                        // with the count.
                        v.showResult(response);
                        new JournalLogger().logRepackEdit("点击了上传",
                                "挂账ID：" + summary + ",拼箱件数：" + mEcpxnum, true, getDisposables());
                    }
                }, throwable -> {
                    PlatformSearchView v = getView();
                    if (v != null) {
                        v.stopLoad();
                        // Failure shows ErrorHandler's message directly instead of calling
                        // handleError, and both that message and the failure journal entry are
                        // skipped when no view is attached.
                        v.showMessage(ErrorHandler.INSTANCE.handle(throwable).getErrorMsg());
                        new JournalLogger().logRepackEdit("点击了上传", getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }

    /** 不声明地重新抛出受检异常（如编码异常） */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
