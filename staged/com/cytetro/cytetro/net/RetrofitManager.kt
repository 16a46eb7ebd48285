package com.cytetro.cytetro.net

import com.cytetro.cytetro.BuildConfig
import com.cytetro.cytetro.DEBUG_SERVER_SECRET
import com.cytetro.cytetro.RELEASE_SERVER_SECRET
import com.cytetro.cytetro.home.bean.WebSiteBean
import com.cytetro.cytetro.net.api.BodyInterceptor
import com.cytetro.cytetro.net.api.HomeService
import com.cytetro.cytetro.net.api.LoginService
import com.cytetro.cytetro.net.api.PublishService
import com.cytetro.cytetro.net.api.TokenService
import com.cytetro.cytetro.net.intercep.ErrorToastInterceptor
import com.cytetro.cytetro.net.intercep.ParamsInterceptor
import com.cytetro.cytetro.net.intercep.TokenInterceptor
import com.cytetro.cytetro.util.MD5Utils
import com.cytetro.cytetro.util.MMKVUtil
import com.cytetro.cytetro.util.SystemKVUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Holds the Retrofit services. The base URL is the custom debug URL when one is saved, else the
 * domain the server switched to, else the build's default; initBaseUrl chooses it again.
 */
object RetrofitManager {

    var base_url: String = ""
        private set

    val serverSecret: String = if (BuildConfig.DEBUG) DEBUG_SERVER_SECRET else RELEASE_SERVER_SECRET

    private val gson = Gson()

    private lateinit var retrofit: Retrofit

    private lateinit var tokenRetrofit: Retrofit

    /**
     * Every request carries the access token, the time in ms and the headers the server config
     * asked for (key_custom_header).
     */
    private val headerInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
            .header("AHA-S-TK", MMKVUtil.accessToken)
            .header("AHA-S-TS", System.currentTimeMillis().toString())
        val customHeader = MMKVUtil.decodeString(MMKVUtil.key_custom_header)
        if (customHeader.isNotEmpty()) {
            val headers: Map<String, String> =
                gson.fromJson(customHeader, object : TypeToken<Map<String, String>>() {}.type)
            for ((name, value) in headers) {
                builder.header(name, value)
            }
        }
        chain.proceed(builder.build())
    }

    /**
     * Replies are parsed by ResponseConverter into BaseResponse; request bodies go out as Gson JSON.
     */
    private val responseConverterFactory = object : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> = ResponseConverter<Any>(gson, type)
    }

    init {
        initBaseUrl()
    }

    fun initBaseUrl() {
        val customDebugUrl = MMKVUtil.getCustomDebugUrl()
        val domainSwitch = SystemKVUtil.get().decodeString(SystemKVUtil.key_domain_switch, "") ?: ""
        base_url = when {
            customDebugUrl.isNotEmpty() -> customDebugUrl
            domainSwitch.isNotEmpty() -> domainSwitch
            BuildConfig.DEBUG -> "https://test-api.example/"
            else -> "https://api.example/"
        }
        val tokenClient = OkHttpClient.Builder()
            .addInterceptor(headerInterceptor)
            .addInterceptor(ParamsInterceptor())
            .addInterceptor(HttpLoggingInterceptor(BuildConfig.DEBUG))
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .build()
        val client = tokenClient.newBuilder()
            .addInterceptor(TokenInterceptor.getInstance())
            .addInterceptor(ErrorToastInterceptor())
            .addInterceptor(BodyInterceptor())
            .build()
        retrofit = buildRetrofit(client)
        tokenRetrofit = buildRetrofit(tokenClient)
    }

    private fun buildRetrofit(client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(base_url)
        .client(client)
        .addConverterFactory(responseConverterFactory)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()

    fun getService(): HomeService = retrofit.create(HomeService::class.java)

    val service: HomeService
        @JvmName("service") get() = getService()

    val publishService: PublishService
        get() = retrofit.create(PublishService::class.java)

    fun getLoginService(): LoginService = retrofit.create(LoginService::class.java)

    fun getTokenService(): TokenService = tokenRetrofit.create(TokenService::class.java)

    /**
     * Signs a path with its query the way ParamsInterceptor signs requests: md5(path + secret),
     * characters 0-2 and 6-20.
     */
    fun dealSign(path: String): String {
        val md5Sign = MD5Utils.getMD5Code(path + serverSecret)
        return md5Sign.substring(0, 2) + md5Sign.substring(6, 20)
    }

    /**
     * The protocol pages' config; none is stored, so callers open their default page types.
     */
    fun getWebSite(): WebSiteBean? = null
}
