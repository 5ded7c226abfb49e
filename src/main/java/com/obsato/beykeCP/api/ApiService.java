/*
 * Declares the HTTP endpoints of the clinic backend as a Retrofit interface. The endpoints cover
 * verification code, registration, login, clinic and patient records, scan image upload policies,
 * versions, products, orders, payment and notices. Retrofit builds the implementation at runtime
 * from the annotations: each @Body DTO is serialized as the request body, and each @Query argument
 * is appended to the URL. Every method returns an RxJava Observable of HttpResult around its
 * response type, so callers subscribe to run the request and read the payload from that wrapper.
 * The interface holds no state and imposes no order between calls.
 */
package com.obsato.beykeCP.api;

import com.obsato.api.model.HttpResult;
import com.obsato.beykeCP.entity.AliyunOssVo;
import com.obsato.beykeCP.entity.BaseBean;
import com.obsato.beykeCP.entity.ClinicImageDTO;
import com.obsato.beykeCP.entity.ClinicInfoDTO;
import com.obsato.beykeCP.entity.ClinicInfoVo;
import com.obsato.beykeCP.entity.ForgetInfoDTO;
import com.obsato.beykeCP.entity.LastVersionVo;
import com.obsato.beykeCP.entity.LoginDTO;
import com.obsato.beykeCP.entity.NoticeListVO;
import com.obsato.beykeCP.entity.OrderBeanListVo;
import com.obsato.beykeCP.entity.OrderBeanVo;
import com.obsato.beykeCP.entity.OrderDTO;
import com.obsato.beykeCP.entity.PatientDetailListVo;
import com.obsato.beykeCP.entity.PatientInfoDTO;
import com.obsato.beykeCP.entity.PatientInfoVo;
import com.obsato.beykeCP.entity.PatientListInfoVo;
import com.obsato.beykeCP.entity.PatientUpdateDTO;
import com.obsato.beykeCP.entity.PayDTO;
import com.obsato.beykeCP.entity.PayResultVo;
import com.obsato.beykeCP.entity.PhoneInfoDTO;
import com.obsato.beykeCP.entity.ProductListVo;
import com.obsato.beykeCP.entity.RegisterInfoDTO;
import com.obsato.beykeCP.entity.UpdatePasswordDTO;
import com.obsato.beykeCP.entity.VersionVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    //获取验证码
    @POST("/api/cp/getVerificationCode")
    Observable<HttpResult<BaseBean>> getCode(@Body PhoneInfoDTO phoneInfoDTO);

    //注册
    @POST("/api/cp/register")
    Observable<HttpResult<BaseBean>> register(@Body RegisterInfoDTO phoneInfoDTO);

    //忘记密码
    @POST("/api/cp/forgetPassword")
    Observable<HttpResult<BaseBean>> forgetPassword(@Body ForgetInfoDTO phoneInfoDTO);

    //登录
    @POST("/api/cp/login")
    Observable<HttpResult<BaseBean>> login(@Body LoginDTO loginDTO);

    //修改密码
    @POST("/api/cp/updatePassword")
    Observable<HttpResult<BaseBean>> updatePassword(@Body UpdatePasswordDTO updatePasswordDTO);

    //获取诊所信息
    @GET("/api/cp/getHospitalStaffInfo")
    Observable<HttpResult<ClinicInfoVo>> getClinicInfo();

    //修改诊所信息
    @POST("/api/cp/updateHospitalInfo")
    Observable<HttpResult<PatientInfoVo>> updateClinicInfo(@Body ClinicInfoDTO infoDTO);

    //同步数据
    @GET("/api/cp/patient/sync")
    Observable<HttpResult<BaseBean>> getSync();

    //上传患者资料
    @POST("/api/cp/patient/file/add")
    Observable<HttpResult<PatientInfoVo>> postPatientInfo(@Body PatientInfoDTO infoDTO);

    //更新患者资料
    @POST("/api/cp/patient/update")
    Observable<HttpResult<BaseBean>> updatePatientInfo(@Body PatientUpdateDTO infoDTO);

    //上传诊所扫描的图片
    @POST("/api/cp/patient/scan")
    Observable<HttpResult<BaseBean>> postClinicStaffImageRecord(@Body ClinicImageDTO infoDTO);

    //获取oss信息
    @GET("aliyun/oss/policy")
    Observable<HttpResult<AliyunOssVo>> getOssToken();

    //获取oss信息
    @GET("/api/aliyun/oss/scan/pic/policy")
    Observable<HttpResult<AliyunOssVo>> getOssTokenv2(@Query("position") String position);

    //获取患者列表
    @GET("/api/cp/patient/list")
    Observable<HttpResult<PatientListInfoVo>> getPatientList(@Query("page") int page,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("patientName") String name);

    //获取版本信息
    @GET("/api/cp/system/least/version")
    Observable<HttpResult<VersionVo>> getVersion();

    //获取产品列表
    @GET("/api/cp/member/product/list")
    Observable<HttpResult<ProductListVo>> getProductList();

    //获取订单列表
    @GET("/api/cp/member/order/list")
    Observable<HttpResult<OrderBeanListVo>> getOrder(@Query("page") int page, @Query("pageSize") int pageSize, @Query("status") String status);

    //下单
    @POST("/api/cp/member/product/order")
    Observable<HttpResult<OrderBeanVo>> postOrder(@Body OrderDTO orderDTO);

    //患者扫描详情
    @GET("/api/cp/patient/scan/detail")
    Observable<HttpResult<PatientDetailListVo>> getPatientDetail(@Query("page") int page,
                                                                 @Query("pageSize") int pageSize,
                                                                 @Query("cpPatientFileId") int cpPatientFileId);

    //查询订单是否支付成功
    @GET("/api/cp/queryOrderStatus")
    Observable<HttpResult<PayResultVo>> getPayResult(@Query("orderNo") String orderNo);

    //取消订单
    @GET("/api/cp/cancel")
    Observable<HttpResult<BaseBean>> closeOrder(@Query("orderNo") String orderNo);

    //退出登录
    @GET("/api/cp/logout")
    Observable<HttpResult<BaseBean>> loginOut();

    //注销
    @GET("/api/cp/writeOff")
    Observable<HttpResult<BaseBean>> signOut();

    //支付
    @POST("/api/cp/app/pay")
    Observable<HttpResult<OrderBeanVo>> postPay(@Body PayDTO payDTO);

    //获取最新版本信息
    @GET("/api/cp/system/version/info")
    Observable<HttpResult<LastVersionVo>> getLastVersion();

    //获取公告信息
    @GET("/api/cp/notice/detail")
    Observable<HttpResult<NoticeListVO>> getNoticeInfo();
}
