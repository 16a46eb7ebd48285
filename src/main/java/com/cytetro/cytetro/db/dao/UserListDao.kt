/*
 * Room DAO for User_table, the cached user profiles keyed by User_Id. All methods are suspend. The
 * insert methods overwrite a cached user that has the same id.
 */
package com.cytetro.cytetro.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytetro.cytetro.login.bean.UserMsgListBean

/**
 *   Dao的作用很简单，只是负责数据库的增删改查，
 *              ①用户信息获取
 */
@Dao
interface UserListDao {

    //根据id获取用户的信息
    @Query("SELECT * FROM User_table where User_Id=:user_id")
    suspend fun getUser(user_id:String): UserMsgListBean?

    //获取所有用户的信息
    @Query("SELECT * FROM User_table")
    suspend fun getAllUser():List<UserMsgListBean>

    //保存单个用户到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putUser(cacheBean: UserMsgListBean)

    //保存多个用户到数据库中
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun putUsers(users:List<UserMsgListBean>)

    /**
     * The row to delete is matched by primary key.
     */
    @Delete
    suspend fun delete(user: UserMsgListBean)

    /**
     * The row to change is matched by primary key, and a user with no stored row is not inserted.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(user: UserMsgListBean)

    /**
     * Returns 0 or 1, serving as a presence check for one user id.
     */
    @Query("SELECT COUNT(User_Id) FROM User_table WHERE User_Id=:userId")
    suspend fun hasUser(userId:String):Int
}
