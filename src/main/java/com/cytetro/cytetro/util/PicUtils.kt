package com.cytetro.cytetro.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object PicUtils {
    private const val MAX_SIDE = 1920
    private const val QUALITY = 80

    /**
     * Compresses the picture in place: sides halved until the longer is at most 1920 px, then
     * saved as JPEG at quality 80.
     */
    fun compressPic(path: String?) {
        if (path == null) return
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (maxOf(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return
        FileOutputStream(File(path)).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
    }
}
