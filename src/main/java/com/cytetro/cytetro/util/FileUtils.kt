package com.cytetro.cytetro.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import java.io.File
import java.io.FileOutputStream

object FileUtils {

    fun saveBitmapToFile(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat) {
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }

    /**
     * Writes the picture at realPath as Base64 text to a cache file named fileName and returns
     * that file's path.
     */
    fun writePicBase64File(context: Context, realPath: String, fileName: String): String {
        val base64 = Base64.encodeToString(File(realPath).readBytes(), Base64.NO_WRAP)
        val file = File(context.cacheDir, fileName)
        file.writeText(base64)
        return file.absolutePath
    }
}
