/*
 * Declares the user-side HTTP endpoints as Retrofit methods that return RxJava Observables; a
 * request is sent only when an Observable is subscribed. Fixed paths resolve against the base URL
 * of the Retrofit instance that creates the service. Methods with @Url take the address from the
 * caller, so one method can target several endpoints. The hot-cities method carries an absolute
 * URL with its own query, which Retrofit uses as-is. Responses are parsed into BaseResult,
 * BaseOldResult or endpoint-specific beans, and Retrofit leaves out a @Query or @Header whose
 * value is null.
 */
package com.caldanor.lovehealthy.api;

import com.caldanor.lovehealthy.base.BaseConstants;
import com.caldanor.lovehealthy.bean.AppEntranceBean;
import com.caldanor.lovehealthy.bean.AuthBean;
import com.caldanor.lovehealthy.bean.AuthenticationBean;
import com.caldanor.lovehealthy.bean.BaseBean;
import com.caldanor.lovehealthy.bean.BaseOldResult;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.ChangePhoneBean;
import com.caldanor.lovehealthy.bean.CheckAccountBean;
import com.caldanor.lovehealthy.bean.CustomResultBean;
import com.caldanor.lovehealthy.bean.FamilyMemberBean;
import com.caldanor.lovehealthy.bean.FamilyMemberListBean;
import com.caldanor.lovehealthy.bean.FamilyMemberListBeanWebView;
import com.caldanor.lovehealthy.bean.FeedBackDetailBean;
import com.caldanor.lovehealthy.bean.FeedBackListBean;
import com.caldanor.lovehealthy.bean.FileDataBean;
import com.caldanor.lovehealthy.bean.HealthFileModelsBean;
import com.caldanor.lovehealthy.bean.HealthMallHomeBean;
import com.caldanor.lovehealthy.bean.HealthRecordExplainBean;
import com.caldanor.lovehealthy.bean.HealthyInfoListBean;
import com.caldanor.lovehealthy.bean.HomeBean;
import com.caldanor.lovehealthy.bean.HospitalListBean;
import com.caldanor.lovehealthy.bean.HotCitiesBean;
import com.caldanor.lovehealthy.bean.HotSearchBean;
import com.caldanor.lovehealthy.bean.InquryDiagnosis;
import com.caldanor.lovehealthy.bean.LoginBean;
import com.caldanor.lovehealthy.bean.MallMsgBean;
import com.caldanor.lovehealthy.bean.MessageCount;
import com.caldanor.lovehealthy.bean.NMQRCodeBean;
import com.caldanor.lovehealthy.bean.NationBean;
import com.caldanor.lovehealthy.bean.NationListBean;
import com.caldanor.lovehealthy.bean.QRCodeBean;
import com.caldanor.lovehealthy.bean.ResetHealthPwdBean;
import com.caldanor.lovehealthy.bean.ResponseBean;
import com.caldanor.lovehealthy.bean.ScanCodeBean;
import com.caldanor.lovehealthy.bean.SearchDoctorBean;
import com.caldanor.lovehealthy.bean.SearchHospitalBean;
import com.caldanor.lovehealthy.bean.ShowActivityBean;
import com.caldanor.lovehealthy.bean.ThrdCodeBean;
import com.caldanor.lovehealthy.bean.UnbindFamilyMemberBean;
import com.caldanor.lovehealthy.bean.UploadPicBean;
import com.caldanor.lovehealthy.bean.UserInfoBean;
import com.caldanor.lovehealthy.bean.UserSigBean;
import com.caldanor.lovehealthy.bean.VersionBean;
import com.caldanor.lovehealthy.bean.YJtCodeBean;
import com.caldanor.lovehealthy.bean.retPwBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Each method's annotations describe one request; the implementation comes from Retrofit's create,
 * and the return type selects the converter target.
 */
public interface UserApi {

    /**
     * 获取token认证的实体
     */
    @POST("api/v2/user/token/auth")
    Observable<LoginBean> requestAuthToken();

    /**
     * 诊断结果
     */
    @GET("inquiry_service/patient/api/v1/getDiagnosis")
    Observable<InquryDiagnosis> fetchDiagnosis(@Query("inquiryOrderId") int inquiryOrderId);

    /**
     * 意见反馈列表
     *
     * @param page   待查询页码
     * @param size   单页记录条数
     * @param userId 用户id
     * @return 反馈列表
     */
    @POST("user_service/api/v1/feedback/list")
    Observable<FeedBackListBean> fetchFeedbackList(@Query("page") int page, @Query("size") int size,
                                                   @Query("userId") String userId);

    /**
     * 获取民族
     *
     * @return 民族
     */
    @GET
    Observable<NationBean> fetchNation(@Url String url);

