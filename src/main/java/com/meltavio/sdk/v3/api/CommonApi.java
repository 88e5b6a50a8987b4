/*
 * The SDK's server requests. Each is a form POST of one map built by RequestMapUtils; the path is
 * relative to the address the service was made for (SDK, pay or log server).
 */
package com.meltavio.sdk.v3.api;

import com.meltavio.sdk.v3.base.BaseLogApiResponse;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.result.ResultInitBody;
import com.meltavio.sdk.v3.bean.result.ResultLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultOrderBody;
import com.meltavio.sdk.v3.bean.result.ResultOrderStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemaStatusBody;
import com.meltavio.sdk.v3.bean.result.ResultRemainPlayTimeBody;
import com.meltavio.sdk.v3.library.network.beans.BaseLogResponse;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;

import java.util.HashMap;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A Retrofit interface. Each method returns an RxJava Observable that sends its POST only when
 * subscribed. The paths have no leading slash, so they are resolved under the service's base URL,
 * which Retrofit requires to end in "/". A base of "s/api/" plus "login" gives "s/api/login".
 */
public interface CommonApi {
    @FormUrlEncoded
    @POST("init")
    Observable<BaseResponse<ResultInitBody>> init(@FieldMap HashMap<String, String> map);

    /**
     * login, register and tokenLogin all answer with ResultLoginBody, so one result handler serves
     * all three.
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<ResultLoginBody>> login(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("register")
    Observable<BaseResponse<ResultLoginBody>> register(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("tokenLogin")
    Observable<BaseResponse<ResultLoginBody>> tokenLogin(@FieldMap HashMap<String, String> map);

    /**
     * The answer is a HealthBody, with the day's remaining play seconds and the user's status,
     * gender and age.
     */
    @FormUrlEncoded
    @POST("health")
    Observable<BaseResponse<HealthBody>> health(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("realName")
    Observable<BaseResponse<ResultRemaStatusBody>> realName(@FieldMap HashMap<String, String> map);

    /**
     * The method name differs from the remainPlayTime path it posts to.
     */
    @FormUrlEncoded
    @POST("remainPlayTime")
    Observable<BaseResponse<ResultRemainPlayTimeBody>> reportRemainPlayTime(@FieldMap HashMap<String, String> map);

    /**
     * SDK-server calls are wrapped in BaseResponse, while the pay server's order query uses
     * BaseLogApiResponse. Each wrapper must match the JSON shape its server sends.
     */
    @FormUrlEncoded
    @POST("createOrder")
    Observable<BaseResponse<ResultOrderBody>> createOrder(@FieldMap HashMap<String, String> map);

    /** 支付服务器：订单状态 */
    @FormUrlEncoded
    @POST("orderStatus")
    Observable<BaseLogApiResponse<ResultOrderStatusBody>> queryOrderChangeStatus(@FieldMap HashMap<String, String> map);

    /**
     * These answers carry only a String body.
     */
    @FormUrlEncoded
    @POST("submitRole")
    Observable<BaseResponse<String>> submitRole(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("notice")
    Observable<BaseResponse<String>> notice(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("bindPhone")
    Observable<BaseResponse<String>> bindPhone(@FieldMap HashMap<String, String> map);

    /** 日志服务器 */
    @FormUrlEncoded
    @POST("upUserApkVersion")
    Observable<BaseLogResponse<String>> upUserApkVersion(@FieldMap HashMap<String, String> map);

    /**
     * Log-server calls, from upUserApkVersion to gameLogNew, are wrapped in BaseLogResponse.
     */
    @FormUrlEncoded
    @POST("upPayLog")
    Observable<BaseLogResponse<String>> upPayLog(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("gameLogNew")
    Observable<BaseLogResponse<String>> gameLogNew(@FieldMap HashMap<String, String> map);
}
