/*
 * Declares the Retrofit endpoints of the custom report service. Each returns an RxJava Observable
 * of the shared BaseResponse wrapper with an untyped payload.
 */
package com.zalrivik.task_zdybb.net;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * 自定义报表api
 */
public interface ZdyApi {
    /**
     * 获取菜单和控件信息
     */
    @GET("jk/zdybb/GetControl.ashx")
    Observable<BaseResponse<Object>> getControl(@Header("param") String param);

    /**
     * Sends its parameters as query string entries rather than as one encoded param header.
     */
    @GET("jk/zdybb/GetZdyData.ashx")
    Observable<BaseResponse<Object>> search(@QueryMap HashMap<String, String> map);

    @GET("jk/zdybb/ExecSql.ashx")
    Observable<BaseResponse<Object>> execSql(@Header("param") String param);
}
