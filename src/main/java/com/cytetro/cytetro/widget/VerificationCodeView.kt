/*
 * A numbers-only edit text capped at CODE_LENGTH characters by a length filter. Its text watcher
 * reports every change to the listener and also reports completion each time the text reaches full
 * length.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText

/**
 * 验证码输入框：6 位数字，每次输入回调 onTextChange，输满 6 位回调 onComplete
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface OnCodeFinishListener {
        fun onTextChange(view: View?, content: String?)
        fun onComplete(view: View?, content: String?)
    }

    /**
     * Null until set; both callbacks are skipped while it is null.
     */
    private var onCodeFinishListener: OnCodeFinishListener? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Assigning filters replaces any set from XML; the length filter drops input beyond six
        // characters, including text set from code.
        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        // letterSpacing is measured in ems, so 1 adds one text-size of space between digits.
        letterSpacing = 1f
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                onCodeFinishListener?.onTextChange(this@VerificationCodeView, content)
                // Fires again whenever the text returns to six characters, for example after the
                // last digit is deleted and retyped, and also for a full code set from code.
                if (content.length == CODE_LENGTH) {
                    onCodeFinishListener?.onComplete(this@VerificationCodeView, content)
                }
            }
        })
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        onCodeFinishListener = listener
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
