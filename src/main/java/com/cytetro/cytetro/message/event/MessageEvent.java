/*
 * Carries a refresh request whose notifyType is meant to be one of the four constants below, which
 * select all tabs, system messages, personal chats or the chat list. It can optionally carry
 * single-chat and group-chat lists.
 */
package com.cytetro.cytetro.message.event;

import com.cytetro.cytetro.message.bean.TableGroupChat;
import com.cytetro.cytetro.message.bean.TableSingleChat;

import java.util.List;

public class MessageEvent {

    // 刷新全部Tab
    public static final int NOTIFY_TYPE_ALL =1;
    // 刷新系统消息
    public static final int NOTIFY_TYPE_SYSTEM =2;
    // 刷新个人聊天消息
    public static final int NOTIFY_TYPE_USER =3;
    // 刷新聊天列表
    public static final int NOTIFY_TYPE_CHAT_LIST =4;


    /**
     * Both lists stay null when the one-argument constructor is used.
     */
    public List<TableSingleChat> userMessageList;
    public List<TableGroupChat> groupMessageList;

    /**
     * The type is stored unchecked, so values outside 1 to 4 are kept as given.
     */
    public int notifyType;

    public MessageEvent(int notifyType) {
        this.notifyType = notifyType;
    }
    public MessageEvent( int notifyType,   List<TableSingleChat> userMessageList,
                         List<TableGroupChat> groupMessageList) {
        this.notifyType = notifyType;
        this.userMessageList=userMessageList;
        this.groupMessageList=groupMessageList;
    }

}
