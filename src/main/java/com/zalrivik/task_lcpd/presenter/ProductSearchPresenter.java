/*
 * Looks up product information by a search value and hands the server response to a
 * ProductSearchView. searchProduct shows loading and builds a JSON request whose var field carries
 * the escaped search value alongside the user's ids from UserPrefs. It URL-encodes that request,
 * posts it through LcpdApi.stockingDetailRequest, and subscribes one success and one error
 * consumer. The subscription joins the presenter's disposables, and escapeJson and sneakyThrow
 * work as in FlowCheckPresenter.
 */
package com.zalrivik.task_lcpd.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_lcpd.api.LcpdApi;
import com.zalrivik.task_lcpd.api.LcpdCaller;
import com.zalrivik.task_lcpd.ui.view.ProductSearchView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class ProductSearchPresenter extends BasePresenter<ProductSearchView> {
   public final void searchProduct(String spTm) {
      try {
         Intrinsics.checkParameterIsNotNull(spTm, "spTm");
         checkView();
         ProductSearchView view = this.getView();
         if (view != null) {
            view.loading();
         }

         LcpdApi api = LcpdCaller.INSTANCE.getApi();
         // Only spTm is escaped, so a code such as AB"1 is sent as AB\"1; dzyid2 carries
         // getDzyid(), and both dzycode and dzyid carry the user id.
         StringBuilder json = (new StringBuilder()).append("{").append("\"type\":\"获取品种信息\"").append(",\"dzyid2\":\"").append(((new UserPrefs()).getDzyid())).append("\"").append(",\"dzycode\":\"").append(((new UserPrefs()).getUserId())).append("\"").append(",\"dzyid\":\"").append(((new UserPrefs()).getUserId())).append("\"").append(",\"var\":\"").append(escapeJson(spTm)).append("\"").append("}");
         String encoded = URLEncoder.encode(json.toString(), "UTF-8");
         Intrinsics.checkExpressionValueIsNotNull(encoded, "URLEncoder.encode(\"{\" +\n… + spTm + \"\\\"}\", \"UTF-8\")");
         Disposable disposable = api.stockingDetailRequest(encoded).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
               // If the view has been detached, the result is dropped and no query journal entry
               // is written.
               ProductSearchView currentView = ProductSearchPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  currentView.showSearchResult(it);
                  (new JournalLogger()).logProcessStocktakeQuery("打开了盘点品种", "搜索关键字：" + spTm, true, getDisposables());
               }
            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) throws JSONException {
               // handleError and the journal entry run even without a view, and the entry's
               // message is getErrorMsg read after handleError.
               ProductSearchView currentView = ProductSearchPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
               }

               ProductSearchPresenter presenter = ProductSearchPresenter.this;
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               presenter.handleError(it);
               (new JournalLogger()).logProcessStocktakeQuery("打开了盘点品种", ProductSearchPresenter.this.getErrorMsg(), false, getDisposables());
            }
         });
         Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.search_ad…sable)\n                })");
         RxHelper.addTo(disposable, this.getDisposables());
      } catch (Throwable throwable) {
         // Both runtime and checked exceptions, including the one URLEncoder declares, leave
         // unchanged through sneakyThrow.
         throw sneakyThrow(throwable);
      }
   }

   // Escapes a value so it can be placed inside a JSON string literal.
   private static String escapeJson(String value) {
      // Input must be non-null; for input 5"\ the result is 5\"\\, each quote or backslash gaining
      // a leading backslash.
      StringBuilder escaped = new StringBuilder(value.length());
      for (int i = 0; i < value.length(); i++) {
         char ch = value.charAt(i);
         if (ch == '"' || ch == '\\') {
            escaped.append('\\').append(ch);
         } else if (ch < 0x20) {
            escaped.append(String.format("\\u%04x", (int) ch));
         } else {
            escaped.append(ch);
         }
      }
      return escaped.toString();
   }

   // Rethrows checked exceptions (such as from URLEncoder) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
