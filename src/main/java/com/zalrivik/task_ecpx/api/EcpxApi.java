/*
 * Declares the Retrofit calls for consolidation: each is a GET that sends a URL-encoded JSON
 * string in the param header and returns an Observable of BaseResponse<Object>. Many methods share
 * one path, so the server picks the operation from fields inside the JSON, not from the method
 * name.
 */
package com.zalrivik.task_ecpx.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface EcpxApi {
    // ==================== EcpxHandler.ashx (v2) ====================

    @GET("jk/v2/EcpxHandler.ashx")
    Observable<BaseResponse<Object>> queryEcpxGoodsV2(@Header("param") String jsonParam);

    /**
     * Same path and parameter as queryEcpxGoodsV2; only the method name differs.
     */
    @GET("jk/v2/EcpxHandler.ashx")
    Observable<BaseResponse<Object>> queryEcpxGoodsV2Alt(@Header("param") String jsonParam);

    /** 删除缓存（v2） */
    @GET("jk/v2/EcpxHandler.ashx")
    Observable<BaseResponse<Object>> deleteCache(@Header("param") String jsonParam);

    /** 新增合箱明细单据号（v2） */
    @GET("jk/v2/EcpxHandler.ashx")
    Observable<BaseResponse<Object>> addBoxDetail(@Header("param") String jsonParam);

    /** 合箱明细上传（v2） */
    @GET("jk/v2/EcpxHandler.ashx")
    Observable<BaseResponse<Object>> uploadBoxDetail(@Header("param") String jsonParam);

    // ==================== getEcpxGoods.ashx ====================

    @GET("jk/getEcpxGoods.ashx")
    Observable<BaseResponse<Object>> queryEcpxGoods(@Header("param") String jsonParam);

    /**
     * Same path and parameter as queryEcpxGoods; only the method name differs.
     */
    @GET("jk/getEcpxGoods.ashx")
    Observable<BaseResponse<Object>> queryEcpxGoodsAlt(@Header("param") String jsonParam);

    /** 删除缓存 */
    @GET("jk/getEcpxGoods.ashx")
    Observable<BaseResponse<Object>> deleteCacheLegacy(@Header("param") String jsonParam);

    /** 新增合箱明细单据号 */
    @GET("jk/getEcpxGoods.ashx")
    Observable<BaseResponse<Object>> addBoxDetailLegacy(@Header("param") String jsonParam);

    /** 合箱明细上传 */
    @GET("jk/getEcpxGoods.ashx")
    Observable<BaseResponse<Object>> uploadBoxDetailLegacy(@Header("param") String jsonParam);
}
