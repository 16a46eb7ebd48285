package com.cytetro.cytetro.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * 水平进度条(大图下载进度)
 */
class ZzHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal
) : ProgressBar(context, attrs, defStyleAttr)
