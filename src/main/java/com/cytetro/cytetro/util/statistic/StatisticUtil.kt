/*
 * Wraps StatisticManager.onEvent with fixed keys, event types and content type for work card
 * clicks, exposures, likes and unlikes, and for the notice click, so call sites pass at most a
 * work id.
 */
package com.cytetro.cytetro.util.statistic

object StatisticUtil {
    /**
     * 作品卡片
     * @param workId : 作品id
     */
    // works_card_click
    fun onWorkCardClickEvent(
        workId: String
    ) {
        StatisticManager.onEvent(
            StatisticKey.WORKS_CARD_CLICK,
            eventType = StatisticKey.EVENT_TYPE_CLICK,
            contentType = StatisticKey.CONTENT_TYPE_WORK,
            contentID = workId,
        )
    }

    // works_cardshow
    fun onWorkCardShow(
        workId: String
    ) {
        // Exposure is logged with LOG_TYPE_CARD_SHOW but keeps the default Click event type,
        // because eventType is not overridden here.
        StatisticManager.onEvent(
            StatisticKey.WORKS_CARD_SHOW,
            logType = StatisticKey.LOG_TYPE_CARD_SHOW,
            contentType = StatisticKey.CONTENT_TYPE_WORK,
            contentID = workId,
        )
    }

    // works_card_like
    fun onWorkCardLike(
        workId: String
    ) {
        StatisticManager.onEvent(
            StatisticKey.WORKS_CARD_LIKE,
            eventType = StatisticKey.EVENT_TYPE_LIKE,
            contentType = StatisticKey.CONTENT_TYPE_WORK,
            contentID = workId,
        )
    }

    // works_card_unlike
    fun onWorkCardUnlike(
        workId: String
    ) {
        StatisticManager.onEvent(
            StatisticKey.WORKS_CARD_UNLIKE,
            eventType = StatisticKey.EVENT_TYPE_UNLIKE,
            contentType = StatisticKey.CONTENT_TYPE_WORK,
            contentID = workId,
        )
    }

    /**
     * Logs a Click with element text 消息 and no content fields; every other field keeps onEvent's
     * defaults.
     */
    fun onNoticeClick() {
        StatisticManager.onEvent(
            StatisticKey.NOTICE_CLICK,
            eventType = StatisticKey.EVENT_TYPE_CLICK,
            elementText = "消息"
        )
    }
}
