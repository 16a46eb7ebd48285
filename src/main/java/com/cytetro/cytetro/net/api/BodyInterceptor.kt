/*
 * Observes each response in the OkHttp chain without changing it. The whole body is buffered, and
 * a copy is decoded as UTF-8. That copy is written to the debug log and then to the error log
 * through parseAuthError, and the original response is returned. A missing body is logged as
 * "null".
 */
package com.cytetro.cytetro.net.api

import android.os.Handler
import android.os.Looper
import com.cytetro.cytetro.util.LogUtils
import com.google.gson.Gson
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.nio.charset.Charset

class BodyInterceptor : Interceptor {

    private val gson = Gson()
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        const val TAG = "BodyInterceptor"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val UTF8 = Charset.forName("UTF-8")
        var request = chain.request()

        val response = chain.proceed(request)
        val responseBody = response.body
        val source = responseBody?.source()
        source?.request(Long.MAX_VALUE)
        val buffer = source?.buffer
        // Reading from a clone leaves the buffered bytes in place, so later consumers can still
        // read the full body.
        val respBody = buffer?.clone()?.readString(UTF8)
        LogUtils.d(TAG,  respBody.toString())
        parseAuthError(respBody)
        return response
    }

    private fun parseAuthError(respBody: String?) {
        LogUtils.e("aaaaaaparseAuthError",respBody.toString())
    }

}
