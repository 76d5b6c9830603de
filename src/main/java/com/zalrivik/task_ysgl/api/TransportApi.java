/*
 * Declares the two transport GET endpoints; both carry the URL-encoded JSON request in a "param"
 * header and differ only in path.
 */
package com.zalrivik.task_ysgl.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TransportApi {
    @GET("jk/YunShuGuanLi/YunShuGuanLi.ashx")
    Observable<BaseResponse<Object>> getTransport(@Header("param") String param);

    @GET("jk/YunShuGuanLi/YunShuWeight.ashx")
    Observable<BaseResponse<Object>> getWeight(@Header("param") String param);
}
