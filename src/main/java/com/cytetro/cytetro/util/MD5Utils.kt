/*
 * getMD5 and md5ForFile stream the file into one digest in 8 KB blocks. getMD5Code hashes the
 * UTF-8 bytes of the string in one step. A null path, or a path that is not a regular file, gives
 * "" instead of a hash.
 */
package com.cytetro.cytetro.util

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/**
 * MD5 as 32 lower-case hex digits: of a file (its fingerprint) or of a string (the request sign).
 */
object MD5Utils {

    fun getMD5(path: String?): String = if (path == null) "" else md5ForFile(File(path))

    fun md5ForFile(file: File): String {
        if (!file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            var read = input.read(buffer)
            while (read != -1) {
                digest.update(buffer, 0, read)
                read = input.read(buffer)
            }
        }
        return toHex(digest.digest())
    }

    fun getMD5Code(s: String): String =
        toHex(MessageDigest.getInstance("MD5").digest(s.toByteArray(Charsets.UTF_8)))

    /**
     * "%02x" keeps leading zeros, so the byte 0x0a becomes "0a", not "a".
     */
    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