    /**
     * 分页获取城市医院列表
     *
     * @param cityId 城市标识
     * @param page   页码
     * @param size   每页长度
     * @return 医院列表
     */
    @GET("health-information/TbCntCityHos/getpage")
    Observable<HospitalListBean> fetchHospitalPage(@Query("cityId") String cityId,
                                                   @Query("page") int page,
                                                   @Query("pageSize") int size);


    /**
     * 获取电子病历资料
     */
    @GET("oss_service/api/v1/record/entirety")
    Observable<FileDataBean> fetchRecordEntirety(@Query("cityCode") String cityCode, @Query("phone") String phone);

    /**
     * 获取一体通二维码
     */
    @GET
    Observable<YJtCodeBean> fetchYJtCode(@Url String url, @Query("patId") String patId,
                                         @Query("id") int id, @Query("type") int businessType);


    /**
     * 健康科普文章内容
     *
     * @param type     类型
     * @param page     页码
     * @param pageSize 每页长度
     * @param cityCode 城市code
     * @return 基础信息列表
     */
    @GET("api/v2/article/list")
    Observable<BaseResult<HealthyInfoListBean>> fetchHealthyInfoList(@Query("sword") String sword,
                                                                     @Query("type") String type,
                                                                     @Query("page") int page,
                                                                     @Query("size") int pageSize,
                                                                     @Query("cityCode") String cityCode);

    /**
     * 获取首页数据
     *
     * @return 首页数据
     */
    @GET
    Observable<BaseResult<HomeBean>> fetchHomeData(@Url String url, @Query("code") String code, @Query("type") String cityCode);

    /**
     * 服务内容查询,get请求
     *
     * @return app信息列表
     */
    @GET
    Observable<BaseResult<List<AppEntranceBean>>> fetchAppEntranceList(@Url String url,
                                                                       @Query("code") String column_code,
                                                                       @Query("title") String app_name,
                                                                       @Query("type") String status);

    /**
     * 添加认证文件
     *
     * @param userId    用户Id
     * @return 基础认证文件bean
     */
    @Multipart
    @POST
    Observable<BaseOldResult<AuthBean>> uploadAuthFile(@Url String url, @Query("userId") String userId,
                                                       @Part MultipartBody.Part file);


    /**
     * 意见反馈
     *
     * @param content      内容
     * @param edition      版本号
     * @param feedBackType 反馈类型
     * @param number       联系方式
     * @param userId       用户id
     * @return ResponseBean
     */
    @Multipart
    @POST("user_service/api/v1/feedback/add")
    Observable<ResponseBean> submitFeedback(@Query("content") String content, @Query("edition") String edition,
                                            @Query("feedBackType") String[] feedBackType, @Query("number") String number,
                                            @Query("userId") String userId, @Part List<MultipartBody.Part> files);

    /**
     * 上传文件
     *
     * @return 上传文件
     */
    @Multipart
    @POST
    Observable<LoginBean> uploadFile(@Url String url, @Part MultipartBody.Part file);

    /**
     * 登录
     *
     * @return 登录数据
     */
    @POST
    Observable<LoginBean> postLogin(@Url String url, @Body RequestBody companyName);

    /**
     * 	更新用户信息接口
     *
     * @return 用户信息
     */
    @POST("user_service/api/v2/user/update")
    Observable<UserInfoBean> updateUserInfo(@Body RequestBody updateBody);


    /**
     * 取消登录及注册信息
     *
     * @return 基础结果json
     */
    @POST("api/v2/user/sms/token/cancel")
    Observable<BaseResult<String>> cancelSmsToken();


    /**
     * 获取搜索热词
     *
     * @return 搜索数据内容列表
     */
    @GET
    Observable<BaseResult<List<HotSearchBean>>> fetchHotSearch(@Url String url);

    /**
     * 注销账户
     *
     * @param code      验证码
     * @param codeToken 服务端返回标识
     * @return 注销结果
     */
    @GET("api/v2/user/user/cancel")
    Observable<BaseResult<Boolean>> cancelAccount(@Query("code") String code, @Query("codeToken") String codeToken);

    /**
     * 获取三方应用code
     *
     * @param configuration_id 应用id
     * @return 三方应用code
     */
    @GET
    Observable<ThrdCodeBean> fetchThirdCode(@Url String url, @Query("appId") String configuration_id,
                                            @Query("exchangeToken") String exchangeToken);

    /**
     * 上传图片
     */
    @Headers({
            "Domain-Name:FILE"
    })
    @Multipart
    @POST
    Observable<UploadPicBean> uploadPic(@Url String url, @Part MultipartBody.Part file);

    /**
     * POSTs a caller-built body to a caller-given URL; the Content-Type comes from that
     * RequestBody.
     */
    @POST
    Observable<YJtCodeBean> requestYJtCode(@Url String url, @Body RequestBody body);

