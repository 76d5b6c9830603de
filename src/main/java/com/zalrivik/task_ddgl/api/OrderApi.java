/*
 * Retrofit endpoints for order management. All four send a GET to the same handler path with the
 * request JSON in a "param" header, so the server tells them apart only by that JSON.
 */
package com.zalrivik.task_ddgl.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface OrderApi {

    @GET("jk/OrderManagerHandler.ashx")
    Observable<BaseResponse<Object>> request(@Header("param") String param);

    /**
     * 查询订单
     */
    @GET("jk/OrderManagerHandler.ashx")
    Observable<BaseResponse<Object>> queryOrder(@Header("param") String param);

    /**
     * 关闭订单
     */
    @GET("jk/OrderManagerHandler.ashx")
    Observable<BaseResponse<Object>> closeOrder(@Header("param") String param);


    /**
     * 删除订单
     */
    @GET("jk/OrderManagerHandler.ashx")
    Observable<BaseResponse<Object>> deleteOrder(@Header("param") String param);
}
