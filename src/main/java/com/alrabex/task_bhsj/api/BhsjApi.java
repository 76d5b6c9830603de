/*
 * Declares two GET endpoints that each carry the full request as one encoded string in the param
 * header.
 */
package com.alrabex.task_bhsj.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface BhsjApi {
    @GET("FUHE/FUHESAOMA.ashx")
    Observable<BaseResponse<Object>> reviewScan(@Header("param") String param);

    @GET("jk/v2/BhsjHandler.ashx")
    Observable<BaseResponse<Object>> bhsjHandle(@Header("param") String param);

}
