/*
 * Looks up bills that can be revoked by bill number and revokes a single bill for the logged-in
 * user through EcpxApi, sending the results to a PlatformSubmitView. Both methods build a JSON
 * parameter string, URL-encode it as UTF-8, choose an endpoint by
 * AppConfig.INSTANCE.hasPermission(), and subscribe through
 * BaseResponseRx.INSTANCE.validateToMain(). Each request shows a loading state, clears it in
 * whichever callback runs, and writes a JournalLogger entry for the outcome. Every subscription is
 * collected in the presenter's shared getDisposables() collection.
 */
package com.zalrivik.task_ecpx.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_ecpx.api.EcpxApi;
import com.zalrivik.task_ecpx.api.EcpxApiCaller;
import com.zalrivik.task_ecpx.ui.view.PlatformSubmitView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：检索可撤消单据及单据撤消
 */
public final class BillRevokePresenter extends BasePresenter<PlatformSubmitView> {

  /**
   * Static accessor that lets the anonymous callbacks pass the presenter's disposables to
   * JournalLogger.
   */
  public static final CompositeDisposable getDisposable(BillRevokePresenter presenter) {
    return presenter.getDisposables();
  }

  public final void searchRevocable(String djbh) {
    try {
      // checkView() runs before any request is built, but getView() can still return null, so
      // every view call below is null-guarded.
      this.checkView();
      PlatformSubmitView view = getView();
      if (view != null) {
        view.loading();
      }

      Observable caller;
      // 按配置选择接口及请求参数格式
      if (AppConfig.INSTANCE.hasPermission()) {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        // JSONObject.quote escapes djbh and supplies its own surrounding quotes, so the template
        // leaves them out: for djbh ab"c the fragment becomes "djbh":"ab\"c". The UserPrefs values
        // are spliced in as they are, and the whole string is then URL-encoded.
        String params = URLEncoder
          .encode("{\"type\":\"检索撤消单据\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
        // The permitted path puts the action name directly in type and calls queryEcpxGoodsV2. The
        // other path sends a fixed type, puts the action in var, and calls queryEcpxGoods.
        caller = api.queryEcpxGoodsV2(params);
      } else {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        String params = URLEncoder
          .encode("{\"type\":\"二次拼箱\",\"var\":\"检索撤消单据\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
        caller = api.queryEcpxGoods(params);
      }

      // On success the callback stops loading, passes the raw response object to showPlatforms and
      // logs a successful query. All of this is skipped if the view is gone.
      Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((new Consumer<Object>() {
        public final void accept(Object it) {
          PlatformSubmitView view = getView();
          if (view != null) {
            view.stopLoad();
            view.showPlatforms(it);
            (new JournalLogger()).logRepackQuery("查看可撤消单据", "单据编号：" + djbh, true, getDisposable(BillRevokePresenter.this));
          }
        }
      }), (new Consumer() {
          // Loading stops only if a view exists, but handleError and the failure log always run.
          // The log text is read from getErrorMsg() after handleError.
          public void onError(Throwable it) throws JSONException {
              PlatformSubmitView view = getView();
              if (view != null) {
                  view.stopLoad();
              }

              handleError(it);
              (new JournalLogger()).logRepackQuery("查看可撤消单据", getErrorMsg(), false, getDisposable(BillRevokePresenter.this));
          }

          @Override
          public void accept(Object it) throws JSONException {
              // The error arrives as Object and is cast to Throwable before being handed to
              // onError.
              onError((Throwable) it);
          }
      })
      );
      // Adds the subscription to the shared disposables rather than keeping a field for each
      // request.
      RxHelper.addTo(disposable, getDisposables());
    } catch (Throwable thrown) {
      // Checked exceptions from the block, such as the one URLEncoder.encode declares, are
      // rethrown unchanged instead of wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * description ：执行单据撤消操作
   */
  public final void revokeBill(String djbh) {
    try {
      this.checkView();
      PlatformSubmitView view = getView();
      if (view != null) {
        view.loading();
      }

      Observable caller;
      // 按配置选择接口及请求参数格式
      if (AppConfig.INSTANCE.hasPermission()) {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        String params = URLEncoder
          .encode("{\"type\":\"二次拼箱单据撤消\",\"dzyid\":\"" + (new UserPrefs()).getDzyid()
            + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
        // This uses the same request shape as the search, but with the revoke action name: the
        // permitted path calls queryEcpxGoodsV2Alt, and the fallback calls queryEcpxGoodsAlt with
        // the action in var.
        caller = api.queryEcpxGoodsV2Alt(params);
      } else {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        String params = URLEncoder
          .encode("{\"type\":\"二次拼箱\",\"var\":\"二次拼箱单据撤消\",\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\",\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\",\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\",\"djbh\":" + JSONObject.quote(djbh) + "}", "UTF-8");
        caller = api.queryEcpxGoodsAlt(params);
      }

      Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((new Consumer<Object>() {
        public final void accept(Object it) {
          PlatformSubmitView view = getView();
          if (view != null) {
            view.stopLoad();
            // A revoke result goes to showSubmitResult rather than showPlatforms and is logged as
            // an operation, not a query.
            view.showSubmitResult(it);
            (new JournalLogger()).logRepackEdit("点击了单据撤消", "单据编号：" + djbh, true, getDisposable(BillRevokePresenter.this));
          }
        }
      }), (new Consumer() {
          public void onError(Throwable it) throws JSONException {
              PlatformSubmitView view = getView();
              if (view != null) {
                  view.stopLoad();
              }

              handleError(it);
              (new JournalLogger()).logRepackEdit("点击了单据撤消", getErrorMsg() , false, getDisposable(BillRevokePresenter.this));
          }

          @Override
          public void accept(Object it) throws JSONException {
              onError((Throwable) it);
          }
      })
      );
      RxHelper.addTo(disposable, getDisposables());
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // 原样重新抛出受检异常（如 URLEncoder.encode 的编码异常），无需声明
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
