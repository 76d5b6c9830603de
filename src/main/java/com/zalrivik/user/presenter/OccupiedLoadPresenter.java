/*
 * Queries and releases occupied loading documents for a ResultCallback view through YunShuCaller's
 * getYunShuManage endpoint. Both methods send a URL-encoded JSON param header whose type field
 * selects the operation. The user is identified by dzyid, with getUserId() in both dzycode and
 * userid. Each outcome is journaled with logOutboundCheckDelete, errors go through
 * handleErrorWithMsg with an operation-specific message, and every subscription is kept in the
 * presenter's disposables.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.user.api2.YunShuCaller;
import com.zalrivik.user.ui.callback.ResultCallback;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * 占用装车单
 */
public final class OccupiedLoadPresenter extends BasePresenter<ResultCallback> {



    /**
     * Release takes the djbh of one document; a null value throws before loading starts.
     */
    public final void releaseOccupiedLoad(final String djbh) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            checkView();
            ResultCallback v = getView();
            if (v != null) {
                v.loading();
            }

            // Example: djbh N9, dzyid D1 and user id U7 give
            // {"type":"装车单释放","djbh":"N9","dzyid":"D1","dzycode":"U7","userid":"U7"} before
            // encoding; this endpoint names the user field userid, not czyid.
            io.reactivex.disposables.Disposable disposable = YunShuCaller.instance.getApi().getYunShuManage(URLEncoder.encode(
                    "{\"type\":\"装车单释放\""
                            + ",\"djbh\":\"" + djbh + "\""
                            + ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) + "\""
                            + ",\"dzycode\":\""+ (new UserPrefs().getUserId()) + "\""
                            + ",\"userid\":\""+ (new UserPrefs().getUserId()) + "\""
                            + "}",
                    "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                        final public void accept(Object result) {
                            ResultCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(result, "it");
                                v.onFailure(result);

                                    (new JournalLogger()).logOutboundReviewDelete("解除占用装车单","解除成功",true, getDisposables());
                            }
                        }
                    },new io.reactivex.functions.Consumer<Throwable>(){
                        final public void accept(Throwable error) throws JSONException {
                            ResultCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                            }
                            // The fixed message goes to handleErrorWithMsg together with the
                            // error, and the journal entry that follows uses getErrorMsg() and is
                            // written even without a view.
                            handleErrorWithMsg("解除占用失败", error);
                            (new JournalLogger()).logOutboundReviewDelete("解除占用装车单失败",getErrorMsg(),false, getDisposables());
                        }
                    });
            // Throws if subscribe returned null; the string only labels that message.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "ReleaseCaller.api.ZhChd(…isposable)\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Queries the user's occupied loading documents with the same payload as release, minus djbh
     * and with the query type.
     */
    public final void loadOccupiedLoads( ) {
        try {
            checkView();
            ResultCallback v = getView();
            if (v != null) {
                v.loading();
            }

            // Example: dzyid D1 and user id U7 give
            // {"type":"装车单查询","dzyid":"D1","dzycode":"U7","userid":"U7"} before encoding.
            io.reactivex.disposables.Disposable disposable = YunShuCaller.instance.getApi().getYunShuManage(URLEncoder.encode(
                    "{\"type\":\"装车单查询\""
                            + ",\"dzyid\":\"" + (new UserPrefs().getDzyid()) + "\""
                            + ",\"dzycode\":\"" + (new UserPrefs().getUserId()) + "\""
                            + ",\"userid\":\"" + (new UserPrefs().getUserId()) + "\""
                            + "}",
                    "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() { final public void accept(Object result) throws JSONException {
                    ResultCallback v = getView();
                    if (v != null) {
                        v.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(result, "it");
                        // The list reaches the view through onSuccess and is followed by a success
                        // journal entry; both are skipped when the view is gone.
                        v.onSuccess(result);
                        (new JournalLogger()).logOutboundReviewDelete("获取已占用装车单","获取成功", true, getDisposables());
                    }
                    }
                    },new io.reactivex.functions.Consumer<Throwable>() { final public void accept(Throwable t) throws JSONException {
                    ResultCallback v = getView();
                    if (v != null) {
                        v.stopLoad();
                    }
                    // Failures use a query-specific message and are journaled regardless of the
                    // view.
                    handleErrorWithMsg("占用装车单据获取失败", t);
                    (new JournalLogger()).logOutboundReviewDelete("获取已占用装车单失败",getErrorMsg(),false, getDisposables());
                    }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "ReleaseCaller.api.ZhChd(…isposable)\n            })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            // Encoding or null-check failures propagate unchanged through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast means the original throwable is thrown as-is and this method never
        // returns normally.
        throw (T) thrown;
    }
}
