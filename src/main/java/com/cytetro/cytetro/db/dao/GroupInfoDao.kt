/*
 * Room DAO for group_info, one row per group keyed by groupId. updateUserCount changes that single
 * column without rewriting the row. All methods are suspend.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.message.bean.TableGroupInfo

/**
 *   Dao的作用很简单，只是负责数据库的增删改查
 */
@Dao
interface GroupInfoDao {

    //get one group
    @Query("SELECT * FROM group_info WHERE groupId=:groupId")
    suspend fun getGroupInfo(groupId:String): TableGroupInfo?

    //insert group info db
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGroupInfo(users:List<TableGroupInfo>)

    //update group user count
    @Query("UPDATE group_info SET userCount=:userCount WHERE groupId=:groupId")
    suspend fun updateUserCount(groupId:String,userCount:Int)

    //update group
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(group: TableGroupInfo)

    //update group list
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(group:MutableList<TableGroupInfo>)

    /**
     * Gives 0 or 1 because groupId is the primary key of group_info, so this works as a presence
     * check.
     */
    @Query("SELECT COUNT(groupId) FROM group_info WHERE groupId=:groupId")
    suspend fun hasGroup(groupId:String):Int


}
