/*
 * Declares the HTTP endpoints for AGV and robot tasks as a Retrofit interface; AgvApiCaller
 * supplies the base host that these relative paths resolve against. GET calls pass their input in
 * a "param" header. Most POST calls send a string body, and some also add a "dzyid" header. Every
 * method returns an l wrapping BaseResponse<Object>, so callers get an untyped payload they must
 * interpret themselves.
 */
package com.zalrivik.task_agv.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AgvApi {
    @GET("jk/AutomaticHandler.ashx")
    Observable<BaseResponse<Object>> runAutomatic(@Header("param") String param);

    @POST("AGV/AgvPickUp.ashx")
    Observable<BaseResponse<Object>> pickUp(@Body String json, @Header("dzyid") String dzyid);

    @GET("jk/jqr_rk.ashx")
    Observable<BaseResponse<Object>> robotStockIn(@Header("param") String param);

    @POST("AGV/AgvBuyUp.ashx")
    Observable<BaseResponse<Object>> buyUp(@Body String json, @Header("dzyid") final String dzyid);

    @GET("jk/jqr_ck.ashx")
    Observable<BaseResponse<Object>> robotStockOut(@Header("param") String param);

    /**
     * Same body and header shape as pickUp, but under the jk/v2 path.
     */
    @POST("jk/v2/AgvPickUp.ashx")
    Observable<BaseResponse<Object>> pickUpV2(@Body String json, @Header("dzyid") String dzyid);

    @GET("jk/jqr_sj.ashx")
    Observable<BaseResponse<Object>> robotUpload(@Header("param") String param);

    @POST("AGV/AgvPickUp1.ashx")
    Observable<BaseResponse<Object>> pickUp1(@Body String json, @Header("dzyid") final String dzyid);

    @GET("jk/jqr_cgsj.ashx")
    Observable<BaseResponse<Object>> robotPurchaseUpload(@Header("param") String param);

    @POST("AGV/AgvBuyUp_Cgsj2.ashx")
    Observable<BaseResponse<Object>> buyUpPurchase(@Body String json, @Header("dzyid") String dzyid);

    @GET("jk/jqr_zhsj.ashx")
    Observable<BaseResponse<Object>> robotComboUpload(@Header("param") String param);

    @GET("jk/v2/jqr_sj.ashx")
    Observable<BaseResponse<Object>> robotUploadV2(@Header("param") String param);

    @POST("AGV/AgvSendHandler.ashx")
    Observable<BaseResponse<Object>> sendHandle(@Body String json);

    @POST("AGV/AgvSend1Handler.ashx")
    Observable<BaseResponse<Object>> send1Handle(@Body String json);

    @GET("jk/v2/agv_cgsj.ashx")
    Observable<BaseResponse<Object>> agvPurchaseV2(@Header("param") String param);

    /**
     * Unlike the other POST methods, this one and robotCheckFloor send no body, only the "param"
     * header.
     */
    @POST("jk/jqr_zjjh.ashx")
    Observable<BaseResponse<Object>> robotJoin(@Header("param") String param);

    @POST("jk/agv_sfhj.ashx")
    Observable<BaseResponse<Object>> robotCheckFloor(@Header("param") String param);

    /**
     * Body only, with no dzyid header, like sendHandle and send1Handle.
     */
    @POST("AGV/AgvClearAll.ashx")
    Observable<BaseResponse<Object>> clearAll(@Body String json);
}
