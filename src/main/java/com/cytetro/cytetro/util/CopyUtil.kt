/*
 * Puts plain text on the system clipboard under the label "text", and copies null as an empty
 * string. Only copyToBoard shows a toast, and it does so after the copy.
 */
package com.cytetro.cytetro.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * 复制到剪贴板
 */
object CopyUtil {

    fun copyToBoard(context: Context, text: String?) {
        copyToBoardWithoutToast(context, text)
        ToastUtils.showToast(context, "复制成功")
    }

    fun copyToBoardWithoutToast(context: Context, text: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }
}
