/*
 * Builds small JSON request bodies for a picking workflow, URL-encodes each one as UTF-8 and sends
 * it through the single fetchNewDdjh endpoint, so the operations differ only in their type value,
 * their fields and the integer code they report with. Every public method runs the same sequence:
 * checkView, show loading, build and send the request, then keep the subscription in the
 * presenter's disposables. Both outcomes end in stopLoad and a view call with that method's code:
 * onDataLoaded with the response on success, onLoadError with the stored error text on failure. Most requests read the
 * operator id from a fresh UserPrefs on each call, and every interpolated value passes through
 * jsonText.
 */
package com.zalrivik.task_jhgl.presenter;

import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.ApiException;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.net.ErrorHandler;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_jhgl.bean.BindLzItem;
import com.zalrivik.task_jhgl.api.NewDdjhCaller;
import com.zalrivik.task_jhgl.ui.view.JhView;
import com.cysion.other.RxHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result codes passed to the view are not unique per request: 0 is shared by loadBasketCount and
 * checkBasketNumber, 1 by loadPickTask and confirmPickDetail, and 4 by submitTask and
 * finishBasketPlacing, so the view cannot tell those pairs apart by the code alone.
 */
public final class TaskPresenter extends BasePresenter<JhView> {
  /**
   * Sends a request carrying only the type and dzyid fields and reports with code 0, both on
   * success and on failure.
   */
  public final void loadBasketCount() {
    try {
      checkView();
      JhView view = getView();
      // A missing view only skips the loading indicator; the request is still built and sent.
      if (view != null) {
        view.loading();
      }

      // The whole JSON text is URL-encoded, so its quotes become %22 and the non-ASCII type value
      // becomes percent-encoded UTF-8 bytes before it reaches the API call.
      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"获取篮子数\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                // The view is fetched again when the response arrives rather than captured
                // earlier, and null-checked, because the callback runs later and the view may be
                // gone by then.
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(0, result);
                }
              }
            }, new Consumer() {
              // Shared error path: it stops loading, converts the throwable through ErrorHandler,
              // stores its message on the presenter, then reports with the same code as the
              // success path.
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                // The message is stored on the presenter first; what the view receives below is
                // read back through getErrorMsg.
                TaskPresenter.this.setErrorMsg( apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(0, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                // The consumer is raw, so accept receives Object; RxJava only hands Throwables to
                // the error consumer, so the cast holds.
                onError((Throwable) it);
              }
            });
      // Keeping the subscription in getDisposables ties it to the presenter instead of leaving it
      // unreferenced.
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      // UTF-8 must be supported by every Java platform, so this branch is not expected to run;
      // rethrow passes the checked exception through unchanged.
      throw rethrow(e);
    }

  }

  /**
   * Same request shape as loadBasketCount, differing only in its type value, and reports with code
   * -1.
   */
  public final void loadPickDirection() {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"拣货指向\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(-1, result);
                }
              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(-1, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Sends type and dzyid only and reports with code 5.
   */
  public final void loadPickChannels() {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"获取拣货通道\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(5, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(5, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Unlike the other lookups this request carries no dzyid, only the given basket value under the
   * key lanzi; a null argument is sent as the text null, because jsonText goes through
   * String.valueOf.
   */
  public final void checkBasketNumber(String lanzi) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"检查篮子编号\",\"lanzi\":\"" + jsonText(lanzi) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  // Reuses code 0, the same code as loadBasketCount.
                  view.onDataLoaded(0, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(0, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Sends dzyid plus the given ddjhdjbh and reports with code 4, the same code as
   * finishBasketPlacing.
   */
  public final void submitTask(String ddjhdjbh) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"提交任务\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"ddjhdjbh\":\"" + jsonText(ddjhdjbh) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(4, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(4, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Argument order differs from the JSON order: shl comes first here but is sent last as lzshl,
   * while erpdh1 to erpdh4 go out as ERPDH1 to ERPDH4; for example
   * loadPickTask("2","A","B","C","D") sends ERPDH1 A through ERPDH4 D and lzshl 2.
   */
  public final void loadPickTask(String shl,String erpdh1,String erpdh2,String erpdh3,String erpdh4) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      // Every value is sent as a JSON string, including the quantity, so any numeric
      // interpretation is left to the server.
      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"获取拣货任务\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"ERPDH1\":\"" + jsonText(erpdh1) + "\",\"ERPDH2\":\"" + jsonText(erpdh2) + "\",\"ERPDH3\":\"" + jsonText(erpdh3) + "\",\"ERPDH4\":\"" + jsonText(erpdh4) + "\",\"lzshl\":\"" + jsonText(shl) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  // Reports with code 1, the same code as confirmPickDetail.
                  view.onDataLoaded(1, it);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(1, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Sends both shl and xghshl as strings without comparing or parsing them here, so any check
   * between the two values is left to the server; reports with code 2.
   */
  public final void modifyQuantity(String spid,String djbh, String djsn,String shl, String xghshl) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      // JSON key order is spid, djbh, djsn, shl, xghshl, matching the parameter order apart from
      // the added dzyid.
      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(URLEncoder.encode("{\"type\":\"修改数量\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"spid\":\"" + jsonText(spid) + "\",\"djbh\":\"" + jsonText(djbh) + "\",\"djsn\":\"" + jsonText(djsn) + "\",\"shl\":\"" + jsonText(shl) + "\",\"xghshl\":\"" + jsonText(xghshl) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(2, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(2, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Parameters arrive as djbh, djsn, spid, jwh, pihao, lzxh but the JSON lists spid, jwh, pihao,
   * lzxh first and djbh, djsn last; callers must follow the parameter order, since all six are
   * strings and a swap would not be caught by the compiler.
   */
  public final void confirmPickDetail(String djbh, String djsn, String spid, String jwh,String pihao,String lzxh) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(
          URLEncoder.encode("{\"type\":\"明细拣货确认\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"spid\":\"" + jsonText(spid) + "\",\"jwh\":\"" + jsonText(jwh) + "\",\"pihao\":\"" + jsonText(pihao) + "\",\"lzxh\":\"" + jsonText(lzxh) + "\",\"djbh\":\"" + jsonText(djbh) + "\",\"djsn\":\"" + jsonText(djsn) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  // Reports with code 1, shared with loadPickTask.
                  view.onDataLoaded(1, it);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(1, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Same fields as submitTask, dzyid and ddjhdjbh, with a different type value, and reports with
   * the same code 4.
   */
  public final void finishBasketPlacing(String ddjhdjbh) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(
          URLEncoder.encode("{\"type\":\"篮子放置完成\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"ddjhdjbh\":\"" + jsonText(ddjhdjbh) + "\"}", "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(4, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg(apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(4, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  /**
   * Builds a variable-length body by hand because the number of numbered basket fields depends on
   * the list size; reports with code 3.
   */
  public final void startPicking(ArrayList<BindLzItem> list) {
    try {
      checkView();
      JhView view = getView();
      if (view != null) {
        view.loading();
      }

      StringBuilder stringBuilder = new StringBuilder();
      // The header always ends with a comma, so the trailing-comma removal below always has a
      // comma to drop, even when the list is null or empty.
      stringBuilder.append("{\"type\":\"开始拣货\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",");
      // A null list sends only type and dzyid; an empty list gives the same body.
      if (list != null) {
        int i = 0;
        for(int count = list.size(); i < count; ++i) {
          BindLzItem bindLzItem = list.get(i);
          BindLzItem item = bindLzItem;
          // Only the first item's ddjhdjbh is sent; the values on later items are not read.
          if (i == 0) {
            stringBuilder.append("\"ddjhdjbh\":\"").append(jsonText(item.getDdjhdjbh())).append("\",");
          }
          // Field names are numbered from 1, so two items produce ddjhdjbh, lzbh1, jhdh1, lzbh2,
          // jhdh2, in that order.
          stringBuilder.append("\"lzbh").append(i + 1).append("\":\"").append(jsonText(item.getLzh())).append("\",");
          stringBuilder.append("\"jhdh").append(i + 1).append("\":\"").append(jsonText(item.getJhdjbh())).append("\",");
        }
      }
      // drop the trailing comma
      stringBuilder.delete( stringBuilder.length() - 1, stringBuilder.length());

      // After the last comma is removed, appending the closing brace finishes the object; for an
      // empty list this gives {"type":...,"dzyid":"..."}.
      StringBuilder jsonBuilder = stringBuilder.append("}");

      // The finished body goes through the same URL encoding as the other requests.
      Disposable disposable = NewDdjhCaller.INSTANCE.getApi().fetchNewDdjh(
          URLEncoder.encode(jsonBuilder.toString(), "UTF-8")).compose(BaseResponseRx.INSTANCE.validateToMain()).subscribe(
            new Consumer() {
              public final void accept(Object result) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                  view.onDataLoaded(3, result);
                }

              }
            }, new Consumer() {
              public final void onError(Throwable it) throws JSONException {
                JhView view = TaskPresenter.this.getView();
                if (view != null) {
                  view.stopLoad();
                }

                ApiException apiException = ErrorHandler.INSTANCE.handle(it);
                TaskPresenter.this.setErrorMsg( apiException.getErrorMsg());

                JhView errorView = TaskPresenter.this.getView();
                if (errorView != null) {
                  errorView.onLoadError(3, TaskPresenter.this.getErrorMsg());
                }

              }

              @Override
              public void accept(Object it) throws JSONException {
                onError((Throwable) it);
              }
            });
      RxHelper.addTo(disposable, TaskPresenter.this.getDisposables());
    } catch (UnsupportedEncodingException e) {
      throw rethrow(e);
    }

  }

  // Escapes a value for use inside a JSON string literal
  private static String jsonText(Object value) {
    // quote wraps the text in double quotes and escapes quotes, backslashes and control
    // characters; stripping the first and last characters keeps only the escaped body, so an input
    // of a"b returns a\"b, ready to sit between the quotes the callers add themselves.
    String quoted = JSONObject.quote(String.valueOf(value));
    return quoted.substring(1, quoted.length() - 1);
  }

  // Rethrows a checked exception unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Because T is inferred at each call site, callers can write throw rethrow(e) without
    // declaring the checked exception; this line always throws, so the returned RuntimeException
    // is never actually produced.
    throw (T) thrown;
  }
}
