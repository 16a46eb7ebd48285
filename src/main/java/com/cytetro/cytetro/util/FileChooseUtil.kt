/*
 * Turns a picker Uri into a filesystem path. File Uris give their path directly. Document Uris
 * from the external-storage and media providers are resolved by splitting the document id at ":".
 * Any other content Uri is queried for its DATA column. Null input, a document from another
 * provider, or a failed lookup gives null.
 */
package com.cytetro.cytetro.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * 系统文件选择器返回的 Uri 转成文件路径
 */
object FileChooseUtil {

    fun uriToPath(context: Context?, uri: Uri?): String? {
        if (context == null || uri == null) return null
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":")
            when (uri.authority) {
                // 外部存储：primary:DCIM/a.jpg
                "com.android.externalstorage.documents" -> if ("primary".equals(split[0], true)) {
                    // Only the primary volume is resolved, so "primary:DCIM/a.jpg" becomes the
                    // external storage root plus "/DCIM/a.jpg". Other volumes fall through to
                    // null.
                    return Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                }
                // 媒体库：image:123
                "com.android.providers.media.documents" -> if (split.size > 1) {
                    val contentUri = when (split[0]) {
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    // The row is matched by _ID, so "image:123" queries the Images table for _ID
                    // 123.
                    return queryData(context, contentUri,
                        MediaStore.Images.Media._ID + "=?", arrayOf(split[1]))
                }
            }
            return null
        }
        return queryData(context, uri, null, null)
    }

    private fun queryData(context: Context, uri: Uri, selection: String?, args: Array<String>?): String? {
        // use closes the cursor, and only the first row's DATA value is read.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, args, null)?.use {
            if (it.moveToFirst()) return it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
        }
        return null
    }
}
