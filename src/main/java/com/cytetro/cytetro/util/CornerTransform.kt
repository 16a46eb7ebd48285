/*
 * Glide transformation that centre-crops to the target size, draws the crop through a clamped
 * shader into a rounded rectangle, and then repaints chosen corners square. Call setExceptCorner
 * before handing the transform to Glide, because the corner flags feed the cache key, equals and
 * hashCode along with radius. Two instances with the same radius and flags count as the same
 * transformation.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Glide 圆角变换：先居中裁剪，再切 radius(px) 圆角；setExceptCorner 传 true 的角保持直角
 */
class CornerTransform(context: Context, private val radius: Int) : BitmapTransformation() {
    /**
     * All flags default to false, so without setExceptCorner all four corners are rounded.
     */
    private var exceptLeftTop = false
    private var exceptRightTop = false
    private var exceptLeftBottom = false
    private var exceptRightBottom = false

    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptLeftTop = leftTop
        exceptRightTop = rightTop
        exceptLeftBottom = leftBottom
        exceptRightBottom = rightBottom
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // centerCrop gives a bitmap of the output size, so the rounded rectangle below covers the
        // whole target.
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = source.width
        val height = source.height
        // The result bitmap comes from the pool and has alpha, so pixels outside the rounded
        // corners stay transparent.
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val r = radius.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), r, r, paint)
        // 直角：在该角补画一个 radius 大小的方块
        if (exceptLeftTop) canvas.drawRect(0f, 0f, r, r, paint)
        if (exceptRightTop) canvas.drawRect(width - r, 0f, width.toFloat(), r, paint)
        if (exceptLeftBottom) canvas.drawRect(0f, height - r, r, height.toFloat(), paint)
        if (exceptRightBottom) canvas.drawRect(width - r, height - r, width.toFloat(), height.toFloat(), paint)
        return result
    }

    /**
     * Example: radius 12 with only the left-top flag gives ID followed by "12truefalsefalsefalse".
     */
    private fun key() = "$ID$radius$exceptLeftTop$exceptRightTop$exceptLeftBottom$exceptRightBottom"

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(key().toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is CornerTransform && other.key() == key()

    override fun hashCode() = key().hashCode()

    companion object {
        private const val ID = "com.cytetro.cytetro.util.CornerTransform"
    }
}
