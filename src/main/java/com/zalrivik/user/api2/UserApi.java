/*
 * Declares the user-side GET endpoints on the shared host; every call except getSetting sends its
 * request as a param header holding URL-encoded JSON, which the presenters build. getDataHandler
 * and getDataHandlerAlt map to the same path with identical signatures, and so do getUserData and
 * getUserDataAlt.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UserApi {
    @GET("Setting.ashx")
    Observable<BaseResponse<Object>> getSetting();



    @GET("SelectAndReturnJson2.ashx")
    Observable<BaseResponse<Object>> selectAndReturnJson(@Header("param") String param);

    @GET("GET_GN.ashx")
    Observable<BaseResponse<Object>> getGnList(@Header("param") String param);

    @GET("jk/GetDataHandler.ashx")
    Observable<BaseResponse<Object>> getDataHandler(@Header("param") String param);

    @GET("jk/GetDataHandler.ashx")
    Observable<BaseResponse<Object>> getDataHandlerAlt(@Header("param") String param);

    @GET("jk/v2/UserDataHandler.ashx")
    Observable<BaseResponse<Object>> getUserData(@Header("param") String param);

    @GET("jk/v2/UserDataHandler.ashx")
    Observable<BaseResponse<Object>> getUserDataAlt(@Header("param") String param);
}
