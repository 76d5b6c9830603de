/*
 * Loads the data shown by OrderSummaryView.showSummary with a single request that takes no caller
 * input. The query is a constant JSON literal holding one type field. It is URL-encoded as UTF-8
 * and sent through request, and the reply passes BaseResponseRx.validateToMain. On
 * success the loading state is cleared and the raw reply is handed to the view; on failure the
 * loading state is cleared and handleError is called.
 */
package com.zalrivik.task_ddgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.task_ddgl.api.OrderCaller;
import com.zalrivik.task_ddgl.ui.view.OrderSummaryView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class OrderSummaryPresenter extends BasePresenter<OrderSummaryView> {

    public final void loadSummary() { try{
        checkView();
        OrderSummaryView view1 = getView();
        if (view1 != null) {
            view1.loading();
        }
        // A checked exception from URL encoding leaves this method unchanged through sneakyThrow.
        Disposable disposable = OrderCaller.INSTANCE.getApi().request(URLEncoder.encode("{\"type\":\"功能汇总\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
                new Consumer<Object>() {
                    public final void accept(Object it) throws JSONException {
                        OrderSummaryView view = getView();
                        if (view != null) {
                            view.stopLoad();
                            view.showSummary(it);
                        }
                    }
                },
                new Consumer() {
                    public void accept(Object it) throws JSONException {
                        OrderSummaryView view = getView();
                        if (view != null) {
                            view.stopLoad();
                        }
                        // handleError runs even when no view is attached; only the stopLoad call
                        // depends on the view.
                        OrderSummaryPresenter.this.handleError((Throwable) it);
                    }
                });
        // The subscription handle is kept in getDisposables instead of being discarded.
        RxHelper.addTo(disposable, getDisposables());
    }catch(Throwable error){throw sneakyThrow(error);}}

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
