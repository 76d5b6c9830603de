/*
 * Declares three GET endpoints of the stocking service. Each sends its whole request as one
 * encoded string in the "param" header and returns a BaseResponse inside l.
 */
package com.zalrivik.task_zxpd.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface StockingApi {
    @GET("jk/pd2/StockingHCHandle.ashx")
    Observable<BaseResponse<Object>> queryHc(@Header("param") String param);

    @GET("jk/pd2/StockingMXHandle.ashx")
    Observable<BaseResponse<Object>> queryMx(@Header("param") String param);

    @GET("jk/pd2/StockingUpdateHandle.ashx")
    Observable<BaseResponse<Object>> update(@Header("param") String param);
}
