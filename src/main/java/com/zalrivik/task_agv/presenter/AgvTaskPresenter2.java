/*
 * Builds JSON request bodies by string concatenation, sends them through AgvApiCaller's API and
 * reports the outcome to an IndexedJsonHandler view. Every public method follows the same
 * sequence: show the view's loading state, assemble the body, subscribe to the call after
 * composing it with BaseResponseRx's transformer, then register the subscription with the
 * presenter's disposables. Success callbacks hide loading and pass the payload to onLoadedAt with
 * an index that tells the view which request answered: 1 for the agv_sfhj queries, 2 for task
 * submission and 3 for task reporting. Submission and reporting share one body layout and differ
 * in notifyTyp and in where reqCode and taskCode come from.
 */
package com.zalrivik.task_agv.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.api.AgvApiCaller;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;

import java.net.URLEncoder;

import org.json.JSONException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Declares no fields of its own; the view reference and the disposable collection both come from
 * BasePresenter, so every callback reads getView() again instead of keeping a copy.
 */
public final class AgvTaskPresenter2 extends BasePresenter<IndexedJsonHandler> {
    /**
     * Sends a new AGV task with notifyTyp 0. The route depends on iskuaceng alone: only the exact
     * string "是" selects sj_getAgv2 and writes iskuaceng as true, while any other value, null
     * included, uses sj_getAgv and writes false. Success is delivered to onLoadedAt(2, ...) and
     * failure goes to handleError.
     */
    public final void submitAgvTask(AgvTaskRequest agvEntity, String wbCode, String djbh, String dj_sn, String rwmb, String iskuaceng) {
        checkView();
        // getView() may return null, in which case loading() is skipped but the request is still
        // built and sent.
        IndexedJsonHandler indexedJsonHandler = getView();
        if (indexedJsonHandler != null) {
            indexedJsonHandler.loading();
        }
        StringBuffer json = new StringBuffer("");//声明变量JSON文本
        // Plain concatenation turns a null argument or getter result into the text null inside the
        // quotes, for example a null wbCode gives "wbCode":"null".
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",");
        json.append("\"notifyTyp\":\"0\",");
        // reqCode and taskCode each come from their own generateSerialNumber(2) call;
        // reportAgvTask later sends the pair read from AgvTaskRequest instead of generating new
        // ones.
        json.append("\"reqCode\":\"" + DateUtils.generateSerialNumber(2) + "\",");
        json.append("\"taskCode\":\"" + DateUtils.generateSerialNumber(2) + "\",");
        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        json.append("\"jwh\":\"" + agvEntity.getJwh() + "\",");
        json.append("\"djbh\":\"" + djbh + "\",");
        json.append("\"rwmb\":\"" + rwmb + "\",");
        // This is the only unquoted value, because concatenating a boolean yields the bare JSON
        // literal true or false, e.g. iskuaceng "否" gives "iskuaceng":false.
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ",");
        json.append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":\"" + dj_sn + "\"}");
        Disposable disposable;
        if ("是".equals(iskuaceng)) {
            AgvApiCaller agvCaller = AgvApiCaller.instance;
            // The endpoint receives the raw JSON text; only the agv_sfhj calls below URL-encode
            // their body first.
            disposable = agvCaller.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        // This runs after the call completes, so the view may have gone since
                        // loading(); in that case stopLoad and delivery are skipped and the result
                        // is dropped.
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(2, it);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                        }
                        // Called even when no view is attached, after the loading state has been
                        // hidden where a view exists.
                        AgvTaskPresenter2.this.handleError(it);
                    }
                }
            );
        } else {
            AgvApiCaller agvCaller = AgvApiCaller.instance;
            // Same body and callbacks as the sj_getAgv2 branch; only the API method differs.
            disposable = agvCaller.getApi().sendHandle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(2, it);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                        }
                        AgvTaskPresenter2.this.handleError(it);
                    }
                }
            );
        }
        // Both branches assign disposable, so a subscription is always registered here and can be
        // disposed with the presenter's others.
        RxHelper.addTo(disposable, getDisposables());
    }

    //下发AGV任务--上报任务下发信息
    public final void reportAgvTask(AgvTaskRequest agvEntity, String wbCode, String jwh, String djbh, String djsn, String rwmb, String iskuaceng) {
        Disposable disposable;
        checkView();
        IndexedJsonHandler indexedJsonHandler = getView();
        if (indexedJsonHandler != null) {
            indexedJsonHandler.loading();
        }
        StringBuffer json = new StringBuffer("");//声明变量JSON文本
        json.append("{\"HuoJia\":\"" + agvEntity.getHjw() + "\",");
        json.append("\"notifyTyp\":\"1\",");
        json.append("\"reqCode\":\"" + agvEntity.getReqCode() + "\",");
        json.append("\"taskCode\":\"" + agvEntity.getTaskCode() + "\",");
        json.append("\"binCode\":\"" + agvEntity.getAgvhw() + "\",");
        json.append("\"wbCode\":\"" + wbCode + "\",");
        json.append("\"jwh\":\"" + jwh + "\",");
        json.append("\"rwmb\":\"" + rwmb + "\",");
        json.append("\"iskuaceng\":" + "是".equals(iskuaceng) + ",");
        json.append("\"djbh\":\"" + djbh + "\",");
        json.append("\"returnPodStrategy\":\"" + agvEntity.getReturnPodStrategy() + "\",");
        json.append("\"dj_sn\":\"" + djsn + "\"}");
        // Same routing rule as submitAgvTask: "是" picks sj_getAgv2, any other value picks
        // sj_getAgv.
        if ("是".equals(iskuaceng)) {
            AgvApiCaller agvCaller = AgvApiCaller.instance;
            disposable = agvCaller.getApi().send1Handle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(3, it);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(3, it);
                        }
                    }
                }
            );
        } else {
            AgvApiCaller agvCaller = AgvApiCaller.instance;
            disposable = agvCaller.getApi().sendHandle(json.toString()).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(3, it);
                        }
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad();
                            findView.onLoadedAt(3, it);
                        }
                    }
                }
            );
        }
        RxHelper.addTo(disposable, getDisposables());
    }

    //释放货架
    public final void releaseShelf(String jwh) {
        try {
            checkView();
            IndexedJsonHandler indexedJsonHandler = getView();
            if (indexedJsonHandler != null) {
                indexedJsonHandler.loading(); //调取View层loading方法，展示加载框
            }

            String type = "释放货架";
            // A new UserPrefs is read on every call, so a changed stored dzyid is used by the next
            // request.
            String dzyid = new UserPrefs().getDzyid();
            String map =
                "{\"type\":\"" + type + "\",\"jwh\":\"" + jwh + "\",\"dzyid\":\"" + dzyid + "\",}";
            // Encodes the UTF-8 bytes of the JSON text for a URL, so the opening {"type" becomes
            // %7B%22type%22 and a space would become +. encode declares the checked
            // UnsupportedEncodingException, which is why the body is wrapped in try/catch.
            String param = URLEncoder.encode(map, "UTF-8");

            Disposable disposable = AgvApiCaller.instance.getApi().robotCheckFloor(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                            // Index 1 is shared by all four agv_sfhj requests, so the index alone
                            // does not say which of them answered.
                            findView.onLoadedAt(1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                        }
                        AgvTaskPresenter2.this.handleError(it);
                    }
                });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            // Any throwable raised during setup, checked or not, leaves the method unchanged;
            // sneakyThrow never returns, and the throw keyword only tells the compiler this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    //判断是否为AGV货架
    public final void queryAgvShelf(String jwh, boolean isYj, String ck, String gztbh) {
        try {
            checkView();
            IndexedJsonHandler indexedJsonHandler = getView();
            if (indexedJsonHandler != null) {
                indexedJsonHandler.loading(); //调取View层loading方法，展示加载框
            }

            String type = "AGV货架";
            String dzyid = new UserPrefs().getDzyid();
            String map =
                "{\"type\":\"" + type + "\",\"jwh\":\"" + jwh + "\"," +
                        "\"is_yj\":\"" + (isYj ? "y" : "n") + "\"," +
                        "\"ck\":\"" + ck + "\"," +
                        "\"gztbh\":\"" + gztbh + "\"," +
                        "\"dzyid\":\"" + dzyid + "\"," +
                        "}";

            // Encoded the same way as in releaseShelf, so ck or gztbh holding Chinese text become
            // percent-encoded UTF-8 bytes.
            String param = URLEncoder.encode(map, "UTF-8");

            Disposable disposable = AgvApiCaller.instance.getApi().robotCheckFloor(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                            findView.onLoadedAt(1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                        }
                        AgvTaskPresenter2.this.handleError(it);
                    }
                });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //查询搬运机器人仓库消息
    public final void queryWarehouse() {
        try {
            checkView();
            IndexedJsonHandler indexedJsonHandler = getView();
            if (indexedJsonHandler != null) {
                indexedJsonHandler.loading(); //调取View层loading方法，展示加载框
            }

            String type = "获取仓库";
            String dzyid = new UserPrefs().getDzyid();
            String map =
                "{\"type\":\"" + type + "\",\"dzyid\":\"" + dzyid + "\",}";
            String param = URLEncoder.encode(map, "UTF-8");

            // Same endpoint, transformer and callbacks as releaseShelf; only the type in the body
            // tells the server what is asked.
            Disposable disposable = AgvApiCaller.instance.getApi().robotCheckFloor(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                            findView.onLoadedAt(1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                        }
                        AgvTaskPresenter2.this.handleError(it);
                    }
                });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    //查询上架分拣台
    public final void queryUpShelfSorting() {
        try {
            checkView();
            IndexedJsonHandler indexedJsonHandler = getView();
            if (indexedJsonHandler != null) {
                indexedJsonHandler.loading(); //调取View层loading方法，展示加载框
            }

            String type = "获取上架分拣台";
            String dzyid = new UserPrefs().getDzyid();
            String map =
                "{\"type\":\"" + type + "\",\"dzyid\":\"" + dzyid + "\",}";
            String param = URLEncoder.encode(map, "UTF-8");

            // Errors here reach handleError like the other agv_sfhj calls, after the loading state
            // is hidden when a view exists.
            Disposable disposable = AgvApiCaller.instance.getApi().robotCheckFloor(param)
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public final void accept(Object it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                            findView.onLoadedAt(1, it);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public final void accept(Throwable it) throws JSONException {
                        IndexedJsonHandler findView = AgvTaskPresenter2.this.getView();
                        if (findView != null) {
                            findView.stopLoad(); //调用View层stopLoad方法，隐藏加载框
                        }
                        AgvTaskPresenter2.this.handleError(it);
                    }
                });
            RxHelper.addTo(disposable, getDisposables());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable (e.g. a checked UnsupportedEncodingException) unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does no runtime check, so the original throwable
        // propagates with its own type and stack trace; at call sites T is inferred as
        // RuntimeException, which is why callers need no throws clause.
        throw (T) thrown;
    }
}
