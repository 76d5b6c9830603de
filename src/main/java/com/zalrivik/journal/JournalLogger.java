/*
 * Records operator actions by posting a journal entry to a remote service, one public method per
 * screen and action kind. Each public method builds a title from a fixed prefix plus the caller's
 * type text, picks one of the four action fields, and delegates to postLog. postLog checks the
 * journaling switch in AppConfig, builds a JSON object by hand, URL-encodes it as UTF-8 and sends
 * it through JouCaller's api. The resulting subscription goes to the caller's CompositeDisposable,
 * and either callback calls stopLoad on the attached view.
 */
package com.zalrivik.journal;

import com.cysion.other.RxExt;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.LogUtil;
import com.zalrivik.basics.utils.UserPrefs;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The presenter's view is used only to call stopLoad when a request finishes. Nothing here starts
 * a loading state.
 */
public final class JournalLogger extends BasePresenter<LoadingListener> {
   /**
    * The four action fields are the only values ever sent as cztype. Every public method passes
    * exactly one of them.
    */
   private final String actionAdd = "增";
   private final String actionDelete = "删";
   private final String actionEdit = "改";
   private final String actionQuery = "查";
   private final String platform = "手持";
   /**
    * Read once when the logger is constructed, so every entry from this instance carries the same
    * device code and MAC. Neither value goes through escapeJson.
    */
   private final String deviceCode = com.zalrivik.basics.utils.device.DeviceCodeReader.INSTANCE.getDeviceCode();
   private final String macAddress = com.zalrivik.basics.utils.device.MacAddressReader.INSTANCE.getMacAddress();
   /**
    * Shared instance state that each postLog call overwrites before building its body. It holds
    * the last outcome text rather than anything per request.
    */
   private String result = "";

