// Replacement of com.drake.spannable's CenterImageSpan for this build: a drawable centred on the text line, optionally with the text drawn over it.
package com.drake.spannable.span

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.core.content.ContextCompat

class CenterImageSpan(context: Context, drawableRes: Int) : ReplacementSpan() {

    private val drawable: Drawable = ContextCompat.getDrawable(context, drawableRes)!!
    private var width = 0
    private var height = 0
    private var textVisibility = false

    /** A size of -1 follows the text: its width, or the height of its font. Unset (0), the drawable's own size. */
    fun setDrawableSize(width: Int, height: Int = width): CenterImageSpan {
        this.width = width
        this.height = height
        return this
    }

    /** Draws the spanned text over the drawable instead of hiding it. */
    fun setTextVisibility(): CenterImageSpan {
        textVisibility = true
        return this
    }

    private fun size(paint: Paint, text: CharSequence, start: Int, end: Int): Pair<Int, Int> {
        val w = when (width) {
            -1 -> paint.measureText(text, start, end).toInt()
            0 -> drawable.intrinsicWidth
            else -> width
        }
        val h = when (height) {
            -1 -> paint.fontMetricsInt.let { it.descent - it.ascent }
            0 -> drawable.intrinsicHeight
            else -> height
        }
        return w to h
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val (w, h) = size(paint, text, start, end)
        if (fm != null) paint.fitFontMetrics(fm, h)
        return w
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val (w, h) = size(paint, text, start, end)
        val font = paint.fontMetricsInt
        val centre = y + (font.descent + font.ascent) / 2
        drawable.setBounds(x.toInt(), centre - h / 2, x.toInt() + w, centre + h - h / 2)
        drawable.draw(canvas)
        if (textVisibility) {
            canvas.drawText(text, start, end, x + (w - paint.measureText(text, start, end)) / 2, y.toFloat(), paint)
        }
    }
}

/** Widens [fm] so that an image [h] high, centred on the font, fits the line. */
internal fun Paint.fitFontMetrics(fm: Paint.FontMetricsInt, h: Int) {
    val font = fontMetricsInt
    val centre = (font.descent + font.ascent) / 2
    fm.ascent = minOf(font.ascent, centre - h / 2)
    fm.descent = maxOf(font.descent, centre + h - h / 2)
    fm.top = fm.ascent
    fm.bottom = fm.descent
}
