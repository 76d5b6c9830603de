/*
 * Retrofit GET endpoints under jk/. Each one sends its whole request as a single encoded JSON
 * string in the param header and returns a BaseResponse stream.
 */
package com.zalrivik.task_jwdj.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface JwdjApi {
    @GET("jk/ButtJoint.ashx")
    Observable<BaseResponse<Object>> buttJoint(@Header("param") String param);

    @GET("jk/JwWh.ashx")
    Observable<BaseResponse<Object>> jwWh(@Header("param") String param);

    @GET("jk/v2/ButtJoint.ashx")
    Observable<BaseResponse<Object>> buttJointV2(@Header("param") String param);

}
