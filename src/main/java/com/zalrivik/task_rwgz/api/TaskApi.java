/*
 * Declares the GET endpoints the tracking presenters call; each takes its whole query as one
 * URL-encoded JSON string in the "param" header rather than in the URL.
 */
package com.zalrivik.task_rwgz.api;

import com.zalrivik.basics.net.BaseResponse;

import io.a.l;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TaskApi {

    @GET("KeyValueJson.ashx")
    l<BaseResponse<Object>> queryKeyValue(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    l<BaseResponse<Object>> queryFuheSaoma(@Header("param") String param);

    @GET("jk/v2/CkSearchHandler.ashx")
    l<BaseResponse<Object>> queryCkSearch(@Header("param") String param);

    @GET("jk/GetHwglAndBhsj.ashx")
    l<BaseResponse<Object>> queryStockAndBhsj(@Header("param") String param);


}
