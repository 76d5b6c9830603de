/*
 * Fetches one document's details for an ObjectCallback view through UserCaller's getDataHandlerAlt
 * endpoint, either by askid alone or by askid plus the document number djbh. Both methods check
 * their arguments, show loading, send a URL-encoded JSON param header and deliver the result with
 * onObject. Each journals the attempt through logViewDetail as success or failure. The type
 * argument is both the payload's type field and the journal's category, so one value drives both.
 */
package com.zalrivik.user.presenter;

import com.cysion.other.RxHelper;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.user.api2.UserCaller;
import com.zalrivik.user.ui.callback.ObjectCallback;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * 单据详情
 */
public final class OrderDetailPresenter extends BasePresenter<ObjectCallback> {

    public final void loadOrderDetail(final String id, final String type) {
        try {
            // A null id or type throws at once, before loading is shown or any request is built.
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(type, "type");
            checkView();
            ObjectCallback v = getView();
            if (v != null) { v.loading();
            }

            // Example: type T, id 42, dzyid D1 and user id U7 give
            // {"type":"T","askid":"42","dzyid":"D1","dzycode":"U7","czyid":"U7"} before encoding;
            // the values go in as they are.
            io.reactivex.disposables.Disposable disposable = UserCaller.instance.getApi().getDataHandlerAlt(URLEncoder.encode(
                    "{\"type\":\"" + type
                            + "\",\"askid\":\"" + id + "\""
                            + ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\""
                            + ",\"dzycode\":\"" + new UserPrefs().getUserId() + "\""
                            + ",\"czyid\":\"" + new UserPrefs().getUserId() + "\""
                            + "}",
                    "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                        final public void accept(Object result)throws JSONException  {
                            ObjectCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(result, "it");
                                // The journal records the askid as its detail text and is written
                                // only while a view is attached.
                                v.onObject(result);

                                    (new JournalLogger()).logView(type,"业务类型ID："+id, true, getDisposables());

                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        final public void accept(Throwable error) throws JSONException {
                            ObjectCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                            }
                            // The failure journal uses getErrorMsg() in place of the askid and is
                            // written even when no view is attached.
                            handleError(error);
                            (new JournalLogger()).logView(type,getErrorMsg(), false, getDisposables());
                        }
                    });
            // Throws if subscribe returned null; the text is only the message label.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "UserCaller.api.getOrderD…sable)\n                })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            // Any failure from encoding or from the null checks above leaves here unchanged
            // through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Lookup by document number: the payload adds djbh but leaves out dzyid and dzycode, sending
     * only czyid from getUserId().
     */
    public final void loadOrderDetailByNo(final String id,final String mType, final String mDjbh) {
        try {
            // All three arguments are required; a null one throws before the view is touched.
            Intrinsics.checkParameterIsNotNull(id, "id");
            Intrinsics.checkParameterIsNotNull(mType, "mType");
            Intrinsics.checkParameterIsNotNull(mDjbh, "mDjbh");
            checkView();
            ObjectCallback v = getView();
            if (v != null) { v.loading();
            }

            // Example: mType T, id 42, mDjbh N9 and user id U7 give
            // {"type":"T","askid":"42","djbh":"N9","czyid":"U7"} before encoding.
            io.reactivex.disposables.Disposable disposable = UserCaller.instance.getApi().getDataHandlerAlt(URLEncoder.encode(
                    "{\"type\":\"" + mType
                            + "\",\"askid\":\"" + id + "\""
                            + ",\"djbh\":\"" + mDjbh + "\""
                            + ",\"czyid\":\"" + new UserPrefs().getUserId()
                            + "\"}",
                    "UTF-8")).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).

                    subscribe((io.reactivex.functions.Consumer<Object>) new io.reactivex.functions.Consumer<Object>() {
                        final public void accept(Object result) throws JSONException {
                            ObjectCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(result, "it");
                                // On success the journal detail is the document number rather than
                                // the askid.
                                v.onObject(result);
                                (new JournalLogger()).logView(mType,"单据编号："+mDjbh, true, getDisposables());
                            }
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        final public void accept(Throwable error) throws JSONException {
                            ObjectCallback v = getView();
                            if (v != null) {
                                v.stopLoad();
                            }
                            // The failure path matches loadOrderDetail: a journal entry with
                            // getErrorMsg(), written whether or not the view remains.
                            handleError(error);
                            (new JournalLogger()).logView(mType,getErrorMsg(), false, getDisposables());
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "UserCaller.api.getOrderD…sable)\n                })");
            RxHelper.addDisposable(disposable, this.getDisposables());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast rethrows the caught throwable unchanged; the return type exists only
        // so callers can write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
