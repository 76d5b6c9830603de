/*
 * Declares the single GET endpoint whose whole request travels in the "param" header.
 */
package com.zalrivik.task_dandan.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface PickingApi {
    @GET("jk/PickingHandler.ashx")
    Observable<BaseResponse<Object>> requestPicking(@Header("param") String params);
}
