/*
 * Predicate that accepts only share channels whose platform is the chat-author entry.
 */
package com.cytetro.cytetro.util

import com.cytetro.cytetro.home.bean.ShareChannelBean

object ChatAuthorFilter : (ShareChannelBean) -> Boolean {
    override fun invoke(it: ShareChannelBean) = it.platform == "chat_author"
}
