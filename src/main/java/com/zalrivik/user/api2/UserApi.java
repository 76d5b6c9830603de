/*
 * Declares the user-side GET endpoints on the shared host; every call except getSetting sends its
 * request as a param header holding URL-encoded JSON, which the presenters build. getDataHandler
 * and getDataHandlerAlt map to the same path with identical signatures, and so do getUserData and
 * getUserDataAlt.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseResponse;

import io.a.l;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UserApi {
    @GET("Setting.ashx")
    l<BaseResponse<Object>> getSetting();



    @GET("SelectAndReturnJson2.ashx")
    l<BaseResponse<Object>> selectAndReturnJson(@Header("param") String str);

    @GET("GET_GN.ashx")
    l<BaseResponse<Object>> getGnList(@Header("param") String str);

    @GET("jk/GetDataHandler.ashx")
    l<BaseResponse<Object>> getDataHandler(@Header("param") String str);

    @GET("jk/GetDataHandler.ashx")
    l<BaseResponse<Object>> getDataHandlerAlt(@Header("param") String str);

    @GET("jk/v2/UserDataHandler.ashx")
    l<BaseResponse<Object>> getUserData(@Header("param") String str);

    @GET("jk/v2/UserDataHandler.ashx")
    l<BaseResponse<Object>> getUserDataAlt(@Header("param") String str);
}
