/*
 * Room DAO for message_list. queryMsgList and the List form of insertAll are suspend, and the rest
 * block the calling thread. queryMsgList orders by dialogLastMsgTime, newest first. loadAllByIds
 * binds each id into the IN list, so an empty list matches no rows.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.home.bean.MsgListBean

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface MsgListItemDao {

    //获取所有的msg
    @Query("SELECT * FROM message_list")
    fun getAll(): List<MsgListBean>

    //获取所有的msg的总数
    @Query("SELECT COUNT(id) FROM message_list")
    fun getAllSize(): Int

    //根据条件获取列表
    @Query("SELECT * FROM message_list ORDER BY dialogLastMsgTime DESC limit :limit offset :offset")
    suspend fun queryMsgList(limit:Int,offset:Int): MutableList<MsgListBean>

    //根据id获取列表
    @Query("SELECT * FROM message_list WHERE id IN (:msg_ids)")
    fun loadAllByIds(msg_ids: List<String>): List<MsgListBean>

    //保存所有的msg到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg msgListItem: MsgListBean)

    //保存所有的msg到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(msgListItem:MutableList<MsgListBean>)

    //保存单个msg到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(msgListItem: MsgListBean)

    /**
     * Only the row whose primary key matches is changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(msgListItem: MsgListBean)

    /**
     * The row to remove is matched by primary key.
     */
    @Delete
    fun delete(msgListItem: MsgListBean)
}
