/*
 * Retrofit GET endpoint that sends one string as the param header and returns l wrapping a
 * BaseResponse.
 */
package com.zalrivik.task_jhgl.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface NewDdjhService {
    @GET("/AskTask/NewDdjh.ashx")
    Observable<BaseResponse<Object>> fetchNewDdjh(@Header("param") String header);
}
