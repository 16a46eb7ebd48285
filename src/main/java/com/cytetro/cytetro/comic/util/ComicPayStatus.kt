/*
 * Integer codes for a comic's pay state: free, unlocked or locked.
 */
package com.cytetro.cytetro.comic.util

object ComicPayStatus {
    const val COMIC_PAY_STATUS_FREE = 0
    const val COMIC_PAY_STATUS_UNLOCK = 1
    const val COMIC_PAY_STATUS_LOCK = 2
}
