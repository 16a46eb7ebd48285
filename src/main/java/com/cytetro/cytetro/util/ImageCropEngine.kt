/*
 * Crops the selected image to its central square. The side is the shorter dimension and the offset
 * is half the surplus, so a 400×300 image gives a 300×300 square starting at x 50. If the source
 * cannot be opened or decoded, nothing is written.
 */
package com.cytetro.cytetro.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.luck.picture.lib.engine.CropFileEngine

/**
 * 图片选择器的裁剪(头像)：取图片中间最大的正方形，JPEG 写到 destinationUri
 */
open class ImageCropEngine : CropFileEngine {

    override fun onStartCrop(context: Context, srcUri: Uri, destinationUri: Uri) {
        val source = context.contentResolver.openInputStream(srcUri)?.use { BitmapFactory.decodeStream(it) } ?: return
        val side = minOf(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        context.contentResolver.openOutputStream(destinationUri)?.use {
            square.compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
    }
}
