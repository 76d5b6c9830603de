/*
 * Declares the Retrofit endpoints for outbound checking. Each call returns an RxJava Observable of
 * BaseResponse<Object> and carries its whole request in the param header. Several methods share
 * one path, FUHE/FUHESAOMA.ashx or jk/v2/CkfhHandler.ashx, so the server tells them apart only by
 * the type and var values inside that header.
 */
package com.zalrivik.ckfh.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CkfhApi {
    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> searchBill(@Header("param") String param);


    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> summarize(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> queryDetail(@Header("param") String param);

    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> uploadDetail(@Header("param") String param);


    @GET("SelectAndReturnJson2.ashx")
    Observable<BaseResponse<Object>> getSecondReviewer(@Header("param") String param);

    /**
     * SalesCheckPresenter uses the jk/v2 paths in its AppConfig.hasPermission branch and the other
     * paths otherwise.
     */
    @GET("jk/v2/CkfhHandler.ashx")
    Observable<BaseResponse<Object>> scanCheck(@Header("param") String param);

    @GET("jk/v2/CkfhHandler.ashx")
    Observable<BaseResponse<Object>> summarizeByCzy(@Header("param") String param);

    @GET("jk/v2/CkfhHandler.ashx")
    Observable<BaseResponse<Object>> queryDetailByCzy(@Header("param") String param);

    @GET("jk/v2/CkfhHandler.ashx")
    Observable<BaseResponse<Object>> uploadDetailV2(@Header("param") String param);

    @GET("jk/v2/UserDataHandler.ashx")
    Observable<BaseResponse<Object>> getSecondReviewerV2(@Header("param") String param);

    /** 校验高级口令 / 修改数量原因 of ReasonPresenter, on the v2 handler like deleteTempBill. */
    @GET("jk/v2/CkfhHandler.ashx")
    Observable<BaseResponse<Object>> query(@Header("param") String param);
}
