/*
 * Retrofit declaration of the GET request that queries the operation log, returning a BaseResponse
 * wrapped in Observable.
 */
package com.zalrivik.journal;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface OperationLogApi {

    /**
     * The request parameters are sent in the "param" header.
     */
    @GET("jk/log/OperationLogHanlder.ashx")
    Observable<BaseResponse<Object>> queryOperationLog(@Header("param") String subUrlWithParams);
}
