/*
 * Declares one GET call to YunShuGuanLi.ashx, whose whole request travels in the param header.
 */
package com.zalrivik.user.api2;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface YunShuApi {
    @GET("jk/YunShuGuanLi/YunShuGuanLi.ashx")
    Observable<BaseResponse<Object>> getYunShuManage(@Header("param") String param);
}
