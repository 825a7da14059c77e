package com.caldanor.lovehealthy.api;

import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.WechatBindInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Every call is a GET, including bind and unbind. In registerWechat the Java parameter phone is
 * sent under the query key mCode, since only annotation names reach the server. Bind and unbind
 * return an untyped BaseResult.
 */
public interface WechatApi {

    /**
     * 解绑微信用户
     *
     * @return 基础json，成功与否
     */
    @GET("api/v2/user/wx/unbind")
    Observable<BaseResult> unbindWechat();

    /**
     * 通过微信code登录
     *
     * @param cd cd
     * @return 登录结果信息
     */
    @GET("api/v2/user/wx/client/login")
    Observable<BaseResult<String>> loginWechatClient(@Query("cd") String cd);

    /**
     * 微信注册接口
     *
     * @param mobile 手机号
     * @param phone  请求标识
     * @param code   验证码
     * @return 信息
     */
    @GET("api/v2/user/wx/register")
    Observable<BaseResult<String>> registerWechat(@Query("mobile") String mobile,
                                                  @Query("mCode") String phone,
                                                  @Query("code") String code);

    /**
     * 获取微信绑定的信息
     *
     * @return 微信绑定的信息
     */
    @GET("api/v2/user/wx/info")
    Observable<BaseResult<WechatBindInfoBean>> fetchWechatBindInfo();

    /**
     * 微信用户绑定账号
     *
     * @param cd 请求标识
     * @return 基础应答json
     */
    @GET("api/v2/user/wx/client/bind")
    Observable<BaseResult> bindWechatClient(@Query("cd") String cd);

}
