/*
 * Retrofit GET declarations for three endpoints. Each call carries its whole query as one string
 * in the "param" request header and yields an Observable of BaseResponse<Object>.
 */
package com.zalrivik.task_lcpd.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface LcpdApi {

    @GET("jk/pd2/StockingMXHandle.ashx")
    Observable<BaseResponse<Object>> stockingDetailRequest(@Header("param") String param);

    @GET("jk/pd2/LiuChengHandler.ashx")
    Observable<BaseResponse<Object>>  flowRequest(@Header("param") String param);

    @GET("jk/ProcessInventoryHandler.ashx")
    Observable<BaseResponse<Object>> invoiceTypeRequest(@Header("param") String param);

}