   // Posts an operation record to the journal service when journaling is enabled.
   private final void postLog(String title, String cztype, String remark, boolean success, CompositeDisposable comDisposable) {
      try {
         // When journaling is off the method returns without a request and never calls stopLoad. A
         // caller that shows loading before logging gets no callback in that case.
         if (AppConfig.INSTANCE.isLogEnabled()) {
            this.result = success ? "成功" : "失败";
            OperationLogApi api = OperationLogCaller.instance.getApi();
            // Only title, staff and remark are escaped, because they come from callers or user
            // prefs. The action, result, platform, mac and device code fields are inserted as they
            // are. The whole JSON text is then URL-encoded as UTF-8, so quotes, colons and
            // non-ASCII characters reach api.log as percent escapes.
            String body = URLEncoder.encode("{\"type\":\"保存日志\",\"title\":\"" + escapeJson(title)
                  + "\",\"staff\":\"" + escapeJson(new UserPrefs().getUserName()) + "\",\"cztype\":\"" + cztype
                  + "\",\"remark\":\"" + escapeJson(remark)
                  + "\",\"result\":\"" + this.result + "\",\"platform\":\"" + this.platform + "\",\"mac\":\"" + this.macAddress
                  + "\",\"device_code\":\"" + this.deviceCode + "\"}", "UTF-8");
            // The response passes through the BaseResponseRx transformer before subscribing, and
            // its two consumers are the success and failure paths. The response value itself is
            // ignored.
            Disposable disposable = api.queryOperationLog(body).compose(BaseResponseRx.INSTANCE.validateToMain())
                  .subscribe(new Consumer<Object>() {
                     @Override
                     public void accept(Object response) {
                        // getView can be null once the view has detached. Both callbacks check for
                        // null, so a late response does nothing to the UI.
                        LoadingListener view = JournalLogger.this.getView();
                        if (view != null) {
                           view.stopLoad();
                           // This message is written only when a view is attached. The failure
                           // message below is written either way.
                           LogUtil.log("日志：记录成功");
                        }
                     }
                  }, new Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable error) {
                        LoadingListener view = JournalLogger.this.getView();
                        if (view != null) {
                           view.stopLoad();
                        }
                        LogUtil.log("日志：记录失败");
                     }
                  });
            // The subscription is passed with the caller's composite to RxExt.addTo, so its
            // lifetime follows whatever the caller does with that composite.
            RxExt.addTo(disposable, comDisposable);
         }
      } catch (UnsupportedEncodingException e) {
         // UTF-8 is a charset every Java platform must support, so this branch is not expected to
         // run. If it does, the checked exception is rethrown unwrapped.
         throw sneakyThrow(e);
      }
   }

   // Escapes a value for use inside a JSON string literal.
   private static String escapeJson(String value) {
      // String.valueOf turns a null into the text null instead of throwing. Backslashes are
      // doubled first so the backslashes added by later replacements are not doubled again. For
      // example, a"b becomes a\"b. Only backslash, quote, newline and carriage return are
      // rewritten.
      return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
            .replace("\n", "\\n").replace("\r", "\\r");
   }

   // Rethrows a checked exception unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast is erased at runtime, so the original checked exception propagates
      // unchanged. The declared RuntimeException return only lets callers write throw
      // sneakyThrow(e).
      throw (T) thrown;
   }

   /**
    * Each wrapper gives the title as a prefix ending in a full-width colon, followed by the
    * caller's type text. The rest of the arguments pass straight through to postLog.
    */
   public final void logReplenishQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("补货上架：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logReplenishEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("补货上架：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logSuspendSaleQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("停售管理：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logSuspendSaleEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("停售管理：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logShelfMaintenanceEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("架位维护：" + type, this.actionEdit, remark, success, comDisposable);
   }

   /**
    * The AGV prefix is ASCII letters followed by the same full-width colon as the other modules.
    */
   public final void logAgvQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("AGV：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logAgvEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("AGV：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logMultiOrderPickQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("多单拣货：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logMultiOrderPickEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("多单拣货：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logSingleOrderPickQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("单单拣货：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logSingleOrderPickEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("单单拣货：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logLabelPickQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("电子标签拣货：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logLabelPickEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("电子标签拣货：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logCustomReportQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("自定义报表：" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The online stocktake pair differs only in the action field, query versus edit. Both use the
    * same title prefix.
    */
   public final void logOnlineStocktakeQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("在线盘点：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logOnlineStocktakeEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("在线盘点：" + type, this.actionEdit, remark, success, comDisposable);
   }

   /**
    * The transport prefix ends with an ASCII hyphen instead of a colon. Anything that splits
    * titles on the colon will not separate these entries.
    */
   public final void logTransportQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("运输管理-" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logTransportEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("运输管理-" + type, this.actionEdit, remark, success, comDisposable);
   }

   /**
    * This produces exactly the same record as logInboundShelvingQuery, with the same prefix and
    * the query action.
    */
   public final void logInboundShelvingSearch(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("入库上架：" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The type is appended directly after the prefix with no separator. For example, type X yields
    * the prefix immediately followed by X.
    */
   public final void logView(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("查看" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The login title is fixed, so only remark and success vary between login entries. It is
    * recorded with the query action.
    */
   public final void logLogin(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("登录", this.actionQuery, remark, success, comDisposable);
   }

   public final void logCommonReportView(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("查看了常用报表：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logTaskSummaryView(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("查看了任务汇总", this.actionQuery, remark, success, comDisposable);
   }

   public final void logOutboundReviewQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("出库复核：" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The title is fixed and the action is query, even though the event concerns a quantity change.
    */
   public final void logOutboundReviewQuantityChange(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("出库复核：点击了修改数量，需要校验高级口令", this.actionQuery, remark, success, comDisposable);
   }

   public final void logOutboundReviewEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("出库复核：" + type, this.actionEdit, remark, success, comDisposable);
   }

   /**
    * This is recorded with the query action. The plain upload below uses edit.
    */
   public final void logSupervisionCodeForceUpload(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("电子监管码：强制上传监管码，需要校验高级口令", this.actionQuery, remark, success, comDisposable);
   }

   /**
    * Outbound review has query, edit and delete variants that share one prefix. Only the cztype
    * field tells them apart.
    */
   public final void logOutboundReviewDelete(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("出库复核：" + type, this.actionDelete, remark, success, comDisposable);
   }

   public final void logSupervisionCodeUpload(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("电子监管码：点击了上传", this.actionEdit, remark, success, comDisposable);
   }

   public final void logExternalScanQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("外复扫码：" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The title is fixed and the action is edit. The remark is the only caller-supplied text.
    */
   public final void logShelfDockingConfirm(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("架位对接：点击了确定", this.actionEdit, remark, success, comDisposable);
   }

   public final void logExternalScanAdd(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("外复扫码：" + type, this.actionAdd, remark, success, comDisposable);
   }

   public final void logShelfMaintenanceSearch(String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("架位维护：搜索需要维护的架位", this.actionQuery, remark, success, comDisposable);
   }

   public final void logExternalScanEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("外复扫码：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logExternalScanDelete(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("外复扫码：" + type, this.actionDelete, remark, success, comDisposable);
   }

   /**
    * The four repack methods share one prefix and each pass a different action, covering add,
    * delete, edit and query.
    */
   public final void logRepackAdd(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("二次拼箱：" + type, this.actionAdd, remark, success, comDisposable);
   }

   public final void logRepackDelete(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("二次拼箱：" + type, this.actionDelete, remark, success, comDisposable);
   }

   public final void logRepackEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("二次拼箱：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logRepackQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("二次拼箱：" + type, this.actionQuery, remark, success, comDisposable);
   }

   /**
    * The caller's type follows a prefix that already includes a view verb after the colon.
    */
   public final void logTaskTrackingView(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("任务跟踪：查看" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logInboundShelvingQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("入库上架：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logInboundShelvingEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("入库上架：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logInboundShelvingDelete(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("入库上架：" + type, this.actionDelete, remark, success, comDisposable);
   }

   /**
    * The caller's type sits between a fixed prefix and a fixed suffix. For example, type X gives
    * prefix, then X, then the suffix.
    */
   public final void logOrderView(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("查看" + type + "订单", this.actionQuery, remark, success, comDisposable);
   }

   /**
    * This uses the same wrap-around pattern as logOrderView but records the edit action.
    */
   public final void logOrderConfirm(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("点击了确认" + type + "订单", this.actionEdit, remark, success, comDisposable);
   }

   public final void logOrderManagementEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("订单管理：" + type, this.actionEdit, remark, success, comDisposable);
   }

   public final void logOrderManagementDelete(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("订单管理：" + type, this.actionDelete, remark, success, comDisposable);
   }

   /**
    * The process stocktake variants cover query, add and edit with one shared prefix.
    */
   public final void logProcessStocktakeQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("流程盘点：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logProcessStocktakeAdd(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("流程盘点：" + type, this.actionAdd, remark, success, comDisposable);
   }

   public final void logProcessStocktakeEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("流程盘点：" + type, this.actionEdit, remark, success, comDisposable);
   }

   /**
    * The location pair differs only in the action field, query versus edit. The title prefix is
    * the same.
    */
   public final void logLocationQuery(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("货位管理：" + type, this.actionQuery, remark, success, comDisposable);
   }

   public final void logLocationEdit(String type, String remark, boolean success, CompositeDisposable comDisposable) {
      this.postLog("货位管理：" + type, this.actionEdit, remark, success, comDisposable);
   }
}