    /**
     * Returns a raw BaseResult with no type argument, so callers get the data field untyped.
     */
    @POST("api/v2/channel/custom/save")
    Observable<BaseResult> saveCustomChannel(@Body RequestBody body);

    /**
     * Takes no parameters; the response is parsed directly into ShowActivityBean rather than a
     * BaseResult wrapper.
     */
    @GET("api/v2/channel/activity")
    Observable<ShowActivityBean> fetchActivityList();

    /**
     * Sends the thc value as a query parameter and expects a ScanCodeBean inside BaseResult.
     */
    @GET("api/v2/user/token/third/info")
    Observable<BaseResult<ScanCodeBean>> fetchThirdTokenInfo(@Query("thc") String thc);

    /**
     * Passes the id as a relationId header; Retrofit omits the header if the value is null.
     */
    @POST
    Observable<BaseResult<NMQRCodeBean>> fetchNMQRCode(@Url String url, @Header("relationId") String ID);

    /**
     * POSTs the password-change body to the caller's URL and unwraps a ResetHealthPwdBean from
     * BaseResult.
     */
    @POST
    Observable<BaseResult<ResetHealthPwdBean>> postResetHealthPwd(@Url String url, @Body RequestBody changePwdBody);

    /**
     * The token arrives as the string data of a BaseResult.
     */
    @GET("api/v2/user/healthmall/token")
    Observable<BaseResult<String>> fetchHealthMallToken();

    /**
     * A plain GET to a caller URL whose response is parsed as LoginBean.
     */
    @GET
    Observable<LoginBean> fetchLoginUrl(@Url String url);

    /**
     * 	获取二维码
     */
    @POST
    Observable<BaseResult<QRCodeBean>> fetchQRCode(@Url String url, @Header("relationId") String relationId);

    /**
     * 获取认证状态
     */
    @POST
    Observable<AuthenticationBean> postAuthentication(@Url String url, @Body RequestBody companyName);

    /**
     * 	获取热门城市接口
     */
    @GET("https://api-host.example/api/v2/channel/cities?businessType=CHANNEL")
    Observable<BaseResult<HotCitiesBean>> fetchHotCities();

    /**
     * @param url 认证url
     * @return 登录信息
     */
    @GET
    Observable<LoginBean> fetchLoginRedirect(@Url String url);

    /**
     * The caller supplies the User-Agent value sent with this request.
     */
    @GET
    Observable<VersionBean> fetchVersion(@Url String url, @Header("User-Agent") String ua);

    /**
     * POSTs the caller's body to the caller's URL; the result is parsed as SearchHospitalBean.
     */
    @POST
    Observable<SearchHospitalBean> searchHospital(@Url String url, @Body RequestBody favoriteHospital);

    /**
     * A GET with no parameters whose result is a Boolean in BaseResult.
     */
    @GET("api/v2/user/real/user/off")
    Observable<BaseResult<Boolean>> disableRealUser();

    /**
     * The mall token travels in the imall-token header, not in a query parameter.
     */
    @GET("imall/api/v1/mail/count")
    Observable<MallMsgBean> fetchMallMessageCount(@Header("imall-token") String token);

    /**
     * 检查校验码的正确性
     *
     * @param url  基础地址
     * @param code 校验码
     * @return 基础应答json
     */
    @GET
    Observable<BaseResult<Boolean>> checkMotCode(@Url String url, @Query("mot") String code);

    /**
     * The response body is deserialized into BaseConstants.
     */
    @POST
    Observable<BaseConstants> postBaseModel(@Url String url, @Body RequestBody productListBodyNew);

    /**
     * 检查用户是否能进行注销流程验证接口
     *
     * @return 检查结果
     */
    @GET("api/v2/user/user/cancel/check")
    Observable<BaseResult<CheckAccountBean>> checkCancelAccount();

    /**
     * Same caller-URL pattern as fetchFamilyMemberList, but parsed into the WebView bean type.
     */
    @GET
    Observable<FamilyMemberListBeanWebView> fetchFamilyMemberWebView(@Url String url);

    /**
     * Latitude and longitude are sent as strings under the keys lat and lng.
     */
    @GET("imall/search/homepage")
    Observable<BaseResult<HealthMallHomeBean>> searchHealthMall(@Query("lat") String latitude, @Query("lng") String longitude);

    /**
     * POSTs the caller's body and reads a Boolean from BaseResult.
     */
    @POST
    Observable<BaseResult<Boolean>> postBooleanResult(@Url String url, @Body RequestBody uploadLayout);

