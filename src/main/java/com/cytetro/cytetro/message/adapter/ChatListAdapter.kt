/*
 * Binds each TableConversation to one item_chat_list row, loading the avatar and formatting the
 * time with TimeStampUtil.transToUserShow.
 */
package com.cytetro.cytetro.message.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.adapter.base.BaseLoadMoreListAdapter
import com.cytetro.cytetro.message.bean.TableConversation
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Conversation list: avatar, name, last message preview, its time and the unread count.
 */
class ChatListAdapter : BaseLoadMoreListAdapter<TableConversation>(R.layout.item_chat_list) {

    override fun convert(holder: BaseViewHolder, item: TableConversation) {
        // A null chatPhoto is passed as an empty string.
        ImageLoadUtils.loadHeadImage(context, item.chatPhoto ?: "", holder.getView<ImageView>(R.id.iv_chat_list_avatar))
        holder.setText(R.id.tv_chat_list_name, item.chatName)
        holder.setText(R.id.tv_chat_list_content, item.content)
        holder.setText(R.id.tv_chat_list_time, TimeStampUtil.transToUserShow(item.time))
        holder.setText(R.id.tv_chat_list_unread, item.unreadCount.toString())
        // A zero or negative count hides the badge, though its text is still set to the number.
        holder.setGone(R.id.tv_chat_list_unread, item.unreadCount <= 0)
    }
}
