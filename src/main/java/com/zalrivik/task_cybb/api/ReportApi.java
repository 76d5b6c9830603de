/*
 * Single GET report endpoint; the whole request travels in the "param" header.
 */
package com.zalrivik.task_cybb.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ReportApi {

    @GET("jk/BusinessReport.ashx")
    Observable<BaseResponse<Object>> fetchReport(@Header("param") String param);

}
