package com.cytetro.cytetro.net

import com.cytetro.cytetro.util.LogUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Logs each request line with its headers, and the reply's code, time and headers, when printLog
 * is true. Bodies are left unread.
 */
class HttpLoggingInterceptor(private val printLog: Boolean) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!printLog) {
            return chain.proceed(request)
        }
        LogUtils.d(TAG, "--> ${request.method} ${request.url}\n${request.headers}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        LogUtils.d(TAG, "<-- ${response.code} ${response.request.url} (${tookMs}ms)\n${response.headers}")
        return response
    }

    companion object {
        private const val TAG = "HttpLoggingInterceptor"
    }
}
