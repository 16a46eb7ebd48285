/*
 * Shows the server's msg as a toast when a JSON object response carries a code beginning with "9".
 * It then returns a rebuilt response. Calling string() consumes the body, so the text read here is
 * wrapped in a new ResponseBody with the original media type.
 */
package com.cytetro.cytetro.net.intercep

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.util.ToastUtils
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import java.io.IOException

/**
 * 报错提示
 */
class ErrorToastInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()
        val response = chain.proceed(request)

        val mediaType = response.body?.contentType()
        val content = response.body?.string() ?: ""

        var returnContent = content

        // 返回json数据，且为错误提示
        if (content.startsWith("{")) {
            val jsonObject = JSONObject(content)
            val code = jsonObject.optString("code", "")
            val message = jsonObject.optString("msg", "")

            // A missing code becomes "" and never matches. For example, "9001" shows a toast and
            // "200" does not.
            if (code.startsWith("9")) {
                ToastUtils.showToast(BaseApplication.getContext(), message)
            }
        }

        return response.newBuilder()
            .body(ResponseBody.create(mediaType, returnContent))
            .build()
    }
}
