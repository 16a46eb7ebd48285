/*
 * String keys for each right: the unauthorized general level plus several extra benefits.
 */
package com.cytetro.cytetro.publish.bean

/**
 * Compile-time constants, so they are inlined at each use and can serve as when branch labels.
 */
object RightEnName{
    //未授权
    const val GENERAL = "general"
    //额外权益
    const val MSG_AUTHOR = "msg_author"                //消息作者
    const val DEPOSIT_DIGITAL_CARD = "deposit_digital_card"   //寄存数字卡
    const val BLOCK_CHAIN = "block_chain"            //上链
    const val ASK_QUESTION = "ask_question"            //问问题
    const val ORIGIN_URL = "origin_url"              //作品溯源
    const val IN_KIND = "in_kind"                    //赠送周边
    const val BOOKFANS_GROUP = "bookfans_group"          //进入书友圈
    const val AI = "ai"                              //AI模型训练
}
