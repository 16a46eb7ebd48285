/*
 * Wraps android.util.Log at five levels, each with an overload that falls back to this class's
 * simple name as the tag. Output happens only while isEnableLog is set, and it starts from
 * BuildConfig.DEBUG. A null message prints as null and an empty one as a pair of quote marks. A
 * message longer than LOG_MAXLENGTH is written as consecutive chunks of at most that many
 * characters, all under the same tag.
 */
package com.cytetro.cytetro.util

import android.text.TextUtils
import android.util.Log
import com.cytetro.cytetro.BuildConfig

object LogUtils {
    private val TAG = LogUtils::class.java.simpleName
    /**
     * Read once when the object is initialised; no shown code changes it afterwards.
     */
    private var isEnableLog = isDebug()
    /**
     * Chunk size in characters for long messages. A message of exactly this length is still logged
     * in a single call.
     */
    private val LOG_MAXLENGTH = 3000

    /**
     * Lets callers reuse the default tag, which is LogUtils.
     */
    val tAG: String
        get() = TAG


    fun v(msg: String?) {
        v(TAG, msg)
    }

    fun isDebug(): Boolean {
        return BuildConfig.DEBUG
    }

    /**
     * Verbose level. The d, i, w and e versions below repeat this logic and differ only in the Log
     * method they call.
     */
    fun v(tagName: String?, msg: String?) {
        if (!isEnableLog) {
            return
        }
        // Null and empty messages are written as visible text so that they still show up in the
        // log.
        if (msg == null) {
            Log.v(tagName, "null")
            return
        }
        if (TextUtils.isEmpty(msg)) {
            Log.v(tagName, "\"\"")
            return
        }

        val strLength = msg.length
        val MAX_LENGTH = LOG_MAXLENGTH
        // Trace for 7000 characters: chunks [0,3000) and [3000,6000) take the first branch, then
        // [6000,7000) takes the else branch and sets printLenght to 7000, which ends the loop. For
        // exactly 6000 characters, the second full chunk already sets printLenght to 6000, so no
        // empty tail is logged.
        if (strLength > MAX_LENGTH) {
            var s: String
            var printLenght = 0
            var printStart = 0
            // printLenght counts the characters already written. printStart only moves in full
            // chunks, so the else branch runs at most once, for the final partial chunk.
            while (strLength > printLenght) {
                if (printStart + MAX_LENGTH <= strLength) {
                    s = msg.substring(printStart, printStart + MAX_LENGTH)
                    Log.v(tagName, s)
                    printLenght = printStart + MAX_LENGTH
                    printStart += MAX_LENGTH
                } else {
                    s = msg.substring(printStart, strLength)
                    Log.v(tagName, s)
                    printLenght = strLength
                }
            }
        } else {
            Log.v(tagName, msg)
        }
    }

    fun d(msg: String?) {
        d(TAG, msg)
    }

    /**
     * Debug level, with the same null, empty and chunking rules as v.
     */
    fun d(tagName: String?, msg: String?) {
        if (!isEnableLog) {
            return
        }
        if (msg == null) {
            Log.d(tagName, "null")
            return
        }
        if (TextUtils.isEmpty(msg)) {
            Log.d(tagName, "\"\"")
            return
        }

        val strLength = msg.length
        val MAX_LENGTH = LOG_MAXLENGTH
        if (strLength > MAX_LENGTH) {
            var s: String
            var printLenght = 0
            var printStart = 0
            while (strLength > printLenght) {
                if (printStart + MAX_LENGTH <= strLength) {
                    s = msg.substring(printStart, printStart + MAX_LENGTH)
                    Log.d(tagName, s)
                    printLenght = printStart + MAX_LENGTH
                    printStart += MAX_LENGTH
                } else {
                    s = msg.substring(printStart, strLength)
                    Log.d(tagName, s)
                    printLenght = strLength
                }
            }
        } else {
            Log.d(tagName, msg)
        }
    }

    fun i(msg: String?) {
        i(TAG, msg)
    }

    /**
     * Info level, handled the same way as v.
     */
    fun i(tagName: String?, msg: String?) {
        if (!isEnableLog) {
            return
        }
        if (msg == null) {
            Log.i(tagName, "null")
            return
        }
        if (TextUtils.isEmpty(msg)) {
            Log.i(tagName, "\"\"")
            return
        }

        val strLength = msg.length
        val MAX_LENGTH = LOG_MAXLENGTH
        if (strLength > MAX_LENGTH) {
            var s: String
            var printLenght = 0
            var printStart = 0
            while (strLength > printLenght) {
                if (printStart + MAX_LENGTH <= strLength) {
                    s = msg.substring(printStart, printStart + MAX_LENGTH)
                    Log.i(tagName, s)
                    printLenght = printStart + MAX_LENGTH
                    printStart += MAX_LENGTH
                } else {
                    s = msg.substring(printStart, strLength)
                    Log.i(tagName, s)
                    printLenght = strLength
                }
            }
        } else {
            Log.i(tagName, msg)
        }
    }

    fun w(msg: String?) {
        w(TAG, msg)
    }

    /**
     * Warning level, handled the same way as v.
     */
    fun w(tagName: String?, msg: String?) {
        if (!isEnableLog) {
            return
        }
        if (msg == null) {
            Log.w(tagName, "null")
            return
        }
        if (TextUtils.isEmpty(msg)) {
            Log.w(tagName, "\"\"")
            return
        }

        val strLength = msg.length
        val MAX_LENGTH = LOG_MAXLENGTH
        if (strLength > MAX_LENGTH) {
            var s: String
            var printLenght = 0
            var printStart = 0
            while (strLength > printLenght) {
                if (printStart + MAX_LENGTH <= strLength) {
                    s = msg.substring(printStart, printStart + MAX_LENGTH)
                    Log.w(tagName, s)
                    printLenght = printStart + MAX_LENGTH
                    printStart += MAX_LENGTH
                } else {
                    s = msg.substring(printStart, strLength)
                    Log.w(tagName, s)
                    printLenght = strLength
                }
            }
        } else {
            Log.w(tagName, msg)
        }
    }

    fun e(msg: String?) {
        e(TAG, msg)
    }

    /**
     * Error level. Like the others it is silenced when isEnableLog is false, so errors are not
     * written in non-debug builds either.
     */
    fun e(tagName: String?, msg: String?) {
        if (!isEnableLog) {
            return
        }
        if (msg == null) {
            Log.e(tagName, "null")
            return
        }
        if (TextUtils.isEmpty(msg)) {
            Log.e(tagName, "\"\"")
            return
        }

        val strLength = msg.length
        val MAX_LENGTH = LOG_MAXLENGTH
        if (strLength > MAX_LENGTH) {
            var s: String
            var printLenght = 0
            var printStart = 0
            while (strLength > printLenght) {
                if (printStart + MAX_LENGTH <= strLength) {
                    s = msg.substring(printStart, printStart + MAX_LENGTH)
                    Log.e(tagName, s)
                    printLenght = printStart + MAX_LENGTH
                    printStart += MAX_LENGTH
                } else {
                    s = msg.substring(printStart, strLength)
                    Log.e(tagName, s)
                    printLenght = strLength
                }
            }
        } else {
            Log.e(tagName, msg)
        }
    }
}
