package com.cytetro.cytetro.message.presenter

import com.cytetro.cytetro.message.bean.ChatMsgBean

// Define a comparator function that compares ChatMsgBean objects based on their 'time' property
val ChatTimeComparator: (ChatMsgBean, ChatMsgBean) -> Int = { u1, u2 ->
    u1.time.compareTo(u2.time)
}
