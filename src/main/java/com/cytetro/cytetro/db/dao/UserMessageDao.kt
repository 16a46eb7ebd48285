/*
 * Room DAO for single_chat, the stored one-to-one messages.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.message.bean.TableSingleChat

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface UserMessageDao {

    /**
     * A row matches when userId is either the sender or the receiver, so both directions come
     * back. Paging works backwards by msgId, with chatTime being the smallest msgId already shown.
     */
    @Query("SELECT * FROM single_chat WHERE ((fromId=:userId OR toId=:userId) AND msgId<:chatTime) ORDER BY msgId DESC limit :limit")
    suspend fun getMessageList(userId:String,limit:Int,chatTime:Long):MutableList<TableSingleChat>

    @Query("SELECT * FROM single_chat WHERE msgId=:msgId")
    suspend fun findMessage(msgId:Long):TableSingleChat?


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserMessage(msg: TableSingleChat):Long

    /**
     * REPLACE also fires on the unique lastId index.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUserMessage(msg:MutableList<TableSingleChat>)


    /**
     * Finds the row by msgId.
     */
    @Update
    suspend fun updateMessage(msg:TableSingleChat)


}
