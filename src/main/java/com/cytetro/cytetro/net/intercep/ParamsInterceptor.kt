/*
 * Signs GET and POST requests before they go out. Query parameter names are sorted and joined as
 * path?k=v&k=v. The server secret from RetrofitManager is appended, and part of the MD5 of that
 * string is added as a sign query parameter. Both branches read only URL query parameters, not
 * request bodies. Requests with other methods pass through unchanged.
 */
package com.cytetro.cytetro.net.intercep

import com.cytetro.cytetro.net.RetrofitManager
import com.cytetro.cytetro.util.LogUtils
import com.cytetro.cytetro.util.MD5Utils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.URLEncoder
import java.util.TreeSet

/**
 * 拦截器(md5签名)
 */
class ParamsInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val requestBuilder = oldRequest.newBuilder()
        val builder = oldRequest.url.newBuilder()

        val METHOD_GET = "GET"
        val METHOD_POST = "POST"

        if (METHOD_POST == oldRequest.method) { // post请求
            val sb = StringBuffer()
            sb.append(builder.build().encodedPath + "?")
            val httpUrl = builder.build()
            // 参数名按字典序排序
            val set = TreeSet<String>()
            // TreeSet orders names lexicographically and keeps one copy of a repeated name.
            // queryParameter then supplies only the first value for that name.
            for (key in httpUrl.queryParameterNames) {
                set.add(key)
            }
            for (key in set) {
                val value = httpUrl.queryParameter(key)
                LogUtils.d("ParamsInterceptor", "$key $value")
                if (key != null && "" != key) {
                    sb.append("&$key=$value")
                }
            }
            LogUtils.e("md5Sign post ", sb.toString().replaceFirst("&", ""))
            sb.append(RetrofitManager.serverSecret)
            // replaceFirst drops the "&" before the first pair, so "path?&a=1&b=2secret" becomes
            // "path?a=1&b=2secret".
            val signStr = sb.toString().replaceFirst("&", "")

            val md5Sign = MD5Utils.getMD5Code(signStr)

            // The sign keeps characters 0–1 and 6–19 of the digest string, 16 characters in all.
            val subStr = md5Sign.substring(0, 2)
            val subStr2 = md5Sign.substring(6, 20)

            builder.addEncodedQueryParameter("sign", subStr + subStr2)
            val createRequest = builder.build()

            requestBuilder.url(createRequest)

        } else if (METHOD_GET == oldRequest.method) { // get请求
            val sb = StringBuffer()
            val httpUrl = builder.build()
            // 参数名按字典序排序
            val set = TreeSet<String>()
            for (key in httpUrl.queryParameterNames) {
                set.add(key)
            }
            sb.append(builder.build().encodedPath + "?")
            for (key in set) {
                var value = httpUrl.queryParameter(key)
                if (key != null && "" != key) {
                    // GET values are URL-encoded with "+" turned into "%20", so "a b" is signed as
                    // "a%20b". POST values are appended without encoding.
                    value = URLEncoder.encode(value, "UTF-8")
                    val encodedValue = value.replace("+", "%20")
                    sb.append("&$key=$encodedValue")
                }
            }
            LogUtils.e("md5Sign get ", sb.toString().replaceFirst("&", ""))
            sb.append(RetrofitManager.serverSecret)
            val signStr = sb.toString().replaceFirst("&", "")

            val md5Sign = MD5Utils.getMD5Code(signStr)

            val subStr = md5Sign.substring(0, 2)
            val subStr2 = md5Sign.substring(6, 20)

            builder.addEncodedQueryParameter("sign", subStr + subStr2)

            val createRequest = builder.build()

            requestBuilder.url(createRequest)
        }

        return chain.proceed(requestBuilder.build())
    }
}
