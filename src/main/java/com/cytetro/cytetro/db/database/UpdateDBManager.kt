/*
 * Holds the Room migrations that upgrade an existing database file to version 3. UserListDataBase
 * registers both, and Room chains them, so a version-1 file runs 1→2 and then 2→3. The SQL must
 * produce exactly the tables, columns and indexes that Room derives from the entity classes, or
 * Room fails schema validation when it opens the database.
 */
package com.cytetro.cytetro.db.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object UpdateDBManager {
    val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Adds a nullable mediaList column to drafts, and existing draft rows get NULL in it.
            database.execSQL("ALTER TABLE table_work_draft  ADD COLUMN mediaList TEXT")
        }
    }

    val MIGRATION_2_3: Migration = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {

            // conversation_list is keyed by conversationId. unreadCount defaults to 0, which
            // ChatListDao.clearUnread also writes back.
            database.execSQL("CREATE TABLE IF NOT EXISTS `conversation_list` (conversationId TEXT PRIMARY KEY NOT NULL," +
                    "lastId TEXT NOT NULL," +
                    "msgState INTEGER NOT NULL DEFAULT 0," +
                    "content TEXT NOT NULL," +
                    "time INTEGER NOT NULL DEFAULT 0," +
                    "chatType INTEGER NOT NULL DEFAULT 0," +
                    "unreadCount INTEGER NOT NULL DEFAULT 0," +
                    "extendData TEXT DEFAULT ''," +
                    "chatPhoto TEXT DEFAULT ''," +
                    "chatName TEXT DEFAULT '')")

            // AUTOINCREMENT keeps msgId increasing and never reuses one, which the msgId-based
            // paging in UserMessageDao relies on.
            database.execSQL("CREATE TABLE IF NOT EXISTS `single_chat` (msgId INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "lastId TEXT NOT NULL, " +
                    "type TEXT NOT NULL," +
                    "content TEXT NOT NULL," +
                    "time INTEGER NOT NULL DEFAULT 0," +
                    "fromId TEXT NOT NULL," +
                    "toId TEXT NOT NULL," +
                    "isRead INTEGER NOT NULL DEFAULT 0," +
                    "sendState INTEGER NOT NULL DEFAULT 0," +
                    "extendData TEXT DEFAULT '')")
            // Makes lastId unique, so a REPLACE insert of a message with a lastId that is already
            // stored removes the older row.
            database.execSQL("CREATE UNIQUE INDEX index_single_lastId on `single_chat` (lastId) ")

            // Same layout as single_chat plus groupId, which GroupMessageDao filters on.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_chat` (msgId INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "lastId TEXT NOT NULL, " +
                    "type TEXT NOT NULL," +
                    "content TEXT NOT NULL," +
                    "groupId TEXT NOT NULL," +
                    "time INTEGER NOT NULL DEFAULT 0," +
                    "fromId TEXT NOT NULL," +
                    "toId TEXT NOT NULL," +
                    "isRead INTEGER NOT NULL DEFAULT 0," +
                    "sendState INTEGER NOT NULL DEFAULT 0," +
                    "extendData TEXT DEFAULT '')")
            // Same uniqueness rule on lastId for group messages.
            database.execSQL("CREATE UNIQUE INDEX index_group_lastId on `group_chat` (lastId) ")

            // group_info is keyed by groupId. A new row's state defaults to 1, and its userCount
            // defaults to 0.
            database.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (groupId TEXT PRIMARY KEY NOT NULL,"+
                    "groupType INTEGER NOT NULL DEFAULT 0," +
                    "nickname TEXT NOT NULL," +
                    "head_photo TEXT NOT NULL," +
                    "businessId TEXT NOT NULL," +
                    "masterId TEXT NOT NULL," +
                    "updateTime INTEGER NOT NULL DEFAULT 0," +
                    "state INTEGER NOT NULL DEFAULT 1," +
                    "userCount INTEGER NOT NULL DEFAULT 0," +
                    "extendData TEXT DEFAULT '')")

            // SQLite only accepts ADD COLUMN ... NOT NULL with a default, and existing users get
            // updateTime 0.
            database.execSQL("ALTER TABLE `User_table`  ADD COLUMN updateTime INTEGER NOT NULL DEFAULT 0")
        }
    }

}
