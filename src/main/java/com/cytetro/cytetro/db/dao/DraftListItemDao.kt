/*
 * Room DAO for table_work_draft, the saved drafts of works. No method here is suspend, so each
 * blocks its thread, which allowMainThreadQueries in the database builder permits. queryMsgList
 * orders by time, newest first, so limit 10 with offset 20 returns rows 21 to 30.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface DraftListItemDao {

    //获取所有的draft
    @Query("SELECT * FROM table_work_draft")
    fun getAll(): List<PublishWorksResultEntity>

    //根据条件获取列表
    @Query("SELECT * FROM table_work_draft ORDER BY time DESC limit :limit offset :offset")
    fun queryMsgList(limit:Int, offset:Int): MutableList<PublishWorksResultEntity>

    //保存所有的draft到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg worksResultEntity:PublishWorksResultEntity?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(worksResultEntity:PublishWorksResultEntity?)


    /**
     * The same REPLACE insert as the vararg form, taking a List instead of an array.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(worksResultEntity:List<PublishWorksResultEntity>)

    /**
     * The row to change is found by primary key alone.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(worksResultEntity:PublishWorksResultEntity?)

    /**
     * The row to remove is found by primary key alone, and the other fields are not compared.
     */
    @Delete
    fun delete(worksResultEntity:PublishWorksResultEntity?)

}
