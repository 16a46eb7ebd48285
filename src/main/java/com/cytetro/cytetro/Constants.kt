/*
 * Shared app-wide constants: page sizes for feeds and comments, share-target keys, relation codes,
 * count limits, minimum image size, dialog corner radii and a token lifetime. The config keys and
 * secrets are plain string constants with no logic around them.
 */
package com.cytetro.cytetro

const val CHANNEL_GETUI = 1//个推通道
const val INDEX_PROTOCOL_COUNT_DOWN = 10//注册页成功后，倒计时
const val PAGE_SIZE = 10 // 信息流每页大小
const val PAGE_SIZE_MSG = 40 // 评论、消息每页大小
const val SHARE_PLATFORM_WECHAT = "wechat"
const val SHARE_PLATFORM_WECHAT_FRIEND = "wechat_friend"
const val SHARE_PLATFORM_QQ = "qq"
const val SHARE_PLATFORM_SINA = "sina"
const val SHARE_PLATFORM_COPY = "copylink"
const val SHARE_PLATFORM_CHAT_AUTHOR = "chat_author"
const val SHARE_PLATFORM_POSTER = "gen_poster"
/**
 * Relation codes run 0 to 3: none, following, followed by, and both directions.
 */
const val RELATION_NO = 0
const val RELATION_FOLLOW = 1
const val RELATION_BE_FOLLOWED = 2
const val RELATION_FOLLOW_EACH_OTHER = 3
const val ALI_LOGIN_AUTH_SECRET = "YOUR_ALI_LOGIN_AUTH_SECRET"
const val MAX_COMMENT_NUM = 500 // 一条作品最多的评论数量
const val MAX_REPLY_NUM = 250  // 一条作品最多的回复数量
const val PUBLISH_MAX_QUOTE_WORKS = 10 // 转发时，最多可携带的引用作品数
const val WORK_SELECT_IMAGE_MIN_WIDTH = 800 // 选择图像或图集小作品的限制宽度
const val WORK_SELECT_IMAGE_MIN_HEIGHT = 800
const val STRING_APPKEY_UMENG = "YOUR_UMENG_APPKEY"
const val RELEASE_SERVER_SECRET = "YOUR_RELEASE_SERVER_SECRET"
const val DEBUG_SERVER_SECRET = "YOUR_DEBUG_SERVER_SECRET"
/**
 * Multiplying by 1f makes the constant a Float, 24.0f, rather than an Int.
 */
const val RADIUS_DIALOG = 24 * 1f
const val RADIUS_ALL = 12 * 1f
const val TOKEN_EXPIRE_TIME = 3600L
