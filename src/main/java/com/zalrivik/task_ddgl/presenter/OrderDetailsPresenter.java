/*
 * Fetches order records of a given type and order number for an OrderHistoryView, and writes a
 * journal entry for each outcome. The request is a JSON object that combines the caller's type and
 * djbh with ids read from UserPrefs. It is URL-encoded as UTF-8 and sent through queryOrder. The
 * reply passes through BaseResponseRx.validateToMain before the success or error consumer runs,
 * and the subscription handle is added to the presenter's disposables.
 */
package com.zalrivik.task_ddgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ddgl.api.OrderCaller;
import com.zalrivik.task_ddgl.ui.view.OrderHistoryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderDetailsPresenter extends BasePresenter<OrderHistoryView> {

    /**
     * The user id is written to both dzycode and czyid. A checked exception from URL encoding or
     * from building the JSON is rethrown unchanged through sneakyThrow, so callers get it without
     * a throws clause.
     */
    public final void loadOrderDetails(final String type, final String djbh) { try{
        checkView();
        OrderHistoryView view1 = getView();
        if (view1 != null) {
            view1.loading();
        }
        JSONObject params = new JSONObject();
        params.put("type", type);
        params.put("djbh", djbh);
        params.put("dzyid", new UserPrefs().getDzyid());
        params.put("dzycode", new UserPrefs().getUserId());
        params.put("czyid", new UserPrefs().getUserId());
        Disposable disposable = OrderCaller.INSTANCE.getApi().queryOrder(URLEncoder.encode(params.toString(), "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        OrderHistoryView view = getView();
                        if (view != null) {
                            // The result and the success journal entry are handled only while a
                            // view is attached. If no view is attached, the reply is dropped and
                            // nothing is logged.
                            view.stopLoad();
                            view.showHistory(it);
                            new JournalLogger().logOrderManagementEdit("查看" + type,"单据编号："+ djbh + "," , true, getDisposables());
                        }
                    }
                },
                new Consumer() {
                    public void accept(Object it) throws JSONException {
                        OrderHistoryView view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError runs before getErrorMsg is read for the failure entry.
                        // Unlike the success branch, this entry is written even when no view is
                        // attached.
                        OrderDetailsPresenter.this.handleError((Throwable) it);
                        new JournalLogger().logOrderManagementEdit("查看" + type,getErrorMsg(), false, getDisposables());
                    }
                });
        RxHelper.addTo(disposable, getDisposables());
    }catch(Throwable error){throw sneakyThrow(error);}}

    /**
     * Because of erasure the cast to T is unchecked, so any Throwable, checked or not, is thrown
     * as it is. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
