package com.cytetro.cytetro.util

/**
 * 搜索历史，存于 MMKV（MMKVUtil.setArray，最多 20 条，超出时丢弃最早的一条）
 */
object SearchHistoryUtil {
    private const val KEY_SEARCH_HISTORY = "search_history"

    /**
     * 最近一次搜索在前
     */
    fun getSearchHistory(): List<String> =
        MMKVUtil.getArray(null, KEY_SEARCH_HISTORY, "").reversed()

    /**
     * A word searched again moves to the front instead of appearing twice.
     */
    fun saveSearchWord(word: String) {
        val list = MMKVUtil.getArray(null, KEY_SEARCH_HISTORY, "").toMutableList()
        list.remove(word)
        list.add(word)
        MMKVUtil.setArray(null, list, KEY_SEARCH_HISTORY)
    }

    fun clearSearchHistory() {
        MMKVUtil.removeArray(KEY_SEARCH_HISTORY)
    }
}
