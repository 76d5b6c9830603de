/*
 * Sends the outbound check requests behind an FhSearchView, from scanning a bill through uploading
 * its checked lines. Every public method follows one path: checkView, view.loading, then a JSON
 * text built by string concatenation. That text is URL-encoded as UTF-8 and passed as the param
 * header of a CkfhApi call, chosen in most methods by AppConfig.hasPermission, and subscribed
 * through BaseResponseRx.validateToMain. Both callbacks read the view again and call stopLoad,
 * then a result method or handleError, and most also write a JournalLogger entry. The collection
 * from getDisposables is shared by every subscription and every journal call.
 */
package com.zalrivik.ckfh.presenter;

import android.content.Context;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ckfh.api.CkfhApi;
import com.zalrivik.ckfh.api.CkfhCaller;
import com.zalrivik.ckfh.ui.contract.FhSearchView;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Declares no fields of its own; the view, the disposables and the error message it reads all come
 * through inherited methods.
 */
public final class SalesCheckPresenter extends BasePresenter<FhSearchView> {


    /**
     * Looks up the bill named by the scanned text vchar and hands the response to
     * showSearchResult. In both payloads czy and dzycode take the same UserPrefs.getUserId value,
     * and the scanned text is the only escaped value.
     */
    public final void searchBillByScan(Context context, String vchar) {
        try {
            checkView();
            FhSearchView view = getView();
            if (view != null) {
                view.loading();
            }

            Observable<BaseResponse<Object>> call;
            // With permission the request goes to the v2 handler and the operation string sits in
            // type. Without it the legacy handler gets a different type value, and the v2 type
            // value moves into var. summarizeBill and loadDetail split the same way.
            if (AppConfig.hasPermission()) {
                CkfhApi api = CkfhCaller.instance.getApi();
                // The JSON is built by hand, so only the values passed through escapeJson are
                // escaped; a scan of AB"1 is sent as "djbh":"AB\"1". URLEncoder then
                // percent-encodes the whole text, including the braces and the non-ASCII type
                // value, and turns any space into a plus sign because it uses form encoding.
                String param = URLEncoder.encode(
                        "{\"type\":\"销售复核扫码\"," +
                        "\"djbh\":\"" + escapeJson(vchar) + "\"," +
                        "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                        "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                        "\"czy\":\"" + new UserPrefs().getUserId() + "\"}",
                        "UTF-8");
                call = api.scanCheck(param);
            } else {
                CkfhApi api = CkfhCaller.instance.getApi();
                String param = URLEncoder.encode(
                        "{\"type\":\"单据检索\"," +
                        "\"var\":\"销售复核扫码\"," +
                        "\"djbh\":\"" + escapeJson(vchar) + "\"," +
                        "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                        "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                        "\"czy\":\"" + new UserPrefs().getUserId() + "\"}",
                        "UTF-8");
                call = api.searchBill(param);
            }
            Disposable disposable = call
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object t) throws JSONException {
                            Object bean = t;
                            // The view is fetched again inside the callback because it can be null
                            // by the time the response arrives; a null view skips stopLoad and the
                            // result call.
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.showSearchResult(bean);
                                // The success journal is written only while a view is attached,
                                // whereas the error path below logs whether or not a view exists.
                                new JournalLogger().logOutboundReviewQuery("使用单据检索", "单据编号：" + vchar, true, SalesCheckPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws JSONException {
                            Throwable throwable = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            SalesCheckPresenter.this.handleError(throwable);

                            // getErrorMsg is read only after handleError has received the
                            // throwable; every error consumer keeps this order.
                            new JournalLogger().logOutboundReviewQuery("使用单据检索", SalesCheckPresenter.this.getErrorMsg(), false, SalesCheckPresenter.this.getDisposables());

                        }
                    });
            // The subscription goes into the same collection that every JournalLogger call
            // receives.
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run;
            // sneakyThrow rethrows the checked exception unchanged so the method need not declare
            // it.
            throw sneakyThrow(e);
        }

    }


    /**
     * Requests the summary of bill djbh for operator czy and passes it to onCheckPassed. Unlike
     * the scan search, czy comes from the caller and is escaped, while dzyid and dzycode still
     * come from UserPrefs.
     */
    public final void summarizeBill(String djbh, String czy) {
        try {
            checkView();
            FhSearchView view = getView();
            if (view != null) {
                view.loading();
            }

            Observable<BaseResponse<Object>> call;
            if (AppConfig.hasPermission()) {
                CkfhApi api = CkfhCaller.instance.getApi();
                String param = URLEncoder.encode(
                        "{\"type\":\"汇总\"," +
                        "\"djbh\":\"" + escapeJson(djbh) + "\"," +
                        "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                        "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                        "\"czy\":\"" + escapeJson(czy) + "\"}",
                        "UTF-8");
                call = api.summarizeByCzy(param);
            } else {
                CkfhApi api = CkfhCaller.instance.getApi();
                String param = URLEncoder.encode(
                        "{\"type\":\"销售复核扫码\"," +
                        "\"var\":\"汇总\"," +
                        "\"djbh\":\"" + escapeJson(djbh) + "\"," +
                        "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                        "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                        "\"czy\":\"" + escapeJson(czy) + "\"}",
                        "UTF-8");
                call = api.summarize(param);
            }
            Disposable disposable = call
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object t) throws UnsupportedEncodingException {
                            Object bean = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onCheckPassed(bean);
                                new JournalLogger().logOutboundReviewQuery("查看单据", "单据编号：" + djbh, true, SalesCheckPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws JSONException {
                            Throwable throwable = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            SalesCheckPresenter.this.handleError(throwable);

                            new JournalLogger().logOutboundReviewQuery("查看单据", SalesCheckPresenter.this.getErrorMsg(), false, SalesCheckPresenter.this.getDisposables());

                        }
                    });
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

    }


    /**
     * Fetches the line detail of bill djbh for czy and passes it to onCheckFailed. It declares
     * UnsupportedEncodingException instead of rethrowing through sneakyThrow, and neither of its
     * callbacks writes a journal entry.
     */
    public final void loadDetail(String djbh, String czy) throws UnsupportedEncodingException {
        checkView();
        FhSearchView view = getView();
        if (view != null) {
            view.loading();
        }

        Observable<BaseResponse<Object>> call;
        if (AppConfig.hasPermission()) {
            CkfhApi api = CkfhCaller.instance.getApi();
            // The v2 payload carries only type, djbh and czy; the legacy payload also sends dzyid
            // and dzycode from UserPrefs.
            String param = URLEncoder.encode(
                    "{\"type\":\"明细\"," +
                    "\"djbh\":\"" + escapeJson(djbh) + "\"," +
                    "\"czy\":\"" + escapeJson(czy) + "\"}",
                    "UTF-8");
            call = api.queryDetailByCzy(param);
        } else {
            CkfhApi api = CkfhCaller.instance.getApi();
            String param = URLEncoder.encode(
                    "{\"type\":\"销售复核扫码\"," +
                    "\"var\":\"明细\"," +
                    "\"djbh\":\"" + escapeJson(djbh) + "\"," +
                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                    "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                    "\"czy\":\"" + escapeJson(czy) + "\"}",
                    "UTF-8");
            call = api.queryDetail(param);
        }
        Disposable disposable = call
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object t) throws JSONException {
                        Object bean = t;
                        FhSearchView view = SalesCheckPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                            view.onCheckFailed(bean);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws JSONException {
                        Throwable throwable = t;
                        FhSearchView view = SalesCheckPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }


                        SalesCheckPresenter.this.handleError(throwable);

                    }
                });
        RxHelper.addDisposable(disposable, getDisposables());

    }

    /**
     * Looks up the second reviewer for code and passes the result to onSaved; the success journal
     * records code as the reviewer.
     */
    public final void fetchSecondReviewer(String code) {
        try {
            checkView();
            FhSearchView view = getView();
            if (view != null) {
                view.loading();
            }

            Observable<BaseResponse<Object>> call;
            // Both branches build the same payload and differ only in endpoint:
            // getSecondReviewerV2 with permission, getSecondReviewer without. The code travels in
            // var rather than in a key of its own.
            if (AppConfig.hasPermission()) {
                CkfhApi api = CkfhCaller.instance.getApi();
                String param = URLEncoder.encode(
                        "{\"type\":\"获取第二复核人\"," +
                        "\"var\":\"" + escapeJson(code) + "\"}",
                        "UTF-8");
                call = api.getSecondReviewerV2(param);
            } else {
                CkfhApi api = CkfhCaller.instance.getApi();
                String param = URLEncoder.encode(
                        "{\"type\":\"获取第二复核人\"," +
                        "\"var\":\"" + escapeJson(code) + "\"}",
                        "UTF-8");
                call = api.getSecondReviewer(param);
            }
            Disposable disposable = call
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object t) throws JSONException {
                            Object bean = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onSaved(bean);
                                new JournalLogger().logOutboundReviewQuery("请求第二复核人帮助复核", "复核人：" + code, true, SalesCheckPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws JSONException {
                            Throwable throwable = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            SalesCheckPresenter.this.handleError(throwable);

                            new JournalLogger().logOutboundReviewQuery("请求第二复核人帮助复核", SalesCheckPresenter.this.getErrorMsg(), false, SalesCheckPresenter.this.getDisposables());

                        }
                    });
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

    }


    /**
     * Uploads one checked line of bill djbh and passes the response to onSubmitted. Every text
     * parameter is escaped. postILog decides only whether a successful upload is journaled; the
     * error path logs in every case.
     */
    public final void uploadCheckDetail(String djbh,
                                        String djsn,
                                        String shl,
                                        String fhshl,
                                        String jwh,
                                        String defhr,
                                        String userid,
                                        final boolean postILog,
                                        String zhshl,
                                        String pxshl,
                                        String lhshl,
                                        String xgyy) {
        try {
            checkView();
            FhSearchView view = getView();
            if (view != null) {
                view.loading();
            }
            // A single payload, carrying both type and var, is built before the endpoint is chosen
            // and sent unchanged to either one. Keys differ from parameter names in places: djsn
            // goes under dj_sn, defhr under diefhr and userid under czy. The JSON order also
            // differs from the argument order.
            String param = URLEncoder.encode(
                    "{\"type\":\"上传数据明细\"," +
                    "\"var\":\"销售复核扫码\"," +
                    "\"djbh\":\"" + escapeJson(djbh) + "\"," +
                    "\"dj_sn\":\"" + escapeJson(djsn) + "\"," +
                    "\"shl\":\"" + escapeJson(shl) + "\"," +
                    "\"zhshl\":\"" + escapeJson(zhshl) + "\"," +
                    "\"xgyy\":\"" + escapeJson(xgyy) + "\"," +
                    "\"pxshl\":\"" + escapeJson(pxshl) + "\"," +
                    "\"lhshl\":\"" + escapeJson(lhshl) + "\"," +
                    "\"fhshl\":\"" + escapeJson(fhshl) + "\"," +
                    "\"jwh\":\"" + escapeJson(jwh) + "\"," +
                    "\"diefhr\":\"" + escapeJson(defhr) + "\"," +
                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                    "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                    "\"czy\":\"" + escapeJson(userid) + "\"}",
                    "UTF-8");
            Observable<BaseResponse<Object>> call;
            if (AppConfig.hasPermission()) {
                CkfhApi api = CkfhCaller.instance.getApi();
                call = api.uploadDetailV2(param);
            } else {
                CkfhApi api = CkfhCaller.instance.getApi();
                call = api.uploadDetail(param);
            }
            Disposable disposable = call
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object t) {
                            final Object bean = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onSubmitted(bean);
                                // This entry records djbh, djsn, fhshl, jwh and defhr, but not
                                // shl, zhshl, pxshl, lhshl or xgyy.
                                if (postILog) {
                                    new JournalLogger().logOutboundReviewEdit("上传了复核单据", "单据编号：" + djbh + ",行号：" + djsn + ",复核数量：" + fhshl + ",架位号：" + jwh + ",第二复核人：" + defhr, true, SalesCheckPresenter.this.getDisposables());
                                }
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws JSONException {
                            Throwable throwable = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            SalesCheckPresenter.this.handleError(throwable);
                            new JournalLogger().logOutboundReviewEdit("上传了复核单据", SalesCheckPresenter.this.getErrorMsg(), false, SalesCheckPresenter.this.getDisposables());

                        }
                    });
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }

    }


    /**
     * Deletes the temporary bill dJbh for the current UserPrefs user and reports through
     * onDeleted. czy and dzycode both take UserPrefs.getUserId.
     */
    public final void deleteTempBill(String dJbh) {
        try {
            checkView();
            FhSearchView view = getView();
            if (view != null) {
                view.loading();
            }
            CkfhApi api = CkfhCaller.instance.getApi();
            String param = URLEncoder.encode(
                    "{\"type\":\"删除临时单\"," +
                    "\"czy\":\"" + new UserPrefs().getUserId() + "\"," +
                    "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"," +
                    "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                    "\"djbh\":\"" + escapeJson(dJbh) + "\"}"
                    , "UTF-8");
            // This request always goes through scanCheck on the v2 handler, with no
            // AppConfig.hasPermission branch, so only the type value selects the deletion.
            Disposable disposable = api.scanCheck(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object t) {
                            Object bean = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onDeleted(bean);
                                new JournalLogger().logOutboundReviewDelete("点击了删除单据，解除占用", "单据编号：" + dJbh, true, SalesCheckPresenter.this.getDisposables());
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) throws JSONException {
                            Throwable throwable = t;
                            FhSearchView view = SalesCheckPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            // Unlike the other error paths, this one calls handleErrorWithMsg with
                            // a fixed message. The failure journal uses a shorter action text than
                            // the success one.
                            SalesCheckPresenter.this.handleErrorWithMsg("删除临时单出错", throwable);

                            new JournalLogger().logOutboundReviewDelete("点击了删除单据", SalesCheckPresenter.this.getErrorMsg(), false, SalesCheckPresenter.this.getDisposables());

                        }
                    });
            RxHelper.addDisposable(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Escapes a value placed inside a quoted JSON string
    private static String escapeJson(String value) {
        // A null value returns null, which string concatenation writes as the letters null between
        // the quotes, so the server receives the string "null" and not a JSON null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped. In the other order a quote would
        // first become \" and then \\", and the quote would end up unescaped. For example, a"b\c
        // becomes a\"b\\c. Newlines and other control characters pass through unchanged.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs and the original exception is thrown as is. At
        // throw sneakyThrow(e) the compiler infers T as RuntimeException, so callers need no
        // throws clause. The RuntimeException return type exists only so callers can put throw in
        // front; the method never returns normally.
        throw (T) thrown;
    }

}
