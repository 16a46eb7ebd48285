package com.cytetro.cytetro.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 软键盘：弹出，监听弹出/收起
 */
object KeyboardUtils {

    fun open(editText: EditText?) {
        if (editText == null) return
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Calls listener each time the keyboard shows or hides in activity's window, with the part of
     * the window it covers. It counts as shown when it covers more than a quarter of the window.
     */
    fun observerKeyboardChange(activity: Activity?, listener: (keyboardBounds: Rect, isVisible: Boolean) -> Unit) {
        val decorView = activity?.window?.decorView ?: return
        var wasVisible = false
        decorView.viewTreeObserver.addOnGlobalLayoutListener {
            val frame = Rect()
            decorView.getWindowVisibleDisplayFrame(frame)
            val isVisible = decorView.height - frame.bottom > decorView.height / 4
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                listener(Rect(0, frame.bottom, decorView.width, decorView.height), isVisible)
            }
        }
    }
}
