/*
 * Matches a failure by type to an ErrorData holding an ErrorStatus code and a user message,
 * printing the stack trace first.
 */
package com.cytetro.cytetro.net

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * Turns a request failure into the message shown to the user and an ErrorStatus code.
 */
object ExceptionHandle {

    class ErrorData(val errorCode: Int, val errorMsg: String)

    fun handleException(e: Throwable): ErrorData {
        e.printStackTrace()
        /**
         * Timeouts, refused connections and unknown hosts all count as network errors. An HTTP
         * error keeps its status in the text, so 500 gives "服务器异常(500)". Anything unmatched
         * becomes UNKNOWN_ERROR.
         */
        return when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException ->
                ErrorData(ErrorStatus.NETWORK_ERROR, "网络连接异常")
            is HttpException -> ErrorData(ErrorStatus.SERVER_ERROR, "服务器异常(${e.code()})")
            is JsonParseException, is JSONException, is ParseException ->
                ErrorData(ErrorStatus.API_ERROR, "数据解析异常")
            else -> ErrorData(ErrorStatus.UNKNOWN_ERROR, "请求失败，请稍后重试")
        }
    }
}