    /**
     * 意见反馈详情
     *
     * @param feedBackId 反馈id
     * @return FeedBackDetailBean
     */
    @POST("user_service/api/v1/feedback/detail")
    Observable<FeedBackDetailBean> fetchFeedbackDetail(@Query("feedBackId") String feedBackId);

    /**
     * The search body goes to the address in viewURL.
     */
    @POST
    Observable<SearchDoctorBean> searchDoctor(@Url String viewURL, @Body RequestBody body);

    /**
     * The user id is sent under the query key identifer.
     */
    @GET("im_service/api/v1/sign/generate")
    Observable<UserSigBean> generateUserSig(@Query("identifer") String userId);

    /**
     * The result is parsed as CustomResultBean, whatever body the caller posts.
     */
    @POST
    Observable<CustomResultBean> postCustomResult(@Url String url, @Body RequestBody changePwdBody);

    /**
     * A POST with no body parameter, so everything the server needs must already be in the URL.
     */
    @POST
    Observable<BaseOldResult<HealthRecordExplainBean>> fetchHealthRecordExplain(@Url String url);

    /**
     * POSTs a caller-built body to a caller URL; the response is parsed into YJtCodeBean, like
     * several other methods here.
     */
    @POST
    Observable<YJtCodeBean> postYJtCodeJson(@Url String url, @Body RequestBody body);

    /**
     * A GET variant that takes the complete URL, query included, from the caller.
     */
    @GET
    Observable<YJtCodeBean> fetchYJtCodeUrl(@Url String url);

    /**
     * The body parameter named login carries the change-phone request.
     */
    @POST
    Observable<ChangePhoneBean> postChangePhone(@Url String url, @Body RequestBody login);

    /**
     * Sends the article id as the id query key; the result is a string in BaseResult.
     */
    @GET("api/v2/article/click")
    Observable<BaseResult<String>> recordArticleClick(@Query("id") String articleId);

    /**
     * A GET to the caller's URL whose response is parsed as BaseBean.
     */
    @GET
    Observable<BaseBean> logOut(@Url String url);

    /**
     * The Boolean arrives inside the BaseOldResult wrapper rather than BaseResult.
     */
    @GET
    Observable<BaseOldResult<Boolean>> fetchBaseOldBoolean(@Url String url);


    /**
     * 获取民族
     *
     * @return 民族
     */
    @GET
    Observable<NationListBean> fetchNationList(@Url String url);

    /**
     * 删除用户成员
     */
    @GET
    Observable<UnbindFamilyMemberBean> fetchUnbindFamilyMember(@Url String url);

    /**
     * The response is parsed into retPwBean from the caller's URL.
     */
    @GET
    Observable<retPwBean> fetchRetPw(@Url String url);

    /**
     * The path already carries id=1, and Retrofit appends the argument as resolution, giving
     * openpage?id=1&resolution=<value>.
     */
    @GET("api/v2/channel/openpage?id=1")
    Observable<BaseResult<String>> openActivityPage(@Query("resolution") String IdStr);

    /**
     * Takes the thc value under the same query key as fetchThirdTokenInfo.
     */
    @GET("api/v2/user/token/third/confirm")
    Observable<BaseResult> confirmThirdToken(@Query("thc") String thsString);

    /**
     * Uses the same imall-token header as fetchMallMessageCount, but reads MessageCount.
     */
    @GET("imall/api/v1/co/user-data")
    Observable<MessageCount> fetchMessageCount(@Header("imall-token") String token);

    /**
     * Parsed into FamilyMemberListBean; fetchFamilyMembers reads family members from a BaseResult
     * list instead.
     */
    @GET
    Observable<FamilyMemberListBean> fetchFamilyMemberList(@Url String url);

    /**
     * The token fills the {token} path segment; Retrofit URL-encodes it and rejects a null value.
     */
    @GET("sso_authenticate/api/v1/auth/token/{token}")
    Observable<LoginBean> authenticateToken(@Path("token") String token);

    /**
     * 获取旧认证数据
     */
    @GET
    Observable<BaseOldResult<AuthBean>> fetchOldAuth(@Url String url);

    /**
     * Unwraps HealthFileModelsBean from BaseResult at the caller's URL.
     */
    @GET
    Observable<BaseResult<HealthFileModelsBean>> fetchHealthFileModels(@Url String url);

    /**
     * Returns an untyped BaseResult for any caller URL.
     */
    @GET
    Observable<BaseResult> fetchBaseResult(@Url String url);

    /**
     * The members come as a list inside the BaseResult data field.
     */
    @GET
    Observable<BaseResult<List<FamilyMemberBean>>> fetchFamilyMembers(@Url String url);

    /**
     * A GET to the address in loginUrl whose response is parsed as LoginBean.
     */
    @GET
    Observable<LoginBean> fetchLoginSession(@Url String loginUrl);
}
