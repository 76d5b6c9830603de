/*
 * Wraps OkHttpUtils for two one-shot operations: a form POST that uploads files and a URL-encoded
 * param string, and a GET that saves a file under FileUtils.filePath. Callers build an instance
 * with a setValue factory, may chain setShowToast, then call loadDate with an OnLoadResult or call
 * downloadFile, which reports to the listener given at construction. loadDate checks connectivity,
 * calls startUp, and parses the reply as JSON, routing on its Code field. Code "0" goes to
 * loadValue; every other code, transport failure or parse error goes to loadError, and server
 * codes also show a toast when toasts are enabled.
 */
package com.zalrivik.basics.net.upload;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 文件的上传与下载帮助类
 */

public class HttpHelper {

    private String url;
    private String param;//参数
    private boolean isShowStateView = true;//状态UI
    private boolean isShowToast = true;//提示信息
    /**
     * Holds the error text for the 4004, 4001 and 4002 branches so the finally blocks can read
     * what the try or catch set.
     */
    private String message;
    /**
     * loadDate overwrites this and the asynchronous callbacks read it, so a second loadDate on the
     * same instance redirects results still pending from the first.
     */
    private OnLoadResult onLoadResult;
    private ArrayList<File> list;
    private String downloadFileName;//下载文件的名称
    private ISpeedProgressListener iSpeedProgressListener;//下载文件监听接口

    public HttpHelper(String url) {
        this.url = url;
    }

    private HttpHelper(String url, String param, ArrayList<File> list) {
        this.url = url;
        this.param = param;
        this.list = list;
    }

    private HttpHelper(String url, String param) {
        this.url = url;
        this.param = param;
    }

    private HttpHelper(String url, ArrayList<File> list) {
        this.url = url;
        this.list = list;
    }

