/*
 * Declares a single GET to jk/zdybb/GetControl.ashx, carrying its encoded request in the param
 * header.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ControlApi {
    @GET("jk/zdybb/GetControl.ashx")
    Observable<BaseResponse<Object>> getControl(@Header("param") String param);
}
