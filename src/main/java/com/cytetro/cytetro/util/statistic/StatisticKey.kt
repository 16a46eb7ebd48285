package com.cytetro.cytetro.util.statistic

/**
 * Event names and field values passed to StatisticManager.onEvent. The backends receive the string
 * values, not the constant names, so changing a value splits that event's history.
 */
object StatisticKey {

    // 关键的event_type
    const val EVENT_TYPE_CLICK = "Click"
    /**
     * Like and Unlike are separate event_type values. Works-card likes and unlikes are therefore
     * logged as two distinct events rather than one event with a status.
     */
    const val EVENT_TYPE_LIKE = "Like"
    const val EVENT_TYPE_UNLIKE = "Unlike"
    const val EVENT_TYPE_REPOST = "Repost"
    const val EVENT_TYPE_SHARE = "Share"
    const val EVENT_TYPE_SUBMIT = "Submit"

    // 关键的content_type (文案 | 内容)
    const val CONTENT_TYPE_WORK = "Works"
    /**
     * Sent as content_type. Works events in StatisticUtil pass CONTENT_TYPE_WORK, whose value is
     * plural.
     */
    const val CONTENT_TYPE_POST = "Post"
    const val CONTENT_TYPE_IP = "IP"

    // 关键的log_type
    const val LOG_TYPE_CARD_SHOW = "CardShow"
    /**
     * LOG_TYPE_EVENT is the default log_type in onEvent. Card exposure calls pass
     * LOG_TYPE_CARD_SHOW instead.
     */
    const val LOG_TYPE_EVENT = "Event"
    const val LOG_TYPE_PAGE_SHOW = "PageShow"

    // 来源标识
    /**
     * | "Post Detail Page" | 贴文详情页|
     * |"Discover"| 发现页 ( 首页-Timeline )|
     * |"Onsale"| 在售页 ( 首页-Onsale ) |
     * |"Popular"| 流行页 ( 首页-Popular )|
     * |"Profile Page"| 个人资料页|
     * |"Shop Page"| 商店页|
     * |"IP Page"| IP详情页|
     * |"PostListPage"| 贴文列表页|
     */

    // home_topnav_click
    // element_text ( 贴文 | 商店 | 在售 | 流行 | timeline | 个人资料页 | 盲盒入口 | 寻图入口 )
    const val HOME_TOP_NAV_CLICK = "home_topnav_click"
    // home_bottomnav_click
    // element_text  ( home | 图集 | 创作 | 通知 | 个人资料页 )
    const val HOME_BOTTOM_NAV_CLICK = "home_bottomnav_click"
    // 商店页
    // 商店页点击
    const val IP_INFO_CLICK = "ip_info_click"
    // 个人资料页
    const val COLLECT_CLICK = "collect_click"
    const val CREATE_CLICK = "create_click"
    const val VIEW_WORKS = "view_works"
    const val COLLECT_LIST_CLICK = "collect_list_click"
    // IP 详情页
    const val POST_SUBMIT_CLICK = "post_submit_click"
    const val WORKS_CARD_CLICK = "works_card_click"
    // home 页点击 创建 -> 创建贴文
    const val CREATE_POST = "create_post"
    // 贴文详情页
    // 贴文卡片曝光
    const val POST_CARDSHOW = "post_cardshow"
    /**
     * The value has no underscore before "show", like POST_CARDSHOW, and is sent exactly as
     * written.
     */
    const val WORKS_CARD_SHOW = "works_cardshow"
    // 点击贴文卡片
    const val POST_CLICK = "post_click"
    // 点击图片
    const val PIC_PRESERVE = "pic_preserve"
    /** 点赞或取消点赞 { element_text: 感兴趣 | 不感兴趣 } */
    const val POST_LIKE = "post_like"
    const val WORKS_LIKE = "works_like"
    const val WORKS_CARD_LIKE = "works_card_like"
    const val WORKS_CARD_UNLIKE = "works_card_unlike"
    const val POST_REPOST = "post_repost"
    const val WORKS_REPOST = "works_repost"
    /**
     * This key has no works or post prefix, so the key alone does not say what was shared.
     */
    const val SHARE = "share"
    // 点击评论列表
    const val POST_COMMENT_LIST = "post_comment_list"
    // 点击评论详情
    const val POST_COMMENT_DETAIL = "post_comment_detail"

    /**
     * 创作页
     */
    // 发帖
    const val CREATE_WORKS = "create_works"
    // 点击作品
    const val WORKS_PIC_CLICK = "works_pic_click"
     // 点击“提交作品”
    const val WORKS_SUBMIT_CLICK = "works_submit_click"
     //收到“提交作品”的状态
    const val WORKS_SUBMIT_STATUS = "works_submit_status"
    //成功状态：点击“继续创作”
    const val WORKS_SUCCEED_CONTINUE = "works_succeed_continue"
     // 参考情况下：修改一个参考作品后，再点击其他作品，弹出提示
    const val WORKS_REVISE_CLICK = "works_revise_click"
     // 点击盈利分成 -> 授权与版权免费化
    const val RIGHTS_CLICK = "rights_click"
     // 点击ip展开
    const val FINISH_CLICK = "finish_click"

    // 点击作品购买
    const val WORKS_PURCHASE = "works_purchase"

    /**
     * 通知页
     */
    const val NOTICE_CLICK = "notice_click"

    //成功状态：点击“关闭窗口”
    const val WORKS_SUCCEED_CLOSE = "works_succeed_close"

    // 展开抽屉
    const val DRAWER_SHOW = "drawer_show"
    // 点击展开后跳转的个人作品页面的贴文
    const val ORIGINAL_POST_CLICK = "original_post_click"
    // 曝光“+”号
    const val ADD_SIGN_SHOW = "add_sign_show"
    // 贴文提交方页点击“提交”
    const val TRANSPOST_SUBMIT_CLICK = "transpost_submit_click"
    // 点击图集顶部Tab页中的“在售
    const val ONSALE_RANK = "onsale_rank"
    // 在图集页面选择在售<日期>
    const val ONSALE_DATE_SELECT = "onsale_date_select"
    // 关联post
    const val RELATE_POSTS_CLICK = "relate_posts_click"
    // 收到在售购买到时通知
    const val PURCHASE_REMIND = "purchase_remind"
    // 点击时间轴概览
    const val TIMELINE_TOPNAV_CLICK = "timeline_topnav_click"
    // 查看在售排行更多作品
    const val ONSALE_MORE = "onsale_more"

}