    public HttpHelper(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    private HttpHelper(String url, String downloadFileName, ISpeedProgressListener iSpeedProgressListener) {
        this.url = url;
        this.downloadFileName = downloadFileName;
        this.iSpeedProgressListener = iSpeedProgressListener;
    }


    //判断手机上网
    private boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; otherwise isAvailable
        // decides.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isAvailable();
        }
        return false;
    }

    // Toast信息显示
    private void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static HttpHelper setValue(String url, String param) {
        return new HttpHelper(url, param);
    }

    /**
     * The second argument is stored as the download file name, not as a request parameter; this is
     * the only factory that sets a progress listener, so downloadFile needs an instance built
     * here.
     */
    public static HttpHelper setValue(String url, String param, ISpeedProgressListener progressListener) {
        return new HttpHelper(url, param, progressListener);
    }

    public static HttpHelper setValue(String url, String param, ArrayList<File> list) {
        return new HttpHelper(url, param, list);
    }

    public static HttpHelper setValue(String url, ArrayList<File> list) {
        return new HttpHelper(url, list);
    }


    /**
     * 处理数据 并返回
     *
     * @param onLoadResult
     */
    public void loadDate(final Context context, OnLoadResult onLoadResult) {
        this.onLoadResult = onLoadResult;
        // 判断手机是否有网络
        if (!isNetworkConnected(context)) {
            // The offline path never toasts, whatever isShowToast says, and startUp is not called.
            this.onLoadResult.loadError("你的网络已经石沉大海~");
        } else {

            // 连接和读取超时都为60秒
            OkHttpUtils.initClient(new OkHttpClient.Builder().connectTimeout(60000L, TimeUnit.MILLISECONDS).readTimeout(60000L, TimeUnit.MILLISECONDS).build());

            PostFormBuilder urlBuilder = OkHttpUtils.post();
            urlBuilder.url(this.url);

            // 判断是否有文件要上传
            if (list != null && list.size() > 0) {

                // A single missing file aborts the whole request before anything is sent and
                // before startUp; every existing file goes under the same field name.
                for (File file : list) {
                    String name = file.getName();
                    if (!file.exists()) {
                        if (isShowToast) {
                            toast(context, name + "不存在，请修改文件路径");
                        }
                        this.onLoadResult.loadError(name + "不存在，请修改文件路径");
                        return;
                    }
                    //Filedata 是接口的需要
                    urlBuilder.addFile("Filedata", name, file);
                    // Tags the request with the context; repeating this each loop sets the same
                    // value again.
                    urlBuilder.tag(context);
                }
            }

            // 判断需不需要传入参数
            if (param != null) {
                Log.e("yang","参数"+param);

                // The one-argument encode already percent-encodes the value, and the form body
                // then encodes that text again when it is sent.
                urlBuilder.addParams("param", URLEncoder.encode(param));//去encode！！！
            }

            // 回调开始请求
            onLoadResult.startUp();


            // 开始请求数据
            urlBuilder.build().execute(new com.zhy.http.okhttp.callback.StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Transport failures never toast and always report the same fixed text, so the
                    // exception itself is not passed on.
                    HttpHelper.this.onLoadResult
                            .loadError("您的网络不太稳定~");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // 解析数据成JsonOebject
                        Log.e("yang", response);
                        JSONObject jsonObject = new JSONObject(response);

                        // A reply without a Code field throws here and reaches the outer catch,
                        // which reports the exception text.
                        switch (jsonObject.getString("Code")) {
                            case "0":
                                // 处理json 并回调
                                HttpHelper.this.onLoadResult
                                        .loadValue(jsonObject);
                                break;
                            case "4004":
                                // A missing Result falls back to fixed text, and finally runs in
                                // both cases, so the toast and loadError always follow.
                                try {
                                    HttpHelper.this.message = jsonObject
                                            .getString("Result");
                                } catch (Exception e) {
                                    HttpHelper.this.message = "接口失踪了~";
                                } finally {
                                    if (isShowToast) {
                                        HttpHelper.this.toast(context, message);
                                    }
                                    HttpHelper.this.onLoadResult.loadError(message);
                                }
                                break;

                            case "4001":
                            case "4002":
                                try {
                                    HttpHelper.this.message = jsonObject.getString("Result");

                                } catch (Exception e) {
                                    HttpHelper.this.message = "连接失败~";
                                } finally {
                                    if (isShowToast) {
                                        HttpHelper.this.toast(context, message);
                                    }
                                    HttpHelper.this.onLoadResult.loadError(message);
                                }
                                break;
                            default:

                                // Here a missing Result throws out of the switch, so no toast
                                // appears and loadError gets the exception text from the outer
                                // catch instead.
                                if (isShowToast) {
                                    HttpHelper.this.toast(context, jsonObject.getString("Result"));
                                }
                                HttpHelper.this.onLoadResult.loadError(jsonObject
                                        .getString("Result"));
                                break;

                        }
                    } catch (Exception e) {
                        Log.e("yang", Log.getStackTraceString(e));

                        // Also catches an exception thrown by the listener's own loadValue, which
                        // then arrives as a loadError with that exception's text.
                        HttpHelper.this.onLoadResult.loadError(e.toString());
                    }


                }
            });
        }
    }
    /**
     * Returns this so it can be chained between a setValue factory and loadDate.
     */
    public HttpHelper setShowToast(boolean showToast) {
        isShowToast = showToast;
        return this;
    }

    /**
     * 下载文件
     */

    public void downloadFile(Activity context) {

        // Unlike loadDate, the offline case only shows a toast and never notifies the listener.
        if (!isNetworkConnected(context)) {
            toast(context, "你的网络已经石沉大海");
        } else {

            // Saves into FileUtils.filePath under downloadFileName; the listener's first two flags
            // report error and completion, and a File is passed only on success.
            OkHttpUtils.get()

                    .url(this.url)
                    .build()
                    .execute(new FileCallBack(FileUtils.filePath, this.downloadFileName) {
                        @Override
                        public void inProgress(float progress, long total, int id) {
                            // Intermediate updates set neither flag and carry no file.
                            HttpHelper.this.iSpeedProgressListener.onProgress(false, false, progress, null);
                        }

                        @Override
                        public void onResponse(File response, int id) {
                            // Success reports completion with progress 100 and the saved file.
                            HttpHelper.this.iSpeedProgressListener.onProgress(false, true, 100.f, response);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors report progress 0 and no file.
                            HttpHelper.this.iSpeedProgressListener.onProgress(true, false, 0.f, null);

                        }
                    });
        }
    }

}
