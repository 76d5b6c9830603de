/*
 * Declares the single request that every caller in the package sends to the server.
 */
package com.alrabex.task_spyw.api2;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface SpywApi {

    @GET("jk/v2/SpykHandler.ashx")
    Observable<BaseResponse<Object>> request(@Header("param") String param);
}
