package com.cytetro.cytetro.util

import com.google.gson.Gson

/**
 * One Gson shared by the Room type converters.
 */
class GsonInstance private constructor() {
    val gson = Gson()

    companion object {
        @JvmStatic
        val instance: GsonInstance by lazy { GsonInstance() }
    }
}
