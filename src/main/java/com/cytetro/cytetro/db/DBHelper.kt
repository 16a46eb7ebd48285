/*
 * Gives one entry point to every DAO of the Room database held in UserListDataBase.dataBase. Each
 * getter reads that field on every access, so after initDataBase rebuilds the database, the next
 * call already returns the new instance's DAO.
 */
package com.cytetro.cytetro.db

import com.cytetro.cytetro.db.dao.ChatListDao
import com.cytetro.cytetro.db.dao.DraftListItemDao
import com.cytetro.cytetro.db.dao.GroupInfoDao
import com.cytetro.cytetro.db.dao.GroupMessageDao
import com.cytetro.cytetro.db.dao.MsgListItemDao
import com.cytetro.cytetro.db.dao.UserListDao
import com.cytetro.cytetro.db.dao.UserMessageDao
import com.cytetro.cytetro.db.database.UserListDataBase

object DBHelper {

    /**
     * The getter's JVM name is changed because getUserListDao() below would otherwise compile to
     * the same signature and the two would clash.
     */
    val userListDao:UserListDao
        @JvmName("userListDao") get() = UserListDataBase.dataBase.userDao

    fun getUserListDao() = userListDao

    val msgListDao:MsgListItemDao
        get() = UserListDataBase.dataBase.msgListDao

    val draftListDao:DraftListItemDao
        @JvmName("draftListDao") get() = UserListDataBase.dataBase.draftListDao

    fun getDraftListDao() = draftListDao

    val groupInfoDao: GroupInfoDao
        get() = UserListDataBase.dataBase.groupInfoDao

    val chatListDao: ChatListDao
        @JvmName("chatListDao") get() = UserListDataBase.dataBase.chatListDao

    fun getChatListDao() = chatListDao

    val userMessageDao: UserMessageDao
        get() = UserListDataBase.dataBase.userMessageDao

    val groupMessageDao: GroupMessageDao
        get() = UserListDataBase.dataBase.groupMessageDao

}
