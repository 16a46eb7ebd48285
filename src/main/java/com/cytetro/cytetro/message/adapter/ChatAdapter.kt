/*
 * Picks one of three layouts per message: the system layout for type "system", the right layout
 * for the user's own messages, else the left. convert fills the content and time for every type,
 * then the avatar and side-specific views. chatType and masterId are read at bind time, so they
 * should be set before rows are bound.
 */
package com.cytetro.cytetro.message.adapter

import android.widget.ImageView
import com.cytetro.cytetro.R
import com.cytetro.cytetro.message.bean.ChatMsgBean
import com.cytetro.cytetro.util.ImageLoadUtils
import com.cytetro.cytetro.util.TimeStampUtil
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.module.UpFetchModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Chat messages: system notices centred, others' messages on the left, own ones on the right with
 * their send state (1 sending, 3 failed and tappable to resend).
 */
class ChatAdapter : BaseDelegateMultiAdapter<ChatMsgBean, BaseViewHolder>(), UpFetchModule {

    companion object {
        /**
         * View types only. They differ from ChatMsgBean.TYPE_SYSTEM, which is the string "system"
         * in the message data.
         */
        const val TYPE_SYSTEM = 0
        const val TYPE_LEFT = 1
        const val TYPE_RIGHT = 2
    }

    // 会话类型 1单聊 2群聊：群聊显示昵称
    private var chatType = 1

    // 群主id
    var masterId: String? = null

    fun setChatType(type: Int) {
        chatType = type
    }

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<ChatMsgBean>() {
            // The system check comes first, so a system message carrying the user's own id still
            // uses the system layout.
            override fun getItemType(data: List<ChatMsgBean>, position: Int): Int {
                val item = data[position]
                return when {
                    item.type == ChatMsgBean.TYPE_SYSTEM -> TYPE_SYSTEM
                    item.isMine -> TYPE_RIGHT
                    else -> TYPE_LEFT
                }
            }
        })
        // getItemType must return only these three registered types.
        getMultiTypeDelegate()?.addItemType(TYPE_SYSTEM, R.layout.item_chat_system)
            ?.addItemType(TYPE_LEFT, R.layout.item_chat_left)
            ?.addItemType(TYPE_RIGHT, R.layout.item_chat_right)
    }

    override fun convert(holder: BaseViewHolder, item: ChatMsgBean) {
        holder.setText(R.id.tv_chat_content, item.content)
        holder.setText(R.id.tv_chat_time, TimeStampUtil.transToUserShow(item.time))
        // showTime is fixed when the bean is built, from the gap to the previous message.
        holder.setGone(R.id.tv_chat_time, !item.showTime)
        when (holder.itemViewType) {
            TYPE_LEFT -> {
                ImageLoadUtils.loadHeadImage(context, item.avatar, holder.getView<ImageView>(R.id.iv_chat_avatar))
                holder.setText(R.id.tv_chat_nickname, item.nickname)
                // The nickname shows only in group chats (chatType 2).
                holder.setGone(R.id.tv_chat_nickname, chatType != 2)
                // The group-owner badge needs a group chat and a sender equal to masterId. A null
                // masterId matches no one, since fromId is non-null.
                holder.setGone(R.id.tv_chat_master, chatType != 2 || item.fromId != masterId)
            }
            TYPE_RIGHT -> {
                ImageLoadUtils.loadHeadImage(context, item.avatar, holder.getView<ImageView>(R.id.iv_chat_avatar))
                // Any sendState other than 1 or 3 hides both the progress and the failure icon.
                holder.setGone(R.id.pb_message_sending, item.sendState != 1)
                holder.setGone(R.id.iv_message_state, item.sendState != 3)
            }
        }
    }
}
