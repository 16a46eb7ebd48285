package com.cytetro.cytetro.net.api

import com.cytetro.cytetro.home.bean.RefreshTokenBean
import com.cytetro.cytetro.net.BaseResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 刷新token Api. TokenInterceptor calls it synchronously from inside another request, so its
 * client has no TokenInterceptor.
 */
interface TokenService {

    /**
     * duration is the lifetime asked for the new access token, in seconds (TOKEN_EXPIRE_TIME).
     */
    @FormUrlEncoded
    @POST("v1/users/refresh_token?")
    fun getUserRefreshToken(
        @Field("user_id") user_id: String,
        @Field("refresh_token") refresh_token: String,
        @Field("duration") duration: Long): Call<BaseResponse<RefreshTokenBean>>

    @FormUrlEncoded
    @POST("v1/users/refresh_token?")
    fun getUserRefreshToken1(
        @Field("user_id") user_id: String,
        @Field("refresh_token") refresh_token: String,
        @Field("duration") duration: String): Observable<BaseResponse<RefreshTokenBean>>
}
