/*
 * Drives the flow-count screen through FlowCheckView by sending requests via LcpdCaller and
 * handing the results back to the view. Every public method follows the same path: checkView, an
 * optional loading indicator, a JSON string built by concatenation and URL-encoded into the param
 * header, validateToMain, then one subscription. The success consumer re-reads the view, stops
 * loading and calls a view method. The error consumer stops loading, calls handleError and writes
 * a JournalLogger entry. Each subscription joins the presenter's shared disposables, and every
 * callback fetches the view again because it may be gone by then.
 */
package com.zalrivik.task_lcpd.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_lcpd.api.LcpdCaller;
import com.zalrivik.task_lcpd.ui.view.FlowCheckView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public final class LcpdFlowPresenter extends BasePresenter<FlowCheckView> {

    /**
     * Requests with the extract type plus the user's dzyid, user id and user name. Silent only
     * skips showing the loading indicator; the success path still calls stopLoad and passes the
     * raw response to showError.
     */
    public final void extractBill(final boolean silent){
        try {
            this.checkView();
            if(!silent) {
                FlowCheckView view = this.getView();
                if(view != null) {
                    view.loading();
                }
            }

            // Example: dzyid 7, user id u1 and name Li give
            // {"type":"…","dzyid":"7","dzycode":"u1","czy":"Li"} before encoding. URLEncoder then
            // turns every non-ASCII character into UTF-8 %XX bytes and spaces into +. A new
            // UserPrefs is created for each of the three fields.
            String param = URLEncoder.encode("{\"type\":\"提取流程盘点单\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"" + "czy" + "\":\"" + (new UserPrefs()).getUserName() + "\"}", "UTF-8");
            // Throws if encode returned null. The second argument is only message text and is
            // never evaluated.
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…rName() + \"\\\"}\", \"UTF-8\")");
            // Only the param string differs between calls to flowRequest. The response passes
            // through BaseResponseRx.validateToMain before either consumer sees it.
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                view.showError(response);
                            }

                        }
                    },
                            (new Consumer() {
                        // Errors are routed here from accept below. stopLoad runs whatever silent
                        // was, and on this path the journal gets false and getErrorMsg.
                        public final void onError(Throwable error) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                            }
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            LcpdFlowPresenter.this.handleError(error);
                            (new JournalLogger()).logProcessStocktakeQuery("提取流程盘点单时出错", LcpdFlowPresenter.this.getErrorMsg(), false,
                                    LcpdFlowPresenter
                                            .this
                                            .getDisposables());
                        }

                        // RxJava calls accept with the Throwable, which is cast and handed to
                        // onError; onError itself is not part of the Consumer interface.
                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            // Adding the subscription to getDisposables lets it be released together with the
            // presenter's other subscriptions.
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            // Any Throwable raised while setting up, such as UnsupportedEncodingException from
            // encode, is rethrown as the same object rather than wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Same request shape as extractBill, but with the aisle type. Here silent skips both the
     * loading indicator and the success stopLoad, and the response goes to showProductResult.
     */
    public final void loadAisles(final boolean silent){
        try {
            this.checkView();
            if(!silent) {
                FlowCheckView view = this.getView();
                if(view != null) {
                    view.loading();
                }
            }

            String param = URLEncoder.encode("{\"type\":\"流程盘点巷道\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"" + "czy" + "\":\"" + (new UserPrefs()).getUserName() + "\"}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…rName() + \"\\\"}\", \"UTF-8\")");
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                if(!silent) {
                                    view.stopLoad();
                                }
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                view.showProductResult(response);
                            }

                        }
                    },
                    (new Consumer() {
                        // The error path always calls stopLoad, even when silent kept the loading
                        // indicator from being shown. getErrorMsg is read only after handleError
                        // has run on this error.
                        public final void onError(Throwable error) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                            }
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            LcpdFlowPresenter.this.handleError(error);
                            (new JournalLogger())
                                    .logProcessStocktakeQuery("获取盘点巷道时出错", LcpdFlowPresenter.this.getErrorMsg(), false, LcpdFlowPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The param holds only the type, with no user fields. Silent skips both the loading indicator
     * and the success stopLoad, and results go to showLocationResult.
     */
    public final void loadDistricts(final boolean silent){
        try {
            this.checkView();
            String param;
            Disposable disposable;
            if(!silent) {
                FlowCheckView view = this.getView();
                if(view != null) {
                    view.loading();
                }
            }

            param = URLEncoder.encode("{\"type\":\"流程盘点区域\"}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…\\\":\\\"流程盘点区域\\\"}\", \"UTF-8\")");
            disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                if(!silent) {
                                    view.stopLoad();
                                }
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                view.showLocationResult(response);
                            }

                        }
                    },
                    (new Consumer() {
                        public final void onError(Throwable error) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            // stopLoad runs here whether or not silent was set.
                            if(view != null) {
                                view.stopLoad();
                            }
                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            LcpdFlowPresenter.this.handleError(error);
                            (new JournalLogger())
                                    .logProcessStocktakeQuery("获取盘点区域时出错", LcpdFlowPresenter.this.getErrorMsg(), false, LcpdFlowPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Fetches invoice types from invoiceTypeRequest, the only call here that uses a different
     * endpoint. The loading indicator is shown whatever silent is, while stopLoad on success
     * depends on silent. A successful load also writes a journal entry.
     */
    public final void loadInvoiceTypes(final boolean silent){
        try {
            this.checkView();
            FlowCheckView view = getView();
            if(view != null) {
                view.loading();
            }

            String param = URLEncoder.encode("{\"type\":\"开票类型\"}", "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"type\\\":\\\"开票类型\\\"}\", \"UTF-8\")");
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .invoiceTypeRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                if(!silent) {
                                    view.stopLoad();
                                }
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                // The journal entry is written only while the view is still
                                // present, because it sits inside the null check.
                                view.showSubmitResult(response);
                                (new JournalLogger())
                                        .logProcessStocktakeQuery("打开了流程盘点", "", true, LcpdFlowPresenter.this
                                                .getDisposables());
                            }

                        }
                    }, (new Consumer() {
                        public final void onError(Throwable error) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if(view != null) {
                                view.stopLoad();
                            }

                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            LcpdFlowPresenter.this.handleError(error);
                            (new JournalLogger())
                                    .logProcessStocktakeQuery("获取开票类型时出错", LcpdFlowPresenter.this.getErrorMsg(),
                                            false, LcpdFlowPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable)throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.kplx(URLE…able)\n\n                })");
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * All five inputs are checked non-null before any view call and are sent as qy, xiangdao,
     * stime, etime and kplx. The response goes to showDetailResult.
     */
    public final void generateBill(final String mCk, final String mXd, final String mStime, final String mEtime, final String mPdType){

        try {
            Intrinsics.checkParameterIsNotNull(mCk, "mCk");
            Intrinsics.checkParameterIsNotNull(mXd, "mXd");
            Intrinsics.checkParameterIsNotNull(mStime, "mStime");
            Intrinsics.checkParameterIsNotNull(mEtime, "mEtime");
            Intrinsics.checkParameterIsNotNull(mPdType, "mPdType");
            this.checkView();
            FlowCheckView view = getView();
            if (view != null) {
                view.loading();
            }

            // Example: mCk A1, mXd 3, mStime 0800, mEtime 1700 and mPdType K append
            // ,"qy":"A1","xiangdao":"3","stime":"0800","etime":"1700","kplx":"K"} after the three
            // user fields. The whole string is then URL-encoded.
            String json = "{\"type\":\"生成流程盘点单\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"" + "czy" + "\":\"" + (new UserPrefs()).getUserName() + "\"," + "\"" + "qy" + "\":\"" + mCk + "\"," + "\"" + "xiangdao" + "\":\"" + mXd + "\"," + "\"" + "stime" + "\":\"" + mStime + "\"," + "\"" + "etime" + "\":\"" + mEtime + "\"," + "\"" + "kplx" + "\":\"" + mPdType + "\"}";
            String param = URLEncoder.encode(json, "UTF-8");
            Intrinsics.checkExpressionValueIsNotNull(param, "URLEncoder.encode(\"{\\\"ty…mPdType + \"\\\"}\", \"UTF-8\")");
            final Disposable disposable = LcpdCaller.INSTANCE
                    .getApi()
                    .flowRequest(param)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object response) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                Intrinsics.checkExpressionValueIsNotNull(response, "it");
                                // Logs through logProcessStocktakeAdd instead of the query logger,
                                // with the five inputs in the detail text. The entry is skipped if
                                // the view is gone.
                                view.showDetailResult(response);
                                (new JournalLogger())
                                        .logProcessStocktakeAdd("点击生成了一个流程盘点单", "区域：" + mCk
                                                + ",巷道：" + mXd + ",时间范围："
                                                        + mStime + "-" + mEtime + ",单据编号：" + mPdType, true, LcpdFlowPresenter
                                                .this.getDisposables());
                            }

                        }
                    }, (new Consumer() {
                        public final void onError(Throwable error) throws JSONException {
                            FlowCheckView view = LcpdFlowPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }

                            Intrinsics.checkExpressionValueIsNotNull(error, "it");
                            // Failure is also logged through logProcessStocktakeAdd, with getErrorMsg
                            // read after handleError and false as the third argument.
                            LcpdFlowPresenter.this.handleError(error);
                            (new JournalLogger())
                                    .logProcessStocktakeAdd("生成流程盘点单", LcpdFlowPresenter.this.getErrorMsg(), false, LcpdFlowPresenter.this.getDisposables());
                        }

                        @Override
                        public void accept(Object throwable) throws JSONException {
                            this.onError((Throwable) throwable);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
            RxHelper.addTo(disposable, this.getDisposables());
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Lets the checked encoding exception pass on without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the original object is
        // thrown. T is inferred as RuntimeException at the call sites, so they need no throws
        // clause. The declared return value never exists; it only lets callers write throw so the
        // compiler sees the catch block end.
        throw (T) thrown;
    }
}
