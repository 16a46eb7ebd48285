package com.cytetro.cytetro.util

object UrlsUtils {

    /**
     * Query parameters of a url in their order: "a://b?x=1&y=2" gives {x=1, y=2}. A pair without
     * "=" maps to "".
     */
    fun urlSplit(url: String): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        val query = url.substringAfter("?", "")
        if (query.isEmpty()) return map
        for (pair in query.split("&")) {
            if (pair.isEmpty()) continue
            map[pair.substringBefore("=")] = pair.substringAfter("=", "")
        }
        return map
    }
}
