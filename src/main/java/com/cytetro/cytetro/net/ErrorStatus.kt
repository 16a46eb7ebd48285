package com.cytetro.cytetro.net

/**
 * Error codes that ExceptionHandle gives to showError.
 */
object ErrorStatus {
    /**
     * 未知错误
     */
    const val UNKNOWN_ERROR = 1002

    /**
     * 服务器内部错误
     */
    const val SERVER_ERROR = 1003

    /**
     * 网络连接超时或不可用
     */
    const val NETWORK_ERROR = 1004

    /**
     * 数据解析错误
     */
    const val API_ERROR = 1005
}
