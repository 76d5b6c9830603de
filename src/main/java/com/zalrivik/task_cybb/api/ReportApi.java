/*
 * Single GET report endpoint; the whole request travels in the "param" header.
 */
package com.zalrivik.task_cybb.api;

import com.zalrivik.basics.net.BaseResponse;

import io.a.l;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ReportApi {

    @GET("jk/BusinessReport.ashx")
    l<BaseResponse<Object>> fetchReport(@Header("param") String param);

}
