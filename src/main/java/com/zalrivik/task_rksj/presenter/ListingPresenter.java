/*
 * Sends the purchase shelving screen's server requests: deleting a temporary order, starting and
 * ending an upload, uploading detail rows, and fetching the summary and detail views. Each public
 * method builds a JSON string from the caller's document number and the operator fields read from
 * UserPrefs. It URL-encodes that string as UTF-8 and sends it through TaskCaller's api, choosing
 * an "Online" endpoint when NetworkUtils reports a connection and another endpoint otherwise.
 * Every response passes through BaseResponseRx.validateToMain. On success the result goes to the
 * attached RksjListCallback; on failure the handler stops loading, calls handleError and writes a
 * failure entry through JournalLogger. Each subscription is added to getDisposables(), the same
 * collection handed to JournalLogger.
 */
package com.zalrivik.task_rksj.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.NetworkUtils;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rksj.api.TaskCaller;
import com.zalrivik.task_rksj.ui.callback.RksjListCallback;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 *  描述：采购上架列表逻辑处理类<br>
 */
public final class ListingPresenter extends BasePresenter<RksjListCallback> {
    /**
     * 删除临时的订单，也就是解除占用
     */
    public final void deleteTempOrder(@NotNull String dJbh) {
        // The try block lets the checked UnsupportedEncodingException from URLEncoder be rethrown
        // unchecked, so this method needs no throws clause, unlike finishUpload.
        try {
            checkView();
            // getView can return null, so every view call here is guarded. Loading is shown before
            // the request is built.
            RksjListCallback callBack = getView();
            if(callBack!=null) {
                callBack.loading();
            }
            // Final copy of the document number, so the anonymous success handler can capture it
            // for its journal entry.
            final String djbh =dJbh ;
            // The JSON is built by string concatenation. head opens the object and ends with a
            // comma, so data must close it. For dJbh "A1" the online text is
            // {"type":"采购上架","var":"删除临时单","dzyid":…,"dzycode":…,"czy":…,"djbh":"A1"} before
            // encoding.
            String head = "{\"type\":\"采购上架\",\"var\":\"删除临时单\",";
            Observable caller;
            // The connection state is read once per call. It picks both the endpoint (submitOnline
            // or submit) and which head string is used.
            if(NetworkUtils.isNetworkConnected()) {
                // dzycode and czy both take getUserId(). dzyid comes from getDzyId(). A new
                // UserPrefs is created for each read.
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
                // The whole JSON text is percent-encoded as UTF-8, so the Chinese values, quotes
                // and braces go over the wire as escapes; a double quote, for example, becomes
                // %22.
                String param = URLEncoder.encode(head + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().submitOnline(param);
            }
            else{
                // The offline head puts the action name in type and the module name in var, the
                // reverse of the online head. The body fields are the same.
                String head2 = "{\"type\":\"删除临时单\",\"var\":\"采购上架\",";
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
                String param = URLEncoder.encode(head2 + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().submit(param);
            }
            // validateToMain is applied before subscribing, so both handlers receive what that
            // transformer emits. Because the Observable is raw, the success value arrives as a
            // plain Object and is passed on uncast.
            Disposable disposable =caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) {
                            // The view is fetched again when the response arrives instead of
                            // reusing the earlier reference, so a callback that has been detached
                            // meanwhile gets no calls.
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                callBack.stopLoad();
                                callBack.onCancel(it);
                                // This success journal entry sits inside the null check, so it is
                                // written only while a view is attached.
                                new JournalLogger().logInboundShelvingDelete("点击了删除单据，解除占用",
                                        "单据编号：" + djbh,true,getDisposables());
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) throws JSONException {
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                callBack.stopLoad();
                            }
                            // The throwable goes to handleError first, and getErrorMsg is read
                            // afterwards for the journal. The failure entry is written even when
                            // no view is attached.
                            ListingPresenter.this.handleError((Throwable)it);
                            new JournalLogger().logInboundShelvingDelete(("点击了删除单据"),getErrorMsg(),false,getDisposables());

                        }
                    });
            // The subscription joins the presenter's disposables collection, the same one the
            // journal calls receive.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            // The original exception is rethrown unchanged. UTF-8 is a charset every Java platform
            // must support, so this path is not expected to run.
            throw sneakyThrow(e);
        }
    }

    /**
     *  任务完成结束这个单据
     */
    public final void finishUpload(@NotNull String dJbh) throws UnsupportedEncodingException {
        // This method declares UnsupportedEncodingException instead of rethrowing it unchecked, so
        // callers must handle it.
        checkView();
        RksjListCallback callBack = getView();
        if(callBack!=null) {
            callBack.loading();
        }
        Observable caller;
        // The payload has the same shape as in deleteTempOrder with a different action name. It
        // goes to uploadEndOnline when connected and to uploadEnd otherwise.
        if(NetworkUtils.isNetworkConnected()) {
            String head = "{\"type\":\"采购上架\",\"var\":\"上传数据汇总结束\",";
            String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
            String param = URLEncoder.encode(head + data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().uploadEndOnline(param);
        }
        else{
            // As in the other offline branches, type and var are swapped compared with the online
            // head.
            String head2 = "{\"type\":\"上传数据汇总结束\",\"var\":\"采购上架\",";
            String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
            String param = URLEncoder.encode(head2 + data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().uploadEnd(param);
        }
        Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                            // stopLoad runs before the result is handed on. Finishing writes no
                            // success journal entry; only failures are logged.
                            callBack.onError(it);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws JSONException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                        }
                        ListingPresenter.this.handleError((Throwable)it);
                        new JournalLogger().logInboundShelvingEdit(("上传结束时出现错误"),getErrorMsg(),false,getDisposables());
                    }
                });
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 上传上架开始
     */
    public final void uploadOrder( @NotNull String dJbh) {
        // Same unchecked-rethrow wrapper as deleteTempOrder, so no throws clause is needed.
        try {
            checkView();
            RksjListCallback callBack = getView();
            if(callBack!=null) {
                callBack.loading();
            }
            final String djbh =dJbh ;
            Observable caller;
            // Starting an upload uses the same submitOnline and submit endpoints as
            // deleteTempOrder. Only the action name inside the JSON tells the two requests apart.
            if(NetworkUtils.isNetworkConnected()) {
                String head = "{\"type\":\"采购上架\",\"var\":\"上传数据汇总开始\",";
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
                String param = URLEncoder.encode(head + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().submitOnline(param);
            }
            else{
                String head2 = "{\"type\":\"上传数据汇总开始\",\"var\":\"采购上架\",";
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\"}";
                String param = URLEncoder.encode(head2 + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().submit(param);
            }
            Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) throws UnsupportedEncodingException {
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                // The success path calls onItemSaved and then logs the
                                // document number. It does not call stopLoad here.
                                callBack.onItemSaved(it);
                                new JournalLogger().logInboundShelvingEdit(("上传了单据"),"单据编号："+djbh,true,getDisposables());
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) throws JSONException {
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                callBack.stopLoad();
                            }
                            ListingPresenter.this.handleError((Throwable)it);
                            new JournalLogger().logInboundShelvingEdit(("上传开始出现错误"),getErrorMsg(),false,getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 上传明细数据
     */
    public final void uploadDetail(@NotNull  String dJbh, @NotNull String djsn,@NotNull  String jwh, float shl,@NotNull  String tuopan,@NotNull String location)throws UnsupportedEncodingException {
        // No loading call comes before this request, unlike deleteTempOrder, uploadOrder and the
        // view methods.
        checkView();
        Observable caller;
        // data is the closing tail: it holds the operator fields and ends with a brace. It must be
        // appended after data2, whose last character is a comma.
        String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}";
        if(NetworkUtils.isNetworkConnected()) {
            String head = "{\"type\":\"采购上架\",\"var\":\"上传上架明细数据\",";
            // The detail fields come before the operator fields. shl is a float joined into a
            // quoted string, so 3 becomes "3.0" and 2.5 becomes "2.5", and the value is sent as
            // text.
            String data2 = "\"djbh\":\""+dJbh+"\",\"dj_sn\":\""+djsn+"\",\"jwh\":\""+jwh+"\",\"tuopan\":\""+tuopan+"\",\"shl\":\""+shl+"\",\"location\":\""+location+"\",";
            // Concatenation order is head, data2, data, which gives one well-formed object only in
            // that order.
            String param =  URLEncoder.encode(head+data2+data, "UTF-8");
            // The detail endpoint differs from the submit endpoints: uploadShelfDetailOnline when
            // connected, uploadShelfDetail otherwise.
            caller = TaskCaller.INSTANCE.getApi().uploadShelfDetailOnline(param);
        }
        else{
            String head2 = "{\"type\":\"上传上架明细数据\",\"var\":\"采购上架\",";
            String data2 = "\"djbh\":\""+dJbh+"\",\"dj_sn\":\""+djsn+"\",\"jwh\":\""+jwh+"\",\"tuopan\":\""+tuopan+"\",\"shl\":\""+shl+"\",\"location\":\""+location+"\",";
            String param =  URLEncoder.encode(head2+data2+data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().uploadShelfDetail(param);
        }
        Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws UnsupportedEncodingException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            // Success only forwards the result to onStatusChanged. stopLoad is
                            // called only on the failure path.
                            callBack.onStatusChanged(it);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws JSONException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                        }
                        ListingPresenter.this.handleError((Throwable) it);
                        new JournalLogger().logInboundShelvingEdit("上传明细数据出现错误",getErrorMsg(),false,getDisposables());
                    }
                });
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 上传数据明细（上架数量为0，带复核数量）
     */
    public final void uploadDataDetail(@NotNull String dJbh, @NotNull String djsn, @NotNull String jwh,@NotNull String fhshl) throws UnsupportedEncodingException {
        // Like uploadDetail, this method shows no loading state before sending and declares the
        // encoding exception.
        checkView();
        Observable caller;
        String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"}";
        if(NetworkUtils.isNetworkConnected()) {
            String head = "{\"type\":\"采购上架\",\"var\":\"上传数据明细\",";
            // shl is always the literal "0", and the caller's fhshl string is inserted as given.
            // For fhshl "5" the fragment reads "shl":"0","fhshl":"5",.
            String data2 = "\"djbh\":\""+dJbh+"\",\"dj_sn\":\""+djsn+"\",\"jwh\":\""+jwh+"\",\"shl\":\"0\",\"fhshl\":\""+fhshl+"\",";
            String param =  URLEncoder.encode(head+data2+data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().uploadDataDetailOnline(param);
        }
        else{
            String head2 = "{\"type\":\"上传数据明细\",\"var\":\"采购上架\",";
            String data2 = "\"djbh\":\""+dJbh+"\",\"dj_sn\":\""+djsn+"\",\"jwh\":\""+jwh+"\",\"shl\":\"0\",\"fhshl\":\""+fhshl+"\",";
            String param =  URLEncoder.encode(head2+data2+data, "UTF-8");
            // The endpoints are uploadDataDetailOnline when connected and uploadDataDetail
            // otherwise, separate from the shelf-detail endpoints.
            caller = TaskCaller.INSTANCE.getApi().uploadDataDetail(param);
        }
        Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws UnsupportedEncodingException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            // The result goes straight to onItemDeleted, with no stopLoad
                            // or journal entry on success.
                            callBack.onItemDeleted(it);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws JSONException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                        }
                        ListingPresenter.this.handleError((Throwable) it);
                        new JournalLogger().logInboundShelvingEdit("上传明细出现错误",getErrorMsg(),false,getDisposables());
                    }
                });
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 查看单据汇总
     */
    public final void viewOrder(@NotNull String dJbh) {
        try {
            checkView();
            RksjListCallback callBack = getView();
            if(callBack!=null) {
                callBack.loading();
            }
            // Final copy for the success handler's journal entry, as in deleteTempOrder.
            final String djbh =dJbh ;
            Observable caller;
            if(NetworkUtils.isNetworkConnected()) {
                // Both branches here build the same head, with type 采购上架 and var 汇总, so only the
                // endpoint differs: summaryOnline or summary. In this payload djbh comes before
                // czy.
                String head = "{\"type\":\"采购上架\",\"var\":\"汇总\",";
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"" + "}";
                String param = URLEncoder.encode(head + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().summaryOnline(param);
            }
            else{
                String head2 = "{\"type\":\"采购上架\",\"var\":\"汇总\",";
                String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"" + "}";
                String param = URLEncoder.encode(head2 + data, "UTF-8");
                caller = TaskCaller.INSTANCE.getApi().summary(param);
            }
            Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) throws UnsupportedEncodingException {
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                callBack.stopLoad();
                                // The loading indicator is stopped before the summary is shown.
                                // The view entry is then logged with the document number.
                                callBack.onRecordsLoaded(it);
                                new JournalLogger().logView(("查看了单据"),"单据编号："+djbh,true,getDisposables());
                            }
                        }
                    }, new Consumer() {
                        @Override
                        public final void accept(@NotNull Object it) throws JSONException {
                            RksjListCallback callBack = ListingPresenter.this.getView();
                            if(callBack!=null) {
                                callBack.stopLoad();
                            }
                            ListingPresenter.this.handleError((Throwable)it);
                            // The failure entry reuses the success wording as its title; the error
                            // text from getErrorMsg carries the difference.
                            new JournalLogger().logView("查看了单据",getErrorMsg(),false,getDisposables());
                        }
                    });
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 查看单据明细
     */
    public final void viewDetail(@NotNull String dJbh) throws UnsupportedEncodingException {
        // Declares the encoding exception instead of using sneakyThrow, like finishUpload.
        checkView();
        RksjListCallback callBack = getView();
        if(callBack!=null) {
            callBack.loading();
        }
        Observable caller;
        // The head is identical in both branches, with var 明细. Connectivity only chooses between
        // detailOnline and detail.
        if(NetworkUtils.isNetworkConnected()) {
            String head = "{\"type\":\"采购上架\",\"var\":\"明细\",";
            String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"" + "}";
            String param = URLEncoder.encode(head + data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().detailOnline(param);
        }
        else{
            String head2 = "{\"type\":\"采购上架\",\"var\":\"明细\",";
            String data = "\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"djbh\":\"" + dJbh + "\",\"czy\":\"" + new UserPrefs().getUserId() + "\"" + "}";
            String param = URLEncoder.encode(head2 + data, "UTF-8");
            caller = TaskCaller.INSTANCE.getApi().detail(param);
        }
        Disposable disposable = caller
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws JSONException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                            // stopLoad runs before onDetailLoaded receives the raw result. No success
                            // journal entry is written for detail views.
                            callBack.onDetailLoaded(it);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(@NotNull Object it) throws JSONException {
                        RksjListCallback callBack = ListingPresenter.this.getView();
                        if(callBack!=null) {
                            callBack.stopLoad();
                        }
                        ListingPresenter.this.handleError((Throwable)it);
                        // Only failures of the detail request are journaled, under a view-category
                        // entry.
                        new JournalLogger().logView("查看明细出现错误",getErrorMsg(),false,getDisposables());
                    }
                });
        RxHelper.addTo(disposable, this.getDisposables());
    }

    /**
     * 不声明受检异常，原样重新抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as it is. At the
        // call sites T is inferred as RuntimeException, which lets a checked exception escape
        // without a throws clause. The RuntimeException return type is never actually returned; it
        // only lets callers write throw sneakyThrow(e), so the compiler treats that path as
        // ending.
        throw (T) thrown;
    }
}
