/*
 * Searches packing boxes by barcode tm and moves a box to another platform value yt for the
 * logged-in user through EcpxApi, reporting to a PlatformView. Each method builds a JSON parameter
 * string, URL-encodes it as UTF-8, and picks a V2 or legacy endpoint by
 * AppConfig.INSTANCE.hasPermission(). It then subscribes through
 * BaseResponseRx.INSTANCE.validateToMain(). Loading is shown before the request and cleared in
 * either callback, each outcome is written to JournalLogger, and the subscription joins the
 * presenter's getDisposables() collection.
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
import com.zalrivik.task_ecpx.ui.view.PlatformView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description ：拼箱单搜索和查看
 */
public final class PackingBoxPresenter extends BasePresenter<PlatformView> {

  /**
   * Static accessor that lets the anonymous callbacks hand the presenter's disposables to
   * JournalLogger.
   */
  public static final CompositeDisposable getDisposable(PackingBoxPresenter presenter) {
    return presenter.getDisposables();
  }

  public final void searchPackingBox(String tm) {
    try {
      // checkView() comes first, yet getView() may still be null, so loading() and the later view
      // calls are guarded.
      this.checkView();
      PlatformView view = getView();
      if (view != null) {
        view.loading();
      }

      Observable caller;
      // 按配置选择接口及请求参数格式
      if (AppConfig.INSTANCE.hasPermission()) {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        // JSONObject.quote escapes tm and adds the quotes around it: for tm 12"3 the fragment
        // becomes "tm":"12\"3". The UserPrefs values are inserted without escaping.
        String params = URLEncoder
          .encode("{" + "\"type\":\"检索拼箱单\"," + "\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\"," + "\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\"," + "\"tm\":" + JSONObject.quote(tm) + "}", "UTF-8");
        // The permitted path names the action in type and calls queryEcpxGoodsV2. The fallback
        // sends a fixed type with the action in var and calls queryEcpxGoods.
        caller = api.queryEcpxGoodsV2(params);
      } else {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        String params = URLEncoder
          .encode("{" + "\"type\":\"二次拼箱\"," + "\"var\":\"检索拼箱单\"," + "\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\"," + "\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\"," + "\"tm\":" + JSONObject.quote(tm) + "}", "UTF-8");
        caller = api.queryEcpxGoods(params);
      }

      // On success the callback stops loading, gives the raw response to showPlatforms and logs
      // the query with the barcode. Nothing happens if the view has gone.
      Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((new Consumer <Object>() {
        public final void accept(Object it) {
          PlatformView view = getView();
          if (view != null) {
            view.stopLoad();
            view.showPlatforms(it);
            (new JournalLogger()).logRepackQuery("搜索拼箱单，查看并调换月台", "条码：" + tm, true, getDisposable(PackingBoxPresenter.this));
          }
        }
      }), (new Consumer() {
          // Loading is cleared only when a view exists, while handleError and the failure log
          // always run. The log text comes from getErrorMsg() after handleError.
          public void onError(Throwable it) throws JSONException {
              PlatformView view = getView();
              if (view != null) {
                  view.stopLoad();
              }

              handleError(it);
              (new JournalLogger()).logRepackQuery("搜索拼箱单，查看并调换月台", getErrorMsg(), false, getDisposable(PackingBoxPresenter.this));
          }

          @Override
          public void accept(Object it) throws JSONException {
              // The error is received as Object and cast to Throwable for onError.
              onError((Throwable) it);
          }
      })
      );
      // Keeps the subscription in the shared disposables instead of a separate field.
      RxHelper.addTo(disposable, getDisposables());
    } catch (Throwable thrown) {
      // Checked exceptions such as the one declared by URLEncoder.encode are rethrown as they are.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends both the new platform and the barcode. Unlike the search, the result goes to
   * showSubmitResult and is logged as an operation.
   */
  public final void changeMonthPlatform(String yt, String tm) {
    try {
      this.checkView();
      PlatformView view = getView();
      if (view != null) {
        view.loading();
      }

      Observable caller;
      // 按配置选择接口及请求参数格式
      if (AppConfig.INSTANCE.hasPermission()) {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        // yt is written under the key yuetai and tm under tm, each escaped by JSONObject.quote.
        // With yt A1 and tm 99 the tail reads "yuetai":"A1","tm":"99".
        String params = URLEncoder
          .encode("{" + "\"type\":\"调换月台\"," + "\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\"," + "\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\"," + "\"yuetai\":" + JSONObject.quote(yt) + "," + "\"tm\":" + JSONObject.quote(tm) + "}", "UTF-8");
        // The permitted path uses queryEcpxGoodsV2Alt. The fallback uses queryEcpxGoodsAlt with
        // the action in var.
        caller = api.queryEcpxGoodsV2Alt(params);
      } else {
        EcpxApi api = EcpxApiCaller.Companion.getApi();
        String params = URLEncoder
          .encode("{" + "\"type\":\"二次拼箱\"," + "\"var\":\"调换月台\"," + "\"dzyid\":\"" + (new UserPrefs()).getDzyid() + "\"," + "\"dzycode\":\"" + (new UserPrefs()).getUserId() + "\"," + "\"czy\":\"" + (new UserPrefs()).getUserId()
            + "\"," + "\"yuetai\":" + JSONObject.quote(yt) + "," + "\"tm\":" + JSONObject.quote(tm) + "}", "UTF-8");
        caller = api.queryEcpxGoodsAlt(params);
      }

      Disposable disposable = caller.compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe((new Consumer <Object>() {
        public final void accept(Object it) {
          PlatformView view = getView();
          if (view != null) {
            view.stopLoad();
            // The success log records both values, for example 月台：A1,条码：99.
            view.showSubmitResult(it);
            (new JournalLogger()).logRepackEdit("确定了调换月台", "月台：" + yt + ",条码：" + tm, true, getDisposable(PackingBoxPresenter.this));
          }
        }
      }), (new Consumer() {
          public void onError(Throwable it) throws JSONException {
              PlatformView view = getView();
              if (view != null) {
                  view.stopLoad();
              }

              // handleError runs whether or not a view exists, and the failure log reads its
              // message from getErrorMsg() afterwards.
              handleError(it);
              (new JournalLogger()).logRepackEdit("确定了调换月台", getErrorMsg(), false, getDisposable(PackingBoxPresenter.this));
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
    // Erasure makes the cast unchecked, so the original throwable leaves the method. The declared
    // RuntimeException return exists only so callers can write throw.
    throw (T) thrown;
  }
}
