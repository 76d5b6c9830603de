/*
 * Retrofit endpoints of the receiving, acceptance and daily maintenance screens. Each takes the
 * URL-encoded JSON in the "param" header and returns the BaseResponse wrapper. The search and
 * submit bodies carry no action type, so each work type has its own handler path.
 */
package com.zalrivik.task_shou_yan_yang.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AcceptanceApi {

    /** 收货：按助记码搜索待收货明细 */
    @GET("jk/syy/ShouHuoSearch.ashx")
    Observable<BaseResponse<Object>> searchReceipt(@Header("param") String param);

    /** 验收：按助记码搜索待验收明细 */
    @GET("jk/syy/YanShouSearch.ashx")
    Observable<BaseResponse<Object>> searchAcceptance(@Header("param") String param);

    /** 养护：按助记码搜索待养护明细 */
    @GET("jk/syy/YangHuSearch.ashx")
    Observable<BaseResponse<Object>> searchMaintenance(@Header("param") String param);

    /** 收货提交 */
    @GET("jk/syy/ShouHuoSubmit.ashx")
    Observable<BaseResponse<Object>> queryReceiptBill(@Header("param") String param);

    /** 验收提交 */
    @GET("jk/syy/YanShouSubmit.ashx")
    Observable<BaseResponse<Object>> queryAcceptanceBill(@Header("param") String param);

    /** 养护提交 */
    @GET("jk/syy/YangHuSubmit.ashx")
    Observable<BaseResponse<Object>> queryMaintenanceBill(@Header("param") String param);

    /** 获取用户信息 (second inspector), the same request the login screen sends */
    @GET("SelectAndReturnJson2.ashx")
    Observable<BaseResponse<Object>> getUserInfo(@Header("param") String param);
}
