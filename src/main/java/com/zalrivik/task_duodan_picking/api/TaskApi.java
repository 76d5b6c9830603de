/*
 * Declares the task endpoints as GET calls on the host that TaskCaller passes in. Each takes one
 * string sent as the "param" header. The presenters fill it with a URL-encoded JSON object whose
 * "type" field names the operation. Each call returns an Observable of BaseResponse<Object>, which
 * the presenters pass through validateToMain before use.
 */
package com.zalrivik.task_duodan_picking.api;

import com.zalrivik.basics.net.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TaskApi {

    /**
     * 获取未开始的任务
     */
    @GET("AskTask/GetNoStartTask.ashx")
    Observable<BaseResponse<Object>> getNoStartTask(@Header("param") String param);

    /**
     * 索取任务
     */
    @GET("AskTask/AskingTask.ashx")
    Observable<BaseResponse<Object>> getAskingTask(@Header("param") String param);

    /**
     * 修改数量
     */
    @GET("AskTask/UpdateNum.ashx")
    Observable<BaseResponse<Object>> updateNum(@Header("param") String param);

    /**
     * 校验篮子号
     */
    @GET("AskTask/CheckBasket.ashx")
    Observable<BaseResponse<Object>> checkBasket(@Header("param") String param);

    /**
     * 提交任务
     */
    @GET("AskTask/SubmitTask.ashx")
    Observable<BaseResponse<Object>> submitTask(@Header("param") String param);

    /**
     * 篮子放置
     */
    @GET("AskTask/PlayBasket.ashx")
    Observable<BaseResponse<Object>> playBasket(@Header("param") String param);

    @GET("AskTask/get_jhjwh.ashx")
    Observable<BaseResponse<Object>> getPickingList(@Header("param") String param);

}
