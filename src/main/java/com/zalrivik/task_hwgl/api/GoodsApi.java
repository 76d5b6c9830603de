/*
 * Declares four GET endpoints of the goods-location module. Each one takes a single string, which
 * is sent as the "param" request header, and returns an l of BaseResponse wrapping an untyped
 * Object.
 */
package com.zalrivik.task_hwgl.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GoodsApi {

    /**
     * 查询货物信息
     */
    @GET("HWGL/SELECTGOODS.ashx")
    Observable<BaseResponse<Object>> selectGoods(@Header("param") String param);

    /**
     * 查看钉盒明细
     */
    @GET("jk/GetDingHeHandler.ashx")
    Observable<BaseResponse<Object>> queryDingHe(@Header("param") String param);

    /**
     * 更新品种数据
     */
    @GET("UPDATE/UPDATE_GOODS.ashx")
    Observable<BaseResponse<Object>> updateGoodsRecord(@Header("param") String param);

    /**
     * 货位管理接口（v2）
     */
    @GET("jk/v2/HwglHandler.ashx")
    Observable<BaseResponse<Object>> queryHwgl(@Header("param") String param);

}
