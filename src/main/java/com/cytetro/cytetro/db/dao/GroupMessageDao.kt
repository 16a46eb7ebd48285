/*
 * Room DAO for group_chat, the stored messages of group conversations.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.message.bean.TableGroupChat

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface GroupMessageDao {

    /**
     * Pages backwards by msgId, not by time: the chatTime argument is compared with msgId. Passing
     * the smallest msgId already loaded returns the next limit older messages of the group.
     */
    @Query("SELECT * FROM group_chat WHERE groupId=:groupId AND msgId<:chatTime ORDER BY msgId DESC limit :limit")
    suspend fun getMessageList(groupId:String,limit:Int,chatTime:Long):MutableList<TableGroupChat>

    @Query("SELECT * FROM group_chat WHERE msgId=:msgId")
    suspend fun findMessage(msgId:Long):TableGroupChat?



    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMessage(msg: TableGroupChat):Long


    /**
     * REPLACE also fires on the unique lastId index, so an incoming message with a stored lastId
     * takes the older row's place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupMessage(msg:MutableList<TableGroupChat>)


    /**
     * Finds the row by msgId.
     */
    @Update
    suspend fun updateMessage(msg:TableGroupChat)

}
