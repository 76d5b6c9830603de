/*
 * Declares the single GET endpoint, which carries its whole request as a header.
 */
package com.alrabex.task_gxdj.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GxApi {
    @GET("jk/ck_gxdj.ashx")
    Observable<BaseResponse<Object>> checkDj(@Header("param") String param);

}
