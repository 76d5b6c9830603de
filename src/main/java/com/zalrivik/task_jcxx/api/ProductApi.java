/*
 * Retrofit GET endpoints relative to the host. Each takes an already encoded parameter string and
 * emits a BaseResponse through an RxJava Observable.
 */
package com.zalrivik.task_jcxx.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ProductApi {
    // Request parameters are sent in the "param" header
    @GET("jk/rjwh.ashx")
    Observable<BaseResponse<Object>> updateVolume(@Header("param") String paramEntity);

    /**
     * Uses the same header convention as updateVolume.
     */
    @GET("jk/zhouzhuanxiangcrk.ashx")
    Observable<BaseResponse<Object>> zzx_crk(@Header("param") String paramEntity);

}
