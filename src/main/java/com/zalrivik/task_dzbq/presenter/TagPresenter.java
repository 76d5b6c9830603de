/*
 * Runs the tag-task workflow for a ScrollDetailsView: loading the task list, assigning a task by
 * document and basket, confirming it, and refreshing task info. Each method builds a JSON payload
 * from UserPrefs fields, a fixed type value and any caller ids. The payload is URL-encoded as
 * UTF-8 into the param header of the single getTask endpoint and composed through validateToMain.
 * A successful reply goes to a different view callback per method: onStart, onCancel, onSuccess or
 * onResult. Every error path calls stopLoad, handleError and a failed journal entry. All
 * subscriptions are added to getDisposables(), and the query-style calls log with logTagPickQuery
 * while confirmation logs with logTagPickEdit.
 */
package com.zalrivik.task_dzbq.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_dzbq.api.ApiCaller;
import com.zalrivik.task_dzbq.ui.view.ScrollDetailsView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class TagPresenter extends BasePresenter<ScrollDetailsView> {
    /**
     * edVar is sent as the lzbh field. Both arguments must be non-null before checkView and
     * loading() run.
     */
    public final void assignTag(final String djbh, final String edVar) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(edVar, "edVar");
            checkView();
            ScrollDetailsView scrollDetailsView = getView();
            if (scrollDetailsView != null) {
                scrollDetailsView.loading();
            }
            // The payload carries USERID, dzyid and dzycode, where dzycode repeats getUserId(). It
            // also carries username from getUserName() plus the basket and document ids.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"username\":\"" + new UserPrefs().getUserName() + "\",\"lzbh\":\"" + edVar + "\",\"djbh\":\"" + djbh + "\",\"type\":\"电子标签信息\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {

                @Override
                public final void accept(Object obj) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        // An assignment reply is delivered through onCancel, not onResult, after
                        // stopLoad.
                        scrollDetailsView.onCancel(obj);
                        (new JournalLogger()).logLabelPickQuery("点击了分配任务", "单据编号：" + djbh + ",篮子编号：" + edVar, true, getDisposables());
                    }
                }
            }, new Consumer() {
                // The attached view's stopLoad runs first, then handleError, and getErrorMsg is
                // read for the journal after handling.
                public final void onError(Throwable th) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                    }
                    TagPresenter tagPresenter = TagPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    tagPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickQuery("点击了分配任务", TagPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…able)\n\n                })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * With withLoading true the request behaves like the other calls. With withLoading false it skips checkView and
     * loading(), yet both handlers still call stopLoad on any attached view.
     */
    public final void refreshTagInfo(boolean withLoading) {
        try {
            // Only this branch calls checkView, so a call with withLoading false sends the request whether
            // or not a view check would pass.
            if (withLoading) {
                checkView();
                ScrollDetailsView scrollDetailsView = getView();
                if (scrollDetailsView != null) {
                    scrollDetailsView.loading();
                }
            }
            // lzbh and djbh are sent as empty strings, so the refresh depends only on the stored
            // user fields and the type value.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"username\":\"" + new UserPrefs().getUserName() + "\",\"lzbh\":\"\",\"djbh\":\"\",\"type\":\"刷新任务信息\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
                @Override
                public final void accept(Object obj) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        // The refresh reply goes to onSuccess. The journal entry has an empty
                        // detail string.
                        scrollDetailsView.onSuccess(obj);
                        (new JournalLogger()).logLabelPickQuery("手动/自动刷新任务信息", "", true, getDisposables());
                    }
                }
            }, new Consumer() {
                public final void onError(Throwable th) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                    }
                    TagPresenter tagPresenter = TagPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    tagPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickQuery("手动/自动刷新任务信息", TagPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            // The message is only used if subscribe returned null.
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…sable)\n                })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The payload shape matches assignTag's, with a different type value. The reply goes to
     * onResult, and the journal entry uses logTagPickEdit.
     */
    public final void confirmTag(final String djbh, final String edVar) {
        try {
            Intrinsics.checkParameterIsNotNull(djbh, "djbh");
            Intrinsics.checkParameterIsNotNull(edVar, "edVar");
            checkView();
            ScrollDetailsView scrollDetailsView = getView();
            if (scrollDetailsView != null) {
                scrollDetailsView.loading();
            }
            // As in assignTag, edVar fills lzbh and djbh fills djbh.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"username\":\"" + new UserPrefs().getUserName() + "\",\"lzbh\":\"" + edVar + "\",\"djbh\":\"" + djbh + "\",\"type\":\"电子标签确认\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {

                @Override
                public final void accept(Object obj) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        scrollDetailsView.onResult(obj);
                        (new JournalLogger()).logLabelPickEdit("点击了确认完成任务", "单据编号：" + djbh + ",篮子编号：" + edVar, true, getDisposables());
                    }
                }
            }, new Consumer() {
                // This follows the same error order as the other methods: stopLoad if a view is
                // attached, then handleError, then a failed logTagPickEdit entry.
                public final void onError(Throwable th) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                    }
                    TagPresenter tagPresenter = TagPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    tagPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickEdit("点击了确认完成任务", TagPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…able)\n\n                })");
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * This takes no ids: the payload carries only USERID, dzyid, dzycode and the type value, with
     * no username, lzbh or djbh fields.
     */
    public final void loadTagTasks() {
        try {
            checkView();
            ScrollDetailsView scrollDetailsView = getView();
            if (scrollDetailsView != null) {
                scrollDetailsView.loading();
            }
            // The header value is the URL-encoded UTF-8 form of the JSON, built fresh on every
            // call from current UserPrefs values.
            Disposable disposable = ApiCaller.INSTANCE.getApi().getTask(URLEncoder.encode("{\"USERID\":\"" + new UserPrefs().getUserId() + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"type\":\"获取电子标签任务\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {

                @Override
                public final void accept(Object obj) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                        Intrinsics.checkExpressionValueIsNotNull(obj, "it");
                        // The task list reply goes to onStart after stopLoad, and its journal
                        // entry has an empty detail string.
                        scrollDetailsView.onStart(obj);
                        (new JournalLogger()).logLabelPickQuery("查看任务", "", true, getDisposables());
                    }
                }
            }, new Consumer() {
                // This records the failure under the same journal label as the success entry, with
                // success false and getErrorMsg as the detail.
                public final void onError(Throwable th) throws JSONException {
                    ScrollDetailsView scrollDetailsView = TagPresenter.this.getView();
                    if (scrollDetailsView != null) {
                        scrollDetailsView.stopLoad();
                    }
                    TagPresenter tagPresenter = TagPresenter.this;
                    Intrinsics.checkExpressionValueIsNotNull(th, "it");
                    tagPresenter.handleError(th);
                    (new JournalLogger()).logLabelPickQuery("查看任务", TagPresenter.this.getErrorMsg(), false, getDisposables());
                }

                @Override
                public void accept(Object obj) throws JSONException {
                    onError((Throwable) obj);
                }
            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "RwCaller.api.dzbqDatas(U…able)\n\n                })");
            // Adding to getDisposables() ties this subscription to the same container that every
            // journal call in this presenter receives.
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this rethrow is not expected to
            // run.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The unchecked cast is erased, so the thrown object is the caught exception itself,
        // rethrown without wrapping.
        throw (T) throwable;
    }

}
