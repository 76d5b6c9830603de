/*
 * Declares one GET call to jk/SaleManagerHandler.ashx that carries all of its request data in the
 * "param" header.
 */
package com.zalrivik.task_tsgl.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SaleApi {

    @GET("jk/SaleManagerHandler.ashx")
    Observable<BaseResponse<Object>> fetchSaleData(@Header("param") String param);
}
