// Replacement of com.drake.spannable's GlideImageSpan for this build: an image loaded by Glide (url or resource), centred on the text line.
package com.drake.spannable.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class GlideImageSpan(private val view: TextView, private val url: Any) : ReplacementSpan() {

    private var size = 0
    private var drawable: Drawable? = null
    private var requested = false

    /** Width and height of the image; unset, the text size. */
    fun setDrawableSize(size: Int): GlideImageSpan {
        this.size = size
        return this
    }

    private fun size(paint: Paint) = if (size > 0) size else paint.textSize.toInt()

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val s = size(paint)
        if (!requested) {
            requested = true
            // The loaded drawable is drawn as it is, and an animated GIF is never started, unlike
            // the library's GlideImageSpan, which plays GIFs.
            Glide.with(view).load(url).into(object : CustomTarget<Drawable>(s, s) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    drawable = resource
                    view.invalidate()
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    drawable = null
                }
            })
        }
        if (fm != null) paint.fitFontMetrics(fm, s)
        return s
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable ?: return
        val s = size(paint)
        val font = paint.fontMetricsInt
        val centre = y + (font.descent + font.ascent) / 2
        d.setBounds(x.toInt(), centre - s / 2, x.toInt() + s, centre + s - s / 2)
        d.draw(canvas)
    }
}
