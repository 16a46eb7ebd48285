/*
 * Builds a row in code with 16dp padding, vertically centered text, and the theme's single-choice
 * indicator as its check mark.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.cytetro.cytetro.util.DisplayManagerUtil

/**
 * 单选列表的一行：文字加单选标记，选中状态由 ListView(CHOICE_MODE_SINGLE) 设置
 */
class ChoiceView(context: Context) : AppCompatCheckedTextView(context) {

    init {
        val padding = DisplayManagerUtil.dip2px(context, 16f)
        setPadding(padding, padding, padding, padding)
        gravity = Gravity.CENTER_VERTICAL
        // Reads the drawable from the current theme; recycle frees the typed array, so it has to
        // come after getDrawable.
        val attrs = context.obtainStyledAttributes(intArrayOf(android.R.attr.listChoiceIndicatorSingle))
        checkMarkDrawable = attrs.getDrawable(0)
        attrs.recycle()
    }
}
