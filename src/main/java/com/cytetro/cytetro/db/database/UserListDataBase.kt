/*
 * Declares the Room database with seven entity tables at schema version 3 and exposes one DAO per
 * table. The companion builds the instance into dataBase when it is first touched. initDataBase
 * can run again to rebuild it, and DBHelper rereads dataBase on each access. The file name ends
 * with the user id from MMKVUtil, so each user id opens its own file.
 */
package com.cytetro.cytetro.db.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.cytetro.cytetro.app.BaseApplication
import com.cytetro.cytetro.db.dao.ChatListDao
import com.cytetro.cytetro.db.dao.DraftListItemDao
import com.cytetro.cytetro.db.dao.GroupInfoDao
import com.cytetro.cytetro.db.dao.GroupMessageDao
import com.cytetro.cytetro.db.dao.MsgListItemDao
import com.cytetro.cytetro.db.dao.UserListDao
import com.cytetro.cytetro.db.dao.UserMessageDao
import com.cytetro.cytetro.home.bean.MsgListBean
import com.cytetro.cytetro.login.bean.UserMsgListBean
import com.cytetro.cytetro.message.bean.TableConversation
import com.cytetro.cytetro.message.bean.TableGroupChat
import com.cytetro.cytetro.message.bean.TableGroupInfo
import com.cytetro.cytetro.message.bean.TableSingleChat
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity
import com.cytetro.cytetro.util.MMKVUtil

/**
 *   单例模式创建database，单实例模式
 */
@Database(
    entities = [UserMsgListBean::class,
        MsgListBean::class,
        PublishWorksResultEntity::class,
        TableConversation::class,
        TableSingleChat::class,
        TableGroupChat::class,
        TableGroupInfo::class],
    exportSchema = false,
    version = 3,
)
/**
 * Room generates the implementation of this class and of each abstract DAO property.
 */
abstract class UserListDataBase : RoomDatabase() {
    abstract val userDao: UserListDao
    abstract val msgListDao: MsgListItemDao
    abstract val draftListDao: DraftListItemDao
    abstract val chatListDao:ChatListDao
    abstract val userMessageDao:UserMessageDao
    abstract val groupMessageDao:GroupMessageDao
    abstract val groupInfoDao:GroupInfoDao
    companion object {
       /**
        * Reading this field through the companion first runs the init block below, so it is
        * assigned before any read.
        */
       lateinit var dataBase: UserListDataBase

        init {
            initDataBase()
        }

        /**
         * 初始化数据库数据
         */
        fun initDataBase() {
            // A user id of 123 gives a file named db_user123. allowMainThreadQueries lets the
            // blocking DAO methods run on the main thread. An older file is upgraded by the
            // registered migrations, and Room throws if no path reaches version 3.
            dataBase = Room.databaseBuilder(
                BaseApplication.context,
                UserListDataBase::class.java, "db_user"+MMKVUtil.getUserId()
            ).allowMainThreadQueries()
                .addCallback(UserListDataBaseCallback())
                .addMigrations(
                    UpdateDBManager.MIGRATION_1_2,
                    UpdateDBManager.MIGRATION_2_3)
                .build()
        }
    }

}
