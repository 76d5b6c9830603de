/*
 * Declares the Retrofit endpoints for the Jgm calls. Most carry their data in the param header.
 * uploadAll sends its data as the POST body instead, while checkCode is a POST that still uses the
 * header.
 */
package com.zalrivik.ckfh.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface JgmApi {
    @GET("FUHE/INSERTJGM.ashx")
    Observable<BaseResponse<Object>> submitLegacy(@Header("param") String param);

    @GET("jk/v2/JgmHandler.ashx")
    Observable<BaseResponse<Object>> submit(@Header("param") String param);

    @POST("Dzjg/dzjg.ashx")
    Observable<BaseResponse<Object>> uploadAll(@Body String param);

    @POST("Dzjg/dzjg_check.ashx")
    Observable<BaseResponse<Object>> checkCode(@Header("param") String param);
}
