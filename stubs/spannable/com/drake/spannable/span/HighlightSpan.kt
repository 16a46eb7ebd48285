// Replacement of com.drake.spannable's HighlightSpan for this build: coloured, not underlined, clickable text.
package com.drake.spannable.span

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * Parses the colour at each draw and, by not calling ClickableSpan's updateDrawState, leaves the
 * text un-underlined.
 */
class HighlightSpan(
    private val color: String,
    private val typeface: Typeface? = null,
    private val onClick: (() -> Unit)? = null
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor(color)
        typeface?.let { ds.typeface = it }
    }

    override fun onClick(widget: View) {
        onClick?.invoke()
    }
}
