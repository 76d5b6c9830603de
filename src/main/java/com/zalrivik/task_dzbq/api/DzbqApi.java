/*
 * Declares one GET endpoint that receives its whole JSON request in the param header.
 */
package com.zalrivik.task_dzbq.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface DzbqApi {
    @GET("jk/GetTask.ashx")
    Observable<BaseResponse<Object>> getTask(@Header("param") String param);
}
