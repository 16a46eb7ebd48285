package com.cytetro.cytetro.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.MaterialHeader

/**
 * 默认下拉刷新头：Material 风格的圆形进度
 */
class RefreshMaterialHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialHeader(context, attrs)
