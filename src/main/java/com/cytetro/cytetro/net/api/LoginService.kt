package com.cytetro.cytetro.net.api

import com.cytetro.cytetro.login.bean.LoginResponseBean
import com.cytetro.cytetro.login.bean.NewPhoneBean
import com.cytetro.cytetro.login.bean.PhoneBean
import com.cytetro.cytetro.net.BaseResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 登录Api
 */
interface LoginService {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v1/users/registry_login?")
    fun registryLogin(
        @Field("account_type") account_type: String,
        @Field("plattype") plattype: String,
        @Field("token") token: String,
        @Field("password") password: String,
        @Field("openid") openid: String,
        @Field("phone") phone: String,
        @Field("head_photo") head_photo: String,
        @Field("third_nickname") third_nickname: String,
        @Field("channel_src") channel_src: String,
        @Field("city") city: String,
        @Field("union_id") union_id: String,
        @Field("email") email: String): Call<BaseResponse<LoginResponseBean>>


    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("v1/users/registry_login?")
    fun registryLogin(
        @Field("account_type") account_type: String,
        @Field("plattype") plattype: String,
        @Field("token") token: String,
        @Field("password") password: String,
        @Field("openid") openid: String,
        @Field("phone") phone: String,
        @Field("head_photo") head_photo: String,
        @Field("third_nickname") third_nickname: String,
        @Field("channel_src") channel_src: String,
        @Field("city") city: String,
        @Field("union_id") union_id: String,
        @Field("email") email: String,
        @Field("duration") duration: Long): Observable<BaseResponse<LoginResponseBean>>

    /**
     * 获取验证码
     */
    @GET("v1/users/send_verifycode?")
    fun getVerifyCode(
        @Query("phone") phone: String,
        @Query("check_type") check_type: Int): Observable<BaseResponse<PhoneBean>>

    /**
     * 检查验证码
     */
    @GET("v1/users/check_verifycode?")
    fun checkVerifyCode(
        @Query("phone") phone: String,
        @Query("verif_code") verif_code: String,
        @Query("check_type") check_type: String): Observable<BaseResponse<PhoneBean>>

    /**
     * 换绑手机号
     */
    @FormUrlEncoded
    @POST("v1/users/account/change_phone?")
    fun modifyPhone(
        @Field("phone") phone: String,
        @Field("new_phone") new_phone: String,
        @Field("verif_code") verif_code: String): Observable<BaseResponse<NewPhoneBean>>

    /**
     * 注销用户
     */
    @FormUrlEncoded
    @POST("v1/users/account/close?")
    fun closeAccount(
        @Field("user_id") user_id: String,
        @Field("phone") phone: String,
        @Field("verif_code") verif_code: String): Observable<BaseResponse<PhoneBean>>

    /**
     * 变更密码
     */
    @FormUrlEncoded
    @POST("v1/users/change/password?")
    fun modifyPassWord(
        @Field("phone") phone: String,
        @Field("pwd") pwd: String,
        @Field("verif_code") verif_code: String): Observable<BaseResponse<PhoneBean>>

    /**
     * 变更用户信息
     */
    @FormUrlEncoded
    @POST("v1/users/change/info?")
    fun changeUserInfo(
        @Field("user_id") user_id: String,
        @Field("nickname") nickname: String,
        @Field("head_photo") head_photo: String,
        @Field("intro") intro: String,
        @Field("age") age: String,
        @Field("gender") gender: String): Observable<BaseResponse<LoginResponseBean>>
}
