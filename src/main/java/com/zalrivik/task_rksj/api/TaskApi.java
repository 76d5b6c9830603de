/*
 * Declares the Retrofit endpoints for the inbound put-away screens. Every method sends its whole
 * request as one URL-encoded JSON string in the "param" HTTP header and returns an RxJava
 * Observable of BaseResponse<Object>, so callers must read the untyped payload themselves. Several
 * methods share one path, and only the JSON in the header tells them apart.
 */
package com.zalrivik.task_rksj.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface TaskApi {

    /**
     * These four methods map to the same GET path, so the request sent is set only by the header
     * value; choosing one name over another changes nothing on the wire.
     */
    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> summary(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> detail(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> submitPutawayPurchase(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> getOrderDataLegacy(@Header("param") String param);

    @GET("UPDATE/UP_START.ashx")
    Observable<BaseResponse<Object>> submit(@Header("param") String param);

    @GET("UPDATE/UP_MINGXI.ashx")
    Observable<BaseResponse<Object>> uploadShelfDetail(@Header("param") String param);

    @GET("UPDATE/UPVALUES.ashx")
    Observable<BaseResponse<Object>> uploadDataDetail(@Header("param") String param);

    @GET("UPDATE/UP_END.ashx")
    Observable<BaseResponse<Object>> uploadEnd(@Header("param") String param);



    //上架分配

    @GET("jk/SplitGoods.ashx")
    Observable<BaseResponse<Object>> splitGoods(@Header("param") String param);

    @GET("jk/SplitGoods.ashx")
    Observable<BaseResponse<Object>> allocateLocationLegacy(@Header("param") String param);



    /**
     * The GET methods and the four POST methods on this handler differ only by HTTP verb;
     * none of them has a request body.
     */
    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> summaryOnline(@Header("param") String param);

    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> detailOnline(@Header("param") String param);

    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> submitCgsjDetail(@Header("param") String param);

    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> getOrderData(@Header("param") String param);

    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> split_v2(@Header("param") String param);

    @GET("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> allocateLocation(@Header("param") String param);

    @POST("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> submitOnline(@Header("param") String param);

    @POST("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> uploadShelfDetailOnline(@Header("param") String param);

    @POST("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> uploadDataDetailOnline(@Header("param") String param);

    @POST("jk/v2/CgsjHandler.ashx")
    Observable<BaseResponse<Object>> uploadEndOnline(@Header("param") String param);

}
