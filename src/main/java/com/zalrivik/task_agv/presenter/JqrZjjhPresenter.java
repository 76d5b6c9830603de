/*
 * Turns each step of a robot shelf workflow into one asynchronous request and routes the answer
 * back to the attached IndexedStatusHandler. Every public method takes the same path: check the
 * view, sometimes show a loading state, hand-build a JSON body, send it through AgvApiCaller, pass
 * the stream through BaseResponseRx.validateToMain(), and register the subscription with the
 * presenter's disposables. Success reaches the view through onLoadedAt with an integer tag naming
 * the call that answered: 1 for shelf query, scan and workbench, 2 for start, 3 for finish, 4 for
 * pick submit, 5 for clearAll, 9 for write-back and return. Failures go either to the inherited
 * handleError or to onFailed. No request state is kept between calls, so each method can be called
 * on its own.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

/**
 * Declares no fields of its own; the view and the disposables container come from BasePresenter,
 * so every callback looks the view up again through getView() at the moment its response arrives.
 */
public final class JqrZjjhPresenter extends BasePresenter<IndexedStatusHandler> {
    
    /**
     * Sends the start notification, notifyTyp "0", through sendHandle for the task held in
     * agvEntity. Unlike notifyFinish it shows no loading state and takes jwh from agvEntity
     * instead of from a parameter. Its answer reaches the view under tag 2.
     */
    public final void notifyStart(
        AgvTaskRequest agvEntity,
        String wbCode,
        String rwmb,
        String iskuaceng
    ) {
        // checkView() is the first step of every public method, ahead of building the body and
        // subscribing.
        checkView();
        // Values are spliced between quotes verbatim, so a null getter yields the text null inside
        // quotes, as in "HuoJia":"null", and callers must pass values free of quote and backslash
        // characters for the body to stay well-formed JSON.
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
            .append("\"notifyTyp\":\"0\",")
            .append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
            .append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
            .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
            .append("\"wbCode\":\"" + wbCode + "\",")
            .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
            .append("\"rwmb\":\"" + rwmb + "\",")
            .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
            .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
            .append("\"dj_sn\":\"0\"}");
        // This body goes out unencoded through sendHandle, whereas the robotJoin bodies further
        // down are URL-encoded first.
        Disposable subscription = AgvApiCaller.INSTANCE
            .getApi()
            .sendHandle(stringBuffer.toString())
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe(
                new Consumer<Object>() {
                    // The view is looked up again rather than captured, so if getView() returns
                    // null when the response arrives the result is dropped without any other
                    // effect.
                    @Override
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                        if (view != null) {
                            view.onLoadedAt(2, result);
                        }
                    }
                }, new Consumer() {
                    // Start failures go to the inherited handleError rather than to onFailed, so
                    // no tag travels with them.
                    public final void onError(Throwable error) throws JSONException {
                        JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                        presenter.handleError(error);
                    }

                    // Because the Consumer is raw, accept receives Object; the cast relies on
                    // RxJava passing only Throwables to the second consumer of subscribe.
                    @Override
                    public void accept(Object result) throws JSONException {
                        onError((Throwable) result);
                    }
                }
            );
        // Adds the subscription to the container from getDisposables(), so it is released along
        // with the presenter's other requests whenever that container is disposed.
        RxHelper.addTo(subscription, getDisposables());
    }
    
    /**
     * Sends the finish notification, notifyTyp "1", wrapped in loading() and stopLoad(), and
     * reports failures to the view itself through onFailed with tag 3, the same tag its success
     * uses.
     */
    public final void notifyFinish(
        AgvTaskRequest agvEntity,
        String wbCode,
        String jwh,
        String rwmb,
        String iskuaceng
    ) {
        checkView();
        // loading() is shown only when a view is attached; both response paths then call
        // stopLoad(), so the indicator is closed whether the call succeeds or fails.
        IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
            .append("\"notifyTyp\":\"1\",")
            .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
            .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
            .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
            .append("\"wbCode\":\"" + wbCode + "\",")
            .append("\"jwh\":\"" + jwh + "\",")
            .append("\"rwmb\":\"" + rwmb + "\",")
            .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
            .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
            .append("\"dj_sn\":\"0\"}");
        Disposable subscription = AgvApiCaller.INSTANCE
            .getApi()
            .sendHandle(stringBuffer.toString())
            .compose(BaseResponseRx.INSTANCE.validateToMain())
            .subscribe(
                new Consumer<Object>() {
                    @Override
                    public final void accept(Object result) throws JSONException {
                        IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                        if (view != null) {
                            // stopLoad runs before onLoadedAt so the loading state is closed
                            // before the screen reacts to tag 3.
                            view.stopLoad();
                            view.onLoadedAt(3, result);
                        }
                    }
                }, new Consumer() {
                    // Two separate getView() checks let stopLoad and the failure message each be
                    // skipped on their own when no view is attached; the text comes from
                    // ErrorHandler.handle(error).getErrorMsg() and is paired with tag 3 so the
                    // screen can tie it to the finish call.
                    public final void onError(Throwable error) throws JSONException {
                        IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        IndexedStatusHandler view2 = JqrZjjhPresenter.this.getView();
                        if (view2 != null) {
                            ErrorHandler errorHandler = ErrorHandler.INSTANCE;
                            view2.onFailed(
                                3, errorHandler.handle(error).getErrorMsg()
                            );
                        }
                    }

                    @Override
                    public void accept(Object result) throws JSONException {
                        onError((Throwable) result);
                    }
                }
            );
        RxHelper.addTo(subscription, getDisposables());
    }
    
    /**
     * Asks the robotJoin endpoint for a shelf for workbench gzt without a loading state; the
     * answer arrives under tag 1, which scanShelf and getWorkbench share.
     */
    public final void queryShelf(String gzt) {
        // The try covers the whole body because URLEncoder.encode(String, String) declares the
        // checked UnsupportedEncodingException; the catch passes any throwable unchanged to
        // rethrow, so the method needs no throws clause.
        try {
            checkView();
            // robotJoin bodies carry a type string that selects the operation plus dzyid read from
            // a new UserPrefs on every call, then are URL-encoded as UTF-8: for example {"a":"b"}
            // becomes %7B%22a%22%3A%22b%22%7D, and spaces become +.
            String encode = URLEncoder.encode(
                "{\"type\":\"索取货架号\",\"Gztbh\":\"" + gzt + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}",
                "UTF-8"
            );
            // robotJoin receives the encoded string; the robotJoin methods differ only in the type
            // string, their fields, the loading state and the success tag.
            Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .robotJoin(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                    new Consumer<Object>() {
                        @Override
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                            if (view != null) {
                                view.onLoadedAt(1, result);
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable error) throws JSONException {
                            JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                            presenter.handleError(error);
                        }

                        @Override
                        public void accept(Object result) throws JSONException {
                            onError((Throwable) result);
                        }
                    }
                );
            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            // The throw keyword only tells the compiler the block ends here; rethrow throws before
            // it can return anything.
            throw rethrow(thrown);
        }
    }
    
    /**
     * Reports a scan of position jwh at workbench gzt with a loading state and delivers the answer
     * under tag 1; failures close the loading state and go to handleError.
     */
    public final void scanShelf(String gzt, String jwh) {
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }
            String encode = URLEncoder.encode(
                "{\"type\":\"扫描货架\",\"Gztbh\":\"" + gzt + "\",\"jwh\":\"" + jwh + "\",\"dzyid\":\"" +
                    new UserPrefs().getDzyid() + "\"}",
                "UTF-8"
            );
            Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .robotJoin(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                    new Consumer<Object>() {
                        @Override
                        public final void accept(Object result) throws JSONException {
                            // This local shadows the method's own view and is fetched fresh, so a
                            // view that detached after the request started is not touched.
                            IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(1, result);
                            }
                        }
                    }, new Consumer() {
                        // The loading state is cleared first, then the error goes to handleError
                        // with no tag.
                        public final void onError(Throwable error) throws JSONException {
                            IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                            presenter.handleError(error);
                        }

                        @Override
                        public void accept(Object result) throws JSONException {
                            onError((Throwable) result);
                        }
                    }
                );
            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    
    /**
     * Writes document djbh with serial dj_sn back for workbench gzt and position jwh; here dj_sn
     * comes from the caller, unlike the fixed "0" in the notify bodies. Success uses tag 9, which
     * returnShelf shares, so the screen receives both answers under one tag.
     */
    public final void writeBackOrder(String gzt, String djbh, String dj_sn, String jwh) {
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }
            // All four caller values plus dzyid are spliced in before encoding; encoding only
            // protects them for transport, so after decoding, the body holds them exactly as they
            // were passed.
            String encode = URLEncoder.encode(
                "{\"type\":\"回写单据\",\"Gztbh\":\"" + gzt + "\",\"djbh\":\"" + djbh + "\",\"dj_sn\":\"" + dj_sn +
                    "\",\"jwh\":\"" + jwh + "\",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\"}",
                "UTF-8"
            );
            Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .robotJoin(encode)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                    new Consumer<Object>() {
                        @Override
                        public final void accept(Object result) throws JSONException {
                            IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                                view.onLoadedAt(9, result);
                            }
                        }
                    }, new Consumer() {
                        public final void onError(Throwable error) throws JSONException {
                            IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                            if (view != null) {
                                view.stopLoad();
                            }
                            JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                            presenter.handleError(error);
                        }

                        @Override
                        public void accept(Object result) throws JSONException {
                            onError((Throwable) result);
                        }
                    }
                );
            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * Builds the same body as notifyStart field for field and differs only in sending it through
     * send1Handle; the answer uses the same tag 2, so the screen cannot tell which variant
     * replied.
     */
    public final void notifyStartV2(
            AgvTaskRequest agvEntity,
            String wbCode,
            String rwmb,
            String iskuaceng
    ) {
        checkView();
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"0\",")
                .append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                .append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + agvEntity.getJwh() + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"0\"}");
        Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .send1Handle(stringBuffer.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public final void accept(Object result) throws JSONException {
                                IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                if (view != null) {
                                    view.onLoadedAt(2, result);
                                }
                            }
                        }, new Consumer() {
                            public final void onError(Throwable error) throws JSONException {
                                JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                                presenter.handleError(error);
                            }

                            @Override
                            public void accept(Object result) throws JSONException {
                                onError((Throwable) result);
                            }
                        }
                );
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Mirrors notifyFinish, with the loading state, codes taken from agvEntity, tag 3 on success
     * and onFailed with tag 3 on failure, but sends through send1Handle.
     */
    public final void notifyFinishV2(
            AgvTaskRequest agvEntity,
            String wbCode,
            String jwh,
            String rwmb,
            String iskuaceng
    ) {
        checkView();
        IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }
        StringBuffer stringBuffer = new StringBuffer("");
        stringBuffer.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",")
                .append("\"notifyTyp\":\"1\",")
                .append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",")
                .append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",")
                .append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",")
                .append("\"wbCode\":\"" + wbCode + "\",")
                .append("\"jwh\":\"" + jwh + "\",")
                .append("\"rwmb\":\"" + rwmb + "\",")
                .append("\"iskuaceng\":" + Intrinsics.areEqual(iskuaceng, "是") + ",")
                .append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",")
                .append("\"dj_sn\":\"0\"}");
        Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .send1Handle(stringBuffer.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public final void accept(Object result) throws JSONException {
                                IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                if (view != null) {
                                    view.stopLoad();
                                    view.onLoadedAt(3, result);
                                }
                            }
                        }, new Consumer() {
                            public final void onError(Throwable error) throws JSONException {
                                IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                IndexedStatusHandler view2 = JqrZjjhPresenter.this.getView();
                                if (view2 != null) {
                                    ErrorHandler errorHandler = ErrorHandler.INSTANCE;
                                    view2.onFailed(
                                            3, errorHandler.handle(error).getErrorMsg()
                                    );
                                }
                            }

                            @Override
                            public void accept(Object result) throws JSONException {
                                onError((Throwable) result);
                            }
                        }
                );
        RxHelper.addTo(subscription, getDisposables());
    }


    /**
     * Sends a body holding only wbCode to the clearAll endpoint with a loading state; success
     * arrives under tag 5. For wbCode "A1" the body is {"wbCode":"A1"}.
     */
    public final void clearAll(String wbCode) {
        checkView();
        IndexedStatusHandler view = getView();
        if (view != null) {
            view.loading();
        }
        StringBuffer stringBuffer = new StringBuffer("");
        // The StringBuffer receives a single append, so the body is exactly that one concatenated
        // string.
        stringBuffer.append("{\"wbCode\":\"" + wbCode + "\"}");
        Disposable subscription = AgvApiCaller.INSTANCE
                .getApi()
                .clearAll(stringBuffer.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(
                        new Consumer<Object>() {
                            @Override
                            public final void accept(Object result) throws JSONException {
                                IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                if (view != null) {
                                    view.stopLoad();
                                    view.onLoadedAt(5, result);
                                }
                            }
                        }, new Consumer() {
                            // As in notifyFinish, the failure is shown through onFailed with the
                            // ErrorHandler message rather than passed to handleError.
                            public final void onError(Throwable error) throws JSONException {
                                IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                IndexedStatusHandler view2 = JqrZjjhPresenter.this.getView();
                                if (view2 != null) {
                                    ErrorHandler errorHandler = ErrorHandler.INSTANCE;
                                    view2.onFailed(
                                            5, errorHandler.handle(error).getErrorMsg()
                                    );
                                }
                            }

                            @Override
                            public void accept(Object result) throws JSONException {
                                onError((Throwable) result);
                            }
                        }
                );
        RxHelper.addTo(subscription, getDisposables());
    }

    /**
     * Submits the pick task at position jwh on workbench gzt with a loading state; success arrives
     * under tag 4, which no other method uses.
     */
    public final void pickTaskSubmit(String gzt, String jwh) {
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }
            String encode = URLEncoder.encode(
                    "{\"type\":\"拣货任务提交\",\"Gztbh\":\"" + gzt + "\",\"jwh\":\"" + jwh + "\",\"dzyid\":\"" +
                            new UserPrefs().getDzyid() + "\"}",
                    "UTF-8"
            );
            Disposable subscription = AgvApiCaller.INSTANCE
                    .getApi()
                    .robotJoin(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public final void accept(Object result) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                        view.onLoadedAt(4, result);
                                    }
                                }
                            }, new Consumer() {
                                // The error path closes the loading state and then defers to
                                // handleError, as in scanShelf.
                                public final void onError(Throwable error) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                    }
                                    JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                                    presenter.handleError(error);
                                }

                                @Override
                                public void accept(Object result) throws JSONException {
                                    onError((Throwable) result);
                                }
                            }
                    );
            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends the return-shelf request for workbench gzt with a loading state; isClearAll is passed
     * through as a quoted string, not turned into a boolean as iskuaceng is, so the server sees
     * exactly the text the caller gives. Success uses tag 9.
     */
    public final void returnShelf(String gzt, String isClearAll) {
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }
            String encode = URLEncoder.encode(
                    "{\"type\":\"送回货架\",\"Gztbh\":\"" + gzt + "\",\"isClearAll\":\"" + isClearAll + "\",\"dzyid\":\"" +
                            new UserPrefs().getDzyid() + "\"}",
                    "UTF-8"
            );
            Disposable subscription = AgvApiCaller.INSTANCE
                    .getApi()
                    .robotJoin(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public final void accept(Object result) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                        view.onLoadedAt(9, result);
                                    }
                                }
                            }, new Consumer() {
                                public final void onError(Throwable error) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                    }
                                    JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                                    presenter.handleError(error);
                                }

                                @Override
                                public void accept(Object result) throws JSONException {
                                    onError((Throwable) result);
                                }
                            }
                    );
            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    /**
     * Takes no arguments; the body holds only the type string and dzyid from UserPrefs, so the
     * answer depends on the stored dzyid alone. It arrives under tag 1 with a loading state.
     */
    public final void getWorkbench() {
        try {
            checkView();
            IndexedStatusHandler view = getView();
            if (view != null) {
                view.loading();
            }
            String encode = URLEncoder.encode(
                    "{\"type\":\"获取工作台\",\"dzyid\":\"" +
                            new UserPrefs().getDzyid() + "\"}",
                    "UTF-8"
            );
            Disposable subscription = AgvApiCaller.INSTANCE
                    .getApi()
                    .robotJoin(encode)
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(
                            new Consumer<Object>() {
                                @Override
                                public final void accept(Object result) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                        view.onLoadedAt(1, result);
                                    }
                                }
                            }, new Consumer() {
                                public final void onError(Throwable error) throws JSONException {
                                    IndexedStatusHandler view = JqrZjjhPresenter.this.getView();
                                    if (view != null) {
                                        view.stopLoad();
                                    }
                                    JqrZjjhPresenter presenter = JqrZjjhPresenter.this;
                                    presenter.handleError(error);
                                }

                                @Override
                                public void accept(Object result) throws JSONException {
                                    onError((Throwable) result);
                                }
                            }
                    );

            RxHelper.addTo(subscription, getDisposables());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites nothing else constrains T, so Java infers it as RuntimeException and
        // callers need no throws clause; the cast is erased at runtime, so the original throwable,
        // checked or not, is thrown as it is. The RuntimeException return type lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }

}
