/*
 * Declares the Retrofit GET calls for the external review screen. Each call sends one URL-encoded
 * payload string in the "param" request header and returns an Observable of
 * BaseResponse<Object>. Within each group the six methods share one URL, so requests differ only
 * in the payload their caller builds.
 */
package com.zalrivik.task_wfsm.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * Unsuffixed methods target jk/ExternalReviewHandler.ashx and the V2 methods target
 * jk/v2/ExternalReviewHandler.ashx. ExternalReviewPresenter picks between each pair with
 * AppConfig.INSTANCE.hasPermission().
 */
public interface ExternalReviewApi {

    /**
     * 获取线路的信息
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> getReviewRoute(@Header("param") String params);

    /**
     * 获取车牌号
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> getPlateNumber(@Header("param") String params);

    /**
     * 通过条码（扫码）新增明细条码
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> addDetailBarcode(@Header("param") String params);

    /**
     * 刷新显示汇总信息
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> refreshSummary(@Header("param") String params);

    /**
     * 删除一条缓存
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> deleteCache(@Header("param") String params);

    /**
     * 确认上传数据
     */
    @GET("jk/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> uploadConfirm(@Header("param") String params);

    /**
     * 获取线路的信息
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> getReviewRouteV2(@Header("param") String params);

    /**
     * 获取车牌号
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> getPlateNumberV2(@Header("param") String params);

    /**
     * 通过条码（扫码）新增明细条码
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> addDetailBarcodeV2(@Header("param") String params);

    /**
     * 刷新显示汇总信息
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> refreshSummaryV2(@Header("param") String params);

    /**
     * 删除一条缓存
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> deleteCacheV2(@Header("param") String params);

    /**
     * 确认上传数据
     */
    @GET("jk/v2/ExternalReviewHandler.ashx")
    Observable<BaseResponse<Object>> uploadConfirmV2(@Header("param") String params);
}
