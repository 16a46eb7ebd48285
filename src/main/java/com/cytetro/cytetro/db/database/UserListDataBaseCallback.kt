/*
 * Room callback that only logs, on creation when the database file is first created and on open
 * each time it is opened.
 */
package com.cytetro.cytetro.db.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.cytetro.cytetro.util.LogUtils

class UserListDataBaseCallback : RoomDatabase.Callback() {

    override fun onCreate(db: SupportSQLiteDatabase) {
        super.onCreate(db)
        LogUtils.d("UserListDataBase", "onCreate: db_user")
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        super.onOpen(db)
        LogUtils.d("UserListDataBase", "onOpen: db_user")
    }
}
