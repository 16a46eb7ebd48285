/*
 * Each click flips the folded flag and switches maxLines between FOLD_LINES and unlimited, while
 * the END ellipsis marks text that is cut off.
 */
package com.cytetro.cytetro.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 可折叠文本：默认显示 3 行，点击展开全文，再次点击收起
 */
class FolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var folded = true

    init {
        maxLines = FOLD_LINES
        ellipsize = TextUtils.TruncateAt.END
        // Setting this listener makes the view clickable; any click listener set later replaces
        // the toggle.
        setOnClickListener {
            folded = !folded
            maxLines = if (folded) FOLD_LINES else Int.MAX_VALUE
        }
    }

    companion object {
        private const val FOLD_LINES = 3
    }
}
