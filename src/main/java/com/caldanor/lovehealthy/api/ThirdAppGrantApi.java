package com.caldanor.lovehealthy.api;

import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ThirdAppAuthBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paths are relative and resolve against the Retrofit base URL. Enabling, cancelling and checking
 * a grant are all GET requests keyed by the same fid query value.
 */
public interface ThirdAppGrantApi {

    /**
     * 获取三方应用的授权信息列表
     *
     * @return 三方应用的授权信息列表
     */
    @GET("api/v2/user/user/grant/list")
    Observable<BaseResult<List<ThirdAppAuthBean>>> fetchGrantList();

    /**
     * 开启授权
     *
     * @param fid 选项标识
     * @return 请求结果
     */
    @GET("api/v2/user/user/grant/function")
    Observable<BaseResult<Boolean>> enableGrant(@Query("fid") String fid);

    /**
     * 关闭授权
     *
     * @param fid 选项标识
     * @return 请求结果
     */
    @GET("api/v2/user/user/grant/cancel")
    Observable<BaseResult<Boolean>> cancelGrant(@Query("fid") String fid);

    /**
     * 返回授权信息
     *
     * @param fid 选项标识
     * @return 授权信息
     */
    @GET("api/v2/user/user/grant/check")
    Observable<BaseResult<ThirdAppAuthBean>> checkGrant(@Query("fid") String fid);

}
