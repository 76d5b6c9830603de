/*
 * Sends a barcode lookup to the stocking API and passes the result to an attached StockListView.
 * searchByBarcode builds a JSON request from the user preferences and the barcode, URL-encodes it,
 * and subscribes through validateToMain. Success goes to showStockList and failure goes to
 * handleError, and both outcomes are journaled. checkView runs first, so a view must already be
 * attached, and each callback reads getView again.
 */
package com.zalrivik.task_zxpd.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_zxpd.api.StockingApiCaller;
import com.zalrivik.task_zxpd.ui.view.StockListView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;

/**
 * search by barcode
 */
public final class BarcodeSearchPresenter extends BasePresenter<StockListView> {

    public final void searchByBarcode( final String spTm)  {
        try {
            Intrinsics.checkParameterIsNotNull(spTm, "spTm");
            // An empty barcode returns before any loading indicator, request or journal entry.
            if (spTm.length() == 0) {
                return ;
            }
            checkView();

            StockListView self = getView();
            if (self != null) {
                self.loading();
            }

            // The JSON text is concatenated by hand: dzycode and dzyid both take the user id,
            // dzyid2 takes getDzyid, and var takes the barcode as given. The whole text is
            // URL-encoded as UTF-8 before queryMx receives it.
            Disposable disposable = StockingApiCaller.instance.getApi().queryMx(
                    URLEncoder.encode("{" +
                                    "\"type\":\"获取品种信息\"," +
                                    "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                                    "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"," +
                                    "\"var\":\"" + spTm + "\"" +
                                    "}",
                            "UTF-8")
            ).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe(new Consumer<Object>() {
                                  @Override
                                  public final void accept(Object it) throws JSONException {
                                      // Loading stops, the list is shown and success is journaled
                                      // only while a view is attached. A detached view drops the
                                      // result without any log entry.
                                      StockListView self = getView();
                                      if (self != null) {

                                          self.stopLoad();
                                          Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                          self.showStockList(it);

                                          new JournalLogger().logOnlineStocktakeQuery("搜索了可添加的品种信息",
                                                  "条码：" + spTm, true, getDisposables());

                                      }
                                  }
                              },
                            new Consumer() {
                                @Override
                                public void accept(Object error) throws JSONException {
                                    onError((Throwable) error);
                                }

                                private void onError(Throwable it) throws JSONException {
                                    StockListView self = getView();
                                    if (self != null) {
                                        self.stopLoad();
                                    }
                                    // Unlike success, the failure path runs handleError and writes
                                    // its journal entry whether or not a view is attached. The
                                    // entry's detail text comes from getErrorMsg, read after
                                    // handleError, not from the barcode.
                                    BarcodeSearchPresenter.this.handleError(it);

                                    new JournalLogger().logOnlineStocktakeQuery("搜索了可添加的品种信息", getErrorMsg(),
                                            false, getDisposables());

                                }
                            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "ZxpdCaller.api.search(\n \u2026sposable)\n\n            })");
            // The subscription is passed with getDisposables() to RxHelper, the same collection
            // that each journal call receives.
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this branch is not expected; rethrow raises the
            // checked exception without a throws clause.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
