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
 * 网络请求: one OkHttp client with the app's interceptors and one Retrofit per base url.
 * The base url is the custom debug url (debug builds), else the remote domain switch, else the default.
 */
object RetrofitManager {

    private const val DEFAULT_URL = "https://api-v2.example/"
    private const val DEBUG_URL = "https://api-test.example/"

    val serverSecret: String
        get() = if (BuildConfig.DEBUG) DEBUG_SERVER_SECRET else RELEASE_SERVER_SECRET

    var base_url: String = ""

    private var homeService: HomeService? = null
    private var loginService: LoginService? = null
    private var tokenService: TokenService? = null
    private var publishServiceImpl: PublishService? = null

    val service: HomeService
        @JvmName("service") get() = getService()

    val publishService: PublishService
        get() = publishServiceImpl ?: retrofit(true).create(PublishService::class.java).also { publishServiceImpl = it }

    fun getService(): HomeService =
        homeService ?: retrofit(true).create(HomeService::class.java).also { homeService = it }

    fun getLoginService(): LoginService =
        loginService ?: retrofit(true).create(LoginService::class.java).also { loginService = it }

    /** The token refresh runs inside TokenInterceptor, so its client has no TokenInterceptor. */
    fun getTokenService(): TokenService =
        tokenService ?: retrofit(false).create(TokenService::class.java).also { tokenService = it }

    /** The agreement pages' config; none is stored, so callers use their default page types. */
    fun getWebSite(): WebSiteBean? = null

    /** Chooses the base url again; the services are made anew on it at their next use. */
    fun initBaseUrl() {
        val custom = MMKVUtil.getCustomDebugUrl()
        val domain = SystemKVUtil.get().decodeString(SystemKVUtil.key_domain_switch, "") ?: ""
        base_url = when {
            BuildConfig.DEBUG && custom.isNotEmpty() -> custom
            domain.isNotEmpty() -> domain
            BuildConfig.DEBUG -> DEBUG_URL
            else -> DEFAULT_URL
        }
        homeService = null
        loginService = null
        tokenService = null
        publishServiceImpl = null
    }

    /** The sign of a path with its query, made as ParamsInterceptor signs requests. */
    fun dealSign(path: String): String {
        val md5 = MD5Utils.getMD5Code(path + serverSecret)
        return md5.substring(0, 2) + md5.substring(6, 20)
    }

    private fun retrofit(withToken: Boolean): Retrofit {
        if (base_url.isEmpty()) initBaseUrl()
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(headerInterceptor)
            .addInterceptor(ParamsInterceptor())
            .apply { if (withToken) addInterceptor(TokenInterceptor.getInstance()) }
            .addInterceptor(ErrorToastInterceptor())
            .addInterceptor(BodyInterceptor())
            .addInterceptor(HttpLoggingInterceptor(BuildConfig.DEBUG))
            .build()
        return Retrofit.Builder()
            .baseUrl(base_url)
            .client(client)
            .addConverterFactory(responseConverterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /** The login token, the time and the headers the remote config asks for, on every request. */
    private val headerInterceptor = Interceptor { chain ->
        val builder = chain.request().newBuilder()
            .header("AHA-S-TK", MMKVUtil.accessToken)
            .header("AHA-S-TS", System.currentTimeMillis().toString())
        val custom = MMKVUtil.decodeString(MMKVUtil.key_custom_header)
        if (custom.isNotEmpty()) {
            val headers: Map<String, String> = Gson().fromJson(custom, object : TypeToken<Map<String, String>>() {}.type)
            headers.forEach { (name, value) -> builder.header(name, value) }
        }
        chain.proceed(builder.build())
    }

    private val responseConverterFactory = object : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
        ): Converter<ResponseBody, *>? =
            if (type == ResponseBody::class.java) null else ResponseConverter<Any>(Gson(), type)
    }
}
