/*
 * Sends two location operations to the server and reports the outcome to a FlowCheckDetailView.
 * Each public method follows the same path. It shows loading, then builds a flat JSON object from
 * its arguments plus the logged-in user's values from UserPrefs. It URL-encodes that text, posts
 * it through LcpdApi.lcpd, and subscribes one success consumer and one error consumer; each stops
 * the loading indicator and forwards the result or error. Every subscription and journal log call
 * is tied to the presenter's shared disposables, and checked exceptions from encoding are rethrown
 * unchecked by sneakyThrow.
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
import com.zalrivik.task_lcpd.ui.view.FlowCheckDetailView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.net.URLEncoder;

import org.json.JSONException;

public final class FlowCheckPresenter extends BasePresenter<FlowCheckDetailView> {
   /**
    * Adds a product to a location and records its count in one request whose type field names that
    * operation; the server response is passed to showDetailSubmitResult.
    */
   public final void addProductToLocation(String spId, String djbh, String pihao, String qy, String jwh, String hw, String batch, String quantity) {
      try {
         Intrinsics.checkParameterIsNotNull(spId, "spid");
         Intrinsics.checkParameterIsNotNull(djbh, "djbh");
         Intrinsics.checkParameterIsNotNull(pihao, "ph");
         Intrinsics.checkParameterIsNotNull(qy, "qy");
         Intrinsics.checkParameterIsNotNull(jwh, "jwh");
         Intrinsics.checkParameterIsNotNull(hw, "hw");
         Intrinsics.checkParameterIsNotNull(batch, "pc");
         Intrinsics.checkParameterIsNotNull(quantity, "shpshl");
         checkView();
         FlowCheckDetailView view = this.getView();
         // Loading must start before the request is issued so that the stopLoad in whichever
         // callback fires ends it.
         if (view != null) {
            view.loading();
         }

         LcpdApi api = LcpdCaller.INSTANCE.getApi();
         // Every caller value is escaped, so a djbh of 12"3 is sent as 12\"3 and cannot end the
         // string early; pici carries the batch argument and shpshl the quantity, while the
         // UserPrefs values are appended as read.
         StringBuilder json = (new StringBuilder()).append("{").append("\"type\":\"货位新增品种\"").append(",\"spid\":\"").append(escapeJson(spId)).append("\"").append(",\"djbh\":\"").append(escapeJson(djbh)).append("\"").append(",\"czy\":\"").append(((new UserPrefs()).getUserName())).append("\"").append(",\"pihao\":\"").append(escapeJson(pihao)).append("\"").append(",\"qy\":\"").append(escapeJson(qy)).append("\"").append(",\"jwh\":\"").append(escapeJson(jwh)).append("\"").append(",\"hw\":\"").append(escapeJson(hw)).append("\"").append(",\"pici\":\"").append(escapeJson(batch)).append("\"").append(",\"shpshl\":\"").append(escapeJson(quantity)).append("\"").append(",\"dzyid2\":\"").append(((new UserPrefs()).getDzyid())).append("\"").append(",\"dzycode\":\"").append(((new UserPrefs()).getUserId())).append("\"").append(",\"dzyid\":\"").append(((new UserPrefs()).getUserId())).append("\"").append("}");
         // URL-encoding turns the whole JSON text into a single query-safe value, e.g. {"type
         // becomes %7B%22type, and non-ASCII characters become their UTF-8 bytes in %XX form.
         String encoded = URLEncoder.encode(json.toString(), "UTF-8");
         Intrinsics.checkExpressionValueIsNotNull(encoded, "URLEncoder.encode(\"{\" +\n…serId() + \"\\\"}\", \"UTF-8\")");
         // Exactly one of the two consumers runs per request: the first gets the response after
         // validateToMain, the second any error emitted upstream.
         Disposable disposable = api.flowRequest(encoded).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
               // The view is read again at callback time because it may have been detached while
               // the request was in flight; if it is gone, nothing is shown and no journal entry
               // is written.
               FlowCheckDetailView currentView = FlowCheckPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  currentView.showDetailSubmitResult(it);
                  (new JournalLogger()).logProcessStocktakeAdd("向货位增加了一个品种并盘点", "单据编号：" + djbh + ",区域：" + qy + ",品种ID：" + spId + ",架位号：" + jwh + ",批次：" + batch + ",数量：" + quantity, true, getDisposables());
               }
            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) throws JSONException {
               // Unlike the success path, handleError and the failure journal entry run whether or
               // not a view is attached, and the entry's message is read from getErrorMsg after
               // handleError has run.
               FlowCheckDetailView currentView = FlowCheckPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
               }

               FlowCheckPresenter presenter = FlowCheckPresenter.this;
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               presenter.handleError(it);
               (new JournalLogger()).logProcessStocktakeAdd("向货位增加了一个品种并盘点", FlowCheckPresenter.this.getErrorMsg(), false, getDisposables());
            }
         });
         Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…able)\n\n                })");
         // Registering the subscription with the presenter's disposables lets it be disposed
         // together with the presenter's other pending work.
         RxHelper.addTo(disposable, this.getDisposables());
      } catch (Throwable throwable) {
         // The catch covers Throwable, so runtime exceptions from the view or API calls leave
         // unchanged, as does the checked exception URLEncoder declares.
         throw sneakyThrow(throwable);
      }
   }

   /**
    * Submits the counted quantity for one product at a location with the same request and callback
    * flow as addProductToLocation, but without a pici field and logging through
    * logProcessStocktakeEdit.
    */
   public final void submitFlowCheckDetail(String djbh, String jwh, String spId, String pihao, String qy, String quantity) {
      try {
         Intrinsics.checkParameterIsNotNull(djbh, "mDjbh");
         Intrinsics.checkParameterIsNotNull(jwh, "mJwh");
         Intrinsics.checkParameterIsNotNull(spId, "mSpId");
         Intrinsics.checkParameterIsNotNull(pihao, "mPh");
         Intrinsics.checkParameterIsNotNull(qy, "mQy");
         Intrinsics.checkParameterIsNotNull(quantity, "shl");
         checkView();
         FlowCheckDetailView view = this.getView();
         if (view != null) {
            view.loading();
         }

         LcpdApi api = LcpdCaller.INSTANCE.getApi();
         // Here dzyid carries getDzyid() and dzycode the user id, whereas addProductToLocation
         // sends getDzyid() as dzyid2 and the user id as both dzycode and dzyid.
         StringBuilder json = (new StringBuilder()).append("{").append("\"type\":\"提交流程盘点明细\"").append(",\"djbh\":\"").append(escapeJson(djbh)).append("\"").append(",\"jwh\":\"").append(escapeJson(jwh)).append("\"").append(",\"spid\":\"").append(escapeJson(spId)).append("\"").append(",\"pihao\":\"").append(escapeJson(pihao)).append("\"").append(",\"qy\":\"").append(escapeJson(qy)).append("\"").append(",\"shpshl\":\"").append(escapeJson(quantity)).append("\"").append(",\"dzyid\":\"").append(((new UserPrefs()).getDzyid())).append("\"").append(",\"dzycode\":\"").append(((new UserPrefs()).getUserId())).append("\"").append(",\"czy\":\"").append(((new UserPrefs()).getUserName())).append("\"").append("}");
         String encoded = URLEncoder.encode(json.toString(), "UTF-8");
         Intrinsics.checkExpressionValueIsNotNull(encoded, "URLEncoder.encode(\"{\\\"ty…rName() + \"\\\"}\", \"UTF-8\")");
         Disposable disposable = api.flowRequest(encoded).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(new Consumer<Object>() {
            @Override
            public final void accept(Object it) throws JSONException {
               FlowCheckDetailView currentView = FlowCheckPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
                  Intrinsics.checkExpressionValueIsNotNull(it, "it");
                  currentView.showDetailSubmitResult(it);
                  (new JournalLogger()).logProcessStocktakeEdit("点击了提交盘点明细", "单据编号：" + djbh + ",区域：" + qy + ",品种ID：" + spId + ",架位号：" + jwh + ",数量：" + quantity, true, getDisposables());
               }
            }
         }, new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable it) throws JSONException {
               FlowCheckDetailView currentView = FlowCheckPresenter.this.getView();
               if (currentView != null) {
                  currentView.stopLoad();
               }

               FlowCheckPresenter presenter = FlowCheckPresenter.this;
               Intrinsics.checkExpressionValueIsNotNull(it, "it");
               presenter.handleError(it);
               (new JournalLogger()).logProcessStocktakeEdit("点击了提交盘点明细", FlowCheckPresenter.this.getErrorMsg(), false, getDisposables());
            }
         });
         Intrinsics.checkExpressionValueIsNotNull(disposable, "LcpdCaller.api.lcpd(URLE…sable)\n                })");
         RxHelper.addTo(disposable, this.getDisposables());
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Escapes a value so it can be placed inside a JSON string literal.
   private static String escapeJson(String value) {
      // The builder starts at the input length, the exact size when nothing needs escaping; value
      // must be non-null, or value.length() throws NullPointerException.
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
      // Erasure means the cast to T checks nothing at runtime, so the original throwable
      // propagates unchanged; the method never returns, and its RuntimeException return type only
      // lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
