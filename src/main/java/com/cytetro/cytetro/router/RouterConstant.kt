/*
 * Holds the route strings for the router: two scheme prefixes that RouterUtils.intentToDetail
 * accepts, and path constants grouped by area (home tabs, messages, user, works, posts, IP). After
 * the scheme is stripped, a URL's path is used as the ARouter target, so a link only reaches a
 * screen when its path matches one registered under these values.
 */
package com.cytetro.cytetro.router

object RouterConstant {
    //scheme简称
    const val ROUTE_SCHEME = "cytetro://"
    const val ROUTE_SCHEME_NEW = "galee://"

    //首页Tab
    const val ROUTE_HOME = "/home/index"//首页
    const val ROUTE_HOME_RECOMMEND = "/home/recommend" //作品-推荐
    const val ROUTE_HOME_SALE = "/home/onsale"//作品-在售
    const val ROUTE_HOME_PRE_SALE = "/home/presale"//作品-预售

    //消息Tab
    const val ROUTE_MSG_LIST= "/message/list"//消息列表
    const val ROUTE_SINGLE_CHAT= "/message/single_chat"//单聊
    const val ROUTE_GROUP_CHAT= "/message/group_chat"//群聊
    const val ROUTE_STATION_NOTICE= "/message/depotnotice"//站内通知


    //用户user
    const val ROUTE_USER_INFO = "/user/info"//用户个人主页
    const val ROUTE_EARN_MANAGE= "/user/earningmanagement"//收益管理
    const val ROUTE_DEAL_DETAIL_LIST= "/user/deal_detail/list"//交易记录列表
    const val ROUTE_TRANSACTION_DETAIL= "/user/transa/detail"//交易记录详情

    const val ROUTE_USER_ORDER_DETAIL= "/user/order/detail"//订单详情


    const val ROUTE_DRAW_MONEY_MANAGE= "/user/draw_money/channel"//提现管理
    const val ROUTE_AUTH_NAME = "/user/realname/registry" //认证

    //作品work
    const val ROUTE_WORK_DETAIL= "/work/detail"//作品详情
    const val ROUTE_COMIC_DETAIL= "/work/comic/detail"//漫画详情
    const val ROUTE_GROUP_BUY_DETAIL= "/work/groupBuy/detail"//开团详情
    const val ROUTE_MODIFY_WORK_INFO= "/work/change"//修改作品
    //帖子post
    const val ROUTE_POST_DETAIL= "/post/detail"//话题帖子详情
    const val ROUTE_MODIFY_POST_INFO= "/post/change"

    //创作IP
    const val ROUTE_IP_DETAIL= "/ip/detail"//IP详情
}
