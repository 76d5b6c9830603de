/*
 * Declares the GET endpoints the tracking presenters call; each takes its whole query as one
 * URL-encoded JSON string in the "param" header rather than in the URL.
 */
package com.zalrivik.task_rwgz.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TaskApi {

    @GET("KeyValueJson.ashx")
    Observable<BaseResponse<Object>> queryKeyValue(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> queryFuheSaoma(@Header("param") String param);

    @GET("jk/v2/CkSearchHandler.ashx")
    Observable<BaseResponse<Object>> queryCkSearch(@Header("param") String param);

    @GET("jk/GetHwglAndBhsj.ashx")
    Observable<BaseResponse<Object>> queryStockAndBhsj(@Header("param") String param);


}
