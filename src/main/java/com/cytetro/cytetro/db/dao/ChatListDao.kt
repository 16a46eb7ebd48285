/*
 * Room DAO for conversation_list, one row per conversation keyed by conversationId, with an unread
 * counter and a time used for ordering. All methods are suspend, so callers run them from a
 * coroutine. getChatList pages newest first, and its count argument is the SQL offset: limit 20
 * with count 40 returns rows 41 to 60.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.message.bean.TableConversation

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface ChatListDao {


    //get one chat info
    @Query("SELECT * FROM conversation_list where conversationId=:id")
    suspend fun getChat(id:String):TableConversation?

    //get chat list
    @Query("SELECT * FROM conversation_list ORDER BY time desc limit :limit offset :count")
    suspend fun getChatList(limit:Int,count:Int):MutableList<TableConversation>

    //保存所有的chat到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(msg:MutableList<TableConversation>)

    /**
     * REPLACE means an existing row with the same conversationId is deleted and this whole object
     * is written in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(msg:TableConversation)

    @Delete
    suspend fun deleteMessage(msg:TableConversation)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateMessage(msg:TableConversation)


    /**
     * Counts every conversation row.
     */
    @Query("SELECT COUNT(conversationId) FROM conversation_list")
    suspend fun getChatCount():Int

    //get the unread count of friend
    @Query("SELECT unreadCount FROM conversation_list WHERE conversationId=:chatId")
    suspend fun getUnreadCount(chatId:String):Int?

    //clear the unread count
    @Query("UPDATE conversation_list SET unreadCount=0 WHERE conversationId=:chatId ")
    suspend fun clearUnread(chatId:String)

    /**
     * SUM over an empty table gives SQL NULL, hence the nullable result.
     */
    @Query("SELECT SUM(unreadCount) FROM conversation_list")
    suspend fun getAllUnreadCount():Int?

}
