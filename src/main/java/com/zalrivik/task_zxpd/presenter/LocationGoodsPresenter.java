/*
 * Asks the stocking API for the goods recorded at one shelf location and hands the result to an
 * attached StockListView. queryLocationGoods builds a JSON request keyed by jwh, URL-encodes it as
 * UTF-8, and subscribes through validateToMain. The success consumer shows the list and the
 * failure consumer calls handleError, and each one journals the query. checkView runs before
 * anything else, so a view must already be attached.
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
 * Loads the goods stored at a shelf location.
 */
public final class LocationGoodsPresenter extends BasePresenter<StockListView> {

    public final void queryLocationGoods(final String mJwh)  {
        try {
            Intrinsics.checkParameterIsNotNull(mJwh, "mJwh");
            // Unlike the barcode search, an empty jwh is not rejected and still sends a request.
            checkView();

            StockListView self = getView();
            if (self != null) {
                self.loading();
            }

            // dzycode and dzyid both take the user id and dzyid2 takes getDzyid; mJwh is
            // concatenated into the JSON text as given.
            Disposable disposable = StockingApiCaller.instance.getApi().queryMx(
                    URLEncoder.encode("{" +
                                    "\"type\":\"索取盘点货位商品明细\"," +
                                    "\"dzyid2\":\"" + new UserPrefs().getDzyid() + "\"," +
                                    "\"dzycode\":\"" + new UserPrefs().getUserId() + "\"," +
                                    "\"dzyid\":\"" + new UserPrefs().getUserId() + "\"," +
                                    "\"jwh\":\"" + mJwh + "\"" +
                                    "}",
                            "UTF-8")
            ).
                    compose(BaseResponseRx.INSTANCE.validateToMain()).
                    subscribe(new Consumer<Object>() {
                                  @Override
                                  public final void accept(Object it) throws JSONException {
                                      // If the view was detached before the response arrives, the
                                      // list is dropped and no success entry is journaled.
                                      StockListView self = getView();
                                      if (self != null) {
                                          self.stopLoad();
                                          Intrinsics.checkExpressionValueIsNotNull(it, "it");
                                          self.showStockList(it);

                                          new JournalLogger().logOnlineStocktakeQuery("查看了货位品种信息",
                                                  "架位号：" + mJwh, true, getDisposables());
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
                                    // handleError and the failure journal run even without a view;
                                    // the entry's detail text is getErrorMsg, read after
                                    // handleError.
                                    handleError(it);

                                    new JournalLogger().logOnlineStocktakeQuery("查看了货位品种信息",
                                            getErrorMsg(), false, getDisposables());
                                }
                            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "ZxpdCaller.api.search(UR\u2026able)\n\n                })");
            // The subscription is passed with getDisposables() to RxHelper; the journal calls
            // receive the same collection.
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException e) {
            // Java guarantees UTF-8 support, so this is not expected in practice; rethrow raises
            // it as unchecked.
            throw rethrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
