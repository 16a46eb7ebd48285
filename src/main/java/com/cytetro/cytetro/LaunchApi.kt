/*
 * Runs a suspending block on an IO-dispatcher coroutine and turns any thrown error into a toast
 * plus an optional callback.
 */
package com.cytetro.cytetro

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.net.ExceptionHandle
import com.cytetro.cytetro.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

fun launchApi(
    onError: (suspend (Throwable) -> Unit)? = null,
    block: suspend () -> Unit
) {
    // A new scope is built on every call and its Job is not returned, so callers cannot cancel or
    // await the work.
    CoroutineScope(Dispatchers.IO).launch {
        try {
            block()
        } catch (e: Throwable) {
            val errorData = ExceptionHandle.handleException(e)
            errorData.let {
                // 401 不弹提示
                val error401 = e is HttpException && e.code() == 401
                if (!error401) {
                    ToastUtils.showToast(BaseApplication.context, it.errorMsg)
                }
                onError?.invoke(e)
            }

        }
    }

}
