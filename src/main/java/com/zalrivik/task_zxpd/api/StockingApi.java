/*
 * Declares three GET endpoints of the stocking service. Each sends its whole request as one
 * encoded string in the "param" header and returns a BaseResponse inside l.
 */
package com.zalrivik.task_zxpd.api;

import com.zalrivik.basics.net.BaseResponse;

import io.a.l;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface StockingApi {
    @GET("jk/pd2/StockingHCHandle.ashx")
    l<BaseResponse<Object>> queryHc(@Header("param") String param);

    @GET("jk/pd2/StockingMXHandle.ashx")
    l<BaseResponse<Object>> queryMx(@Header("param") String param);

    @GET("jk/pd2/StockingUpdateHandle.ashx")
    l<BaseResponse<Object>> update(@Header("param") String param);
}
