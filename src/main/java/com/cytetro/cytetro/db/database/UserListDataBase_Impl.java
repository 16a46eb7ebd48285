/*
 * Builds and checks the SQLite schema behind one database object of seven tables: users, message
 * list items, work drafts, conversations, single chat messages, group chat messages and group
 * info. createOpenHelper wraps a delegate whose callbacks create, drop, open and validate those
 * tables, and the factory in the supplied configuration opens the file with it.
 * createInvalidationTracker watches the same seven tables, and clearAllTables empties them in one
 * transaction. Each DAO getter builds its implementation on first use from this instance and then
 * returns that same object, so DAOs share this database's open helper and tracker.
 */
package com.cytetro.cytetro.db.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cytetro.cytetro.db.dao.UserListDao;
import com.cytetro.cytetro.db.dao.UserListDao_Impl;
import com.cytetro.cytetro.db.dao.MsgListItemDao;
import com.cytetro.cytetro.db.dao.MsgListItemDao_Impl;
import com.cytetro.cytetro.db.dao.DraftListItemDao;
import com.cytetro.cytetro.db.dao.DraftListItemDao_Impl;
import com.cytetro.cytetro.db.dao.ChatListDao;
import com.cytetro.cytetro.db.dao.ChatListDao_Impl;
import com.cytetro.cytetro.db.dao.UserMessageDao;
import com.cytetro.cytetro.db.dao.UserMessageDao_Impl;
import com.cytetro.cytetro.db.dao.GroupMessageDao;
import com.cytetro.cytetro.db.dao.GroupMessageDao_Impl;
import com.cytetro.cytetro.db.dao.GroupInfoDao;
import com.cytetro.cytetro.db.dao.GroupInfoDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of UserListDataBase at schema version 3: creates the seven tables, checks
 * them after a migration (UpdateDBManager) and hands out one instance of each DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserListDataBase_Impl extends UserListDataBase {
  // Cached DAO; volatile so a thread that skips the lock in the getter still sees a fully built
  // object once another thread has stored it.
  private volatile UserListDao _userListDao;

  // Cached message list DAO, filled lazily by getMsgListDao under the same double-checked lock as
  // the other DAO fields.
  private volatile MsgListItemDao _msgListItemDao;

  // Cached draft DAO, filled lazily by getDraftListDao.
  private volatile DraftListItemDao _draftListItemDao;

  // Cached conversation list DAO, filled lazily by getChatListDao.
  private volatile ChatListDao _chatListDao;

  // Cached single chat DAO, filled lazily by getUserMessageDao.
  private volatile UserMessageDao _userMessageDao;

  // Cached group chat DAO, filled lazily by getGroupMessageDao.
  private volatile GroupMessageDao _groupMessageDao;

  // Cached group info DAO, filled lazily by getGroupInfoDao.
  private volatile GroupInfoDao _groupInfoDao;

  // Returns the open helper that Room uses for every read and write; the callback built here
  // decides whether the file is created fresh, migrated, or rejected because its tables differ
  // from what the DAOs expect.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 3 and the hash string passed after it; on open, Room
    // compares that hash with the one stored in room_master_table, so the string written by
    // createAllTables and the one passed here must stay identical.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      // Runs only when the database file has no schema yet, or after dropAllTables during a
      // destructive migration; IF NOT EXISTS keeps each statement harmless if a table is already
      // there.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Primary key is user_id, so inserting a second row with the same user_id conflicts rather
        // than adding a duplicate; every column here is NOT NULL, which the validation map below
        // mirrors with notNull true.
        db.execSQL("CREATE TABLE IF NOT EXISTS `User_table` (`age` INTEGER NOT NULL, `channel_src` TEXT NOT NULL, `city` TEXT NOT NULL, `create_time` INTEGER NOT NULL, `email` TEXT NOT NULL, `gender` INTEGER NOT NULL, `head_photo` TEXT NOT NULL, `id` INTEGER NOT NULL, `intro` TEXT NOT NULL, `nickname` TEXT NOT NULL, `phone` TEXT NOT NULL, `plattype` TEXT NOT NULL, `status` INTEGER NOT NULL, `user_id` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
        // Only last_id is NOT NULL (as the primary key); the other columns accept null, matching
        // the false notNull flags checked for this table in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_msgList` (`content` TEXT, `image` TEXT, `jump_url` TEXT, `last_id` TEXT NOT NULL, `msg_id` TEXT, `msg_type` TEXT, `sender_id` TEXT, `target_id` TEXT, `timestamp` INTEGER, `type` INTEGER, PRIMARY KEY(`last_id`))");
        // Drafts are keyed by finger_print; the nullable and NOT NULL columns here must line up
        // one for one with the 28 entries validated for this table, or an existing file fails
        // validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `table_work_draft` (`user_id` TEXT, `org_url` TEXT, `finger_print` TEXT NOT NULL, `work_title` TEXT, `intro` TEXT, `create_type` INTEGER, `ai_type` INTEGER, `label_ids` TEXT NOT NULL, `ip_ids` TEXT NOT NULL, `pics` TEXT NOT NULL, `is_sale` INTEGER NOT NULL, `goods_id` TEXT NOT NULL, `price` INTEGER NOT NULL, `sale_num` INTEGER NOT NULL, `sale_time` INTEGER NOT NULL, `rights_ids` TEXT NOT NULL, `text` TEXT NOT NULL, `video` TEXT NOT NULL, `labels_post` TEXT NOT NULL, `publish_time` INTEGER NOT NULL, `realPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `ai_content` TEXT, `localMediaPost` TEXT NOT NULL, `tagSelectedResult` TEXT NOT NULL, `tagLabelSelectedResult` TEXT NOT NULL, `tagLabelSelectedResultPost` TEXT NOT NULL, `mediaList` TEXT, PRIMARY KEY(`finger_print`))");
        // DEFAULT clauses here are compared as text during validation, so DEFAULT 0 must stay
        // matched with the "0" and DEFAULT '' with the "''" given in the column map for
        // conversation_list.
        db.execSQL("CREATE TABLE IF NOT EXISTS `conversation_list` (`conversationId` TEXT NOT NULL, `lastId` TEXT NOT NULL, `msgState` INTEGER NOT NULL DEFAULT 0, `content` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `chatType` INTEGER NOT NULL DEFAULT 0, `unreadCount` INTEGER NOT NULL DEFAULT 0, `extendData` TEXT DEFAULT '', `chatPhoto` TEXT DEFAULT '', `chatName` TEXT DEFAULT '', PRIMARY KEY(`conversationId`))");
        // msgId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, which is why validation
        // expects notNull false for it; SQLite assigns it when an insert leaves it null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `single_chat` (`msgId` INTEGER PRIMARY KEY AUTOINCREMENT, `lastId` TEXT NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `fromId` TEXT NOT NULL, `toId` TEXT NOT NULL, `isRead` INTEGER NOT NULL DEFAULT 0, `sendState` INTEGER NOT NULL DEFAULT 0, `extendData` TEXT DEFAULT '')");
        // Makes lastId unique within single_chat, so a second message with the same lastId
        // conflicts; the index name, uniqueness and column are all checked in onValidateSchema.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_single_lastId` ON `single_chat` (`lastId`)");
        // Same layout as single_chat plus a NOT NULL groupId column; msgId is again assigned by
        // SQLite when left null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_chat` (`msgId` INTEGER PRIMARY KEY AUTOINCREMENT, `lastId` TEXT NOT NULL, `type` TEXT NOT NULL, `content` TEXT NOT NULL, `time` INTEGER NOT NULL DEFAULT 0, `fromId` TEXT NOT NULL, `toId` TEXT NOT NULL, `isRead` INTEGER NOT NULL DEFAULT 0, `groupId` TEXT NOT NULL, `sendState` INTEGER NOT NULL DEFAULT 0, `extendData` TEXT DEFAULT '')");
        // Unique lastId within group_chat only; the same lastId may still appear in single_chat
        // because the two indexes are separate.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_lastId` ON `group_chat` (`lastId`)");
        // Keyed by groupId; state defaults to 1 while the other integer columns default to 0, and
        // validation compares those defaults as the strings "1" and "0".
        db.execSQL("CREATE TABLE IF NOT EXISTS `group_info` (`groupId` TEXT NOT NULL, `groupType` INTEGER NOT NULL DEFAULT 0, `nickname` TEXT NOT NULL, `head_photo` TEXT NOT NULL, `businessId` TEXT NOT NULL, `masterId` TEXT NOT NULL, `updateTime` INTEGER NOT NULL DEFAULT 0, `state` INTEGER NOT NULL DEFAULT 1, `userCount` INTEGER NOT NULL DEFAULT 0, `extendData` TEXT DEFAULT '', PRIMARY KEY(`groupId`))");
        // Table in which Room keeps the schema identity hash it reads back on every open.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps exactly one row, so re-running creation
        // overwrites the stored hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f721dea0f50e1b723cef44da8ab7e04b')");
      }

      // Called when Room falls back to a destructive migration; it drops all seven tables, and
      // Room then recreates them through createAllTables, losing every stored row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `User_table`");
        db.execSQL("DROP TABLE IF EXISTS `table_msgList`");
        db.execSQL("DROP TABLE IF EXISTS `table_work_draft`");
        db.execSQL("DROP TABLE IF EXISTS `conversation_list`");
        db.execSQL("DROP TABLE IF EXISTS `single_chat`");
        db.execSQL("DROP TABLE IF EXISTS `group_chat`");
        db.execSQL("DROP TABLE IF EXISTS `group_info`");
        // Copied to a local first so the null check and the loop both use the same list reference.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file and only forwards the event to any
      // callbacks registered on this database.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every successful open, after any creation or migration and validation have
      // finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stored before the tracker is set up, because the tracker and later DAO calls go through
        // this database reference.
        mDatabase = db;
        // Installs the invalidation tracker's bookkeeping on this connection so later writes to
        // the seven tables can notify observers; it must come before user callbacks, which may
        // already query.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Clears full-text-search sync triggers before migrations run; with no FTS tables declared
      // in this schema it has no tables of its own to act on.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Runs after a migration and compares each table read from the file against the expected
      // layout; the first mismatch stops the check and returns false with an Expected/Found
      // description, which Room turns into an error instead of opening the file.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 15 equals the number of User_table columns. Each Column takes name, type
        // affinity, notNull, primary key position (0 for none, 1 for the first key column) and
        // default value text.
        final HashMap<String, TableInfo.Column> _columnsUSerTable = new HashMap<String, TableInfo.Column>(15);
        _columnsUSerTable.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("channel_src", new TableInfo.Column("channel_src", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("head_photo", new TableInfo.Column("head_photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("intro", new TableInfo.Column("intro", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("plattype", new TableInfo.Column("plattype", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks user_id as the sole primary key column, matching PRIMARY KEY(user_id)
        // in the CREATE statement.
        _columnsUSerTable.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSerTable.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets because User_table declares no foreign keys and no indexes; an index added to
        // the file by other means would make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUSerTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUSerTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUSerTable = new TableInfo("User_table", _columnsUSerTable, _foreignKeysUSerTable, _indicesUSerTable);
        // Reads the live column, key and index layout of User_table from the open database.
        final TableInfo _existingUSerTable = TableInfo.read(db, "User_table");
        // For example, if an older file lacks the updateTime column, the read layout has 14
        // columns instead of 15, equals fails and the method returns here without checking the
        // remaining tables.
        if (!_infoUSerTable.equals(_existingUSerTable)) {
          // The message names the table and its bean class and prints both layouts, so the
          // mismatched column can be found by comparing the Expected and Found blocks.
          return new RoomOpenHelper.ValidationResult(false, "User_table(com.cytetro.cytetro.login.bean.UserMsgListBean).\n"
                  + " Expected:\n" + _infoUSerTable + "\n"
                  + " Found:\n" + _existingUSerTable);
        }
        // Ten columns, all nullable except the primary key last_id.
        final HashMap<String, TableInfo.Column> _columnsTAbleMsgList = new HashMap<String, TableInfo.Column>(10);
        _columnsTAbleMsgList.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("jump_url", new TableInfo.Column("jump_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Only column here with notNull true and primary key position 1.
        _columnsTAbleMsgList.put("last_id", new TableInfo.Column("last_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("msg_id", new TableInfo.Column("msg_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("msg_type", new TableInfo.Column("msg_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleMsgList.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAbleMsgList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAbleMsgList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAbleMsgList = new TableInfo("table_msgList", _columnsTAbleMsgList, _foreignKeysTAbleMsgList, _indicesTAbleMsgList);
        final TableInfo _existingTAbleMsgList = TableInfo.read(db, "table_msgList");
        if (!_infoTAbleMsgList.equals(_existingTAbleMsgList)) {
          return new RoomOpenHelper.ValidationResult(false, "table_msgList(com.cytetro.cytetro.home.bean.MsgListBean).\n"
                  + " Expected:\n" + _infoTAbleMsgList + "\n"
                  + " Found:\n" + _existingTAbleMsgList);
        }
        // Capacity 28 equals the column count of table_work_draft; a column added to the CREATE
        // statement must also be added here or every migrated file fails validation.
        final HashMap<String, TableInfo.Column> _columnsTAbleWorkDraft = new HashMap<String, TableInfo.Column>(28);
        _columnsTAbleWorkDraft.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("org_url", new TableInfo.Column("org_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // finger_print is the primary key and the only NOT NULL column among the first few, which
        // are nullable text or integer.
        _columnsTAbleWorkDraft.put("finger_print", new TableInfo.Column("finger_print", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("work_title", new TableInfo.Column("work_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("intro", new TableInfo.Column("intro", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("create_type", new TableInfo.Column("create_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("ai_type", new TableInfo.Column("ai_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // From label_ids onward most columns are NOT NULL; ai_content and mediaList are the
        // exceptions that accept null.
        _columnsTAbleWorkDraft.put("label_ids", new TableInfo.Column("label_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("ip_ids", new TableInfo.Column("ip_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("pics", new TableInfo.Column("pics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("is_sale", new TableInfo.Column("is_sale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("goods_id", new TableInfo.Column("goods_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("price", new TableInfo.Column("price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("sale_num", new TableInfo.Column("sale_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("sale_time", new TableInfo.Column("sale_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("rights_ids", new TableInfo.Column("rights_ids", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("video", new TableInfo.Column("video", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("labels_post", new TableInfo.Column("labels_post", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("publish_time", new TableInfo.Column("publish_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("realPath", new TableInfo.Column("realPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("ai_content", new TableInfo.Column("ai_content", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("localMediaPost", new TableInfo.Column("localMediaPost", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("tagSelectedResult", new TableInfo.Column("tagSelectedResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("tagLabelSelectedResult", new TableInfo.Column("tagLabelSelectedResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("tagLabelSelectedResultPost", new TableInfo.Column("tagLabelSelectedResultPost", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTAbleWorkDraft.put("mediaList", new TableInfo.Column("mediaList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTAbleWorkDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTAbleWorkDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTAbleWorkDraft = new TableInfo("table_work_draft", _columnsTAbleWorkDraft, _foreignKeysTAbleWorkDraft, _indicesTAbleWorkDraft);
        final TableInfo _existingTAbleWorkDraft = TableInfo.read(db, "table_work_draft");
        if (!_infoTAbleWorkDraft.equals(_existingTAbleWorkDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "table_work_draft(com.cytetro.cytetro.publish.bean.PublishWorksResultEntity).\n"
                  + " Expected:\n" + _infoTAbleWorkDraft + "\n"
                  + " Found:\n" + _existingTAbleWorkDraft);
        }
        // conversation_list is the first table validated with default values, given as the exact
        // text of each DEFAULT clause.
        final HashMap<String, TableInfo.Column> _columnsCOnversationList = new HashMap<String, TableInfo.Column>(10);
        _columnsCOnversationList.put("conversationId", new TableInfo.Column("conversationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("lastId", new TableInfo.Column("lastId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Default "0" corresponds to DEFAULT 0 in the CREATE statement; a file created with a
        // different default would fail validation even if the column type matches.
        _columnsCOnversationList.put("msgState", new TableInfo.Column("msgState", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("chatType", new TableInfo.Column("chatType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The three trailing text columns are nullable with an empty-string default written as
        // "''", matching DEFAULT '' in the CREATE statement.
        _columnsCOnversationList.put("extendData", new TableInfo.Column("extendData", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("chatPhoto", new TableInfo.Column("chatPhoto", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCOnversationList.put("chatName", new TableInfo.Column("chatName", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCOnversationList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCOnversationList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCOnversationList = new TableInfo("conversation_list", _columnsCOnversationList, _foreignKeysCOnversationList, _indicesCOnversationList);
        final TableInfo _existingCOnversationList = TableInfo.read(db, "conversation_list");
        if (!_infoCOnversationList.equals(_existingCOnversationList)) {
          return new RoomOpenHelper.ValidationResult(false, "conversation_list(com.cytetro.cytetro.message.bean.TableConversation).\n"
                  + " Expected:\n" + _infoCOnversationList + "\n"
                  + " Found:\n" + _existingCOnversationList);
        }
        // Ten columns for single chat messages; unlike the earlier tables this one also expects
        // one index.
        final HashMap<String, TableInfo.Column> _columnsSIngleChat = new HashMap<String, TableInfo.Column>(10);
        // notNull false with primary key position 1 reflects INTEGER PRIMARY KEY AUTOINCREMENT
        // declared without NOT NULL.
        _columnsSIngleChat.put("msgId", new TableInfo.Column("msgId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("lastId", new TableInfo.Column("lastId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("fromId", new TableInfo.Column("fromId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("toId", new TableInfo.Column("toId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsSIngleChat.put("extendData", new TableInfo.Column("extendData", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSIngleChat = new HashSet<TableInfo.ForeignKey>(0);
        // Holds the one expected index, so the live table must carry index_single_lastId and no
        // other declared index.
        final HashSet<TableInfo.Index> _indicesSIngleChat = new HashSet<TableInfo.Index>(1);
        // Expected index: name index_single_lastId, unique, on the single column lastId in
        // ascending order.
        _indicesSIngleChat.add(new TableInfo.Index("index_single_lastId", true, Arrays.asList("lastId"), Arrays.asList("ASC")));
        final TableInfo _infoSIngleChat = new TableInfo("single_chat", _columnsSIngleChat, _foreignKeysSIngleChat, _indicesSIngleChat);
        final TableInfo _existingSIngleChat = TableInfo.read(db, "single_chat");
        if (!_infoSIngleChat.equals(_existingSIngleChat)) {
          return new RoomOpenHelper.ValidationResult(false, "single_chat(com.cytetro.cytetro.message.bean.TableSingleChat).\n"
                  + " Expected:\n" + _infoSIngleChat + "\n"
                  + " Found:\n" + _existingSIngleChat);
        }
        // Eleven columns: the single chat layout plus groupId.
        final HashMap<String, TableInfo.Column> _columnsGRoupChat = new HashMap<String, TableInfo.Column>(11);
        _columnsGRoupChat.put("msgId", new TableInfo.Column("msgId", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("lastId", new TableInfo.Column("lastId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("time", new TableInfo.Column("time", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("fromId", new TableInfo.Column("fromId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("toId", new TableInfo.Column("toId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("isRead", new TableInfo.Column("isRead", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // groupId is NOT NULL with no default, so every inserted group message must supply it.
        _columnsGRoupChat.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("sendState", new TableInfo.Column("sendState", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupChat.put("extendData", new TableInfo.Column("extendData", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGRoupChat = new HashSet<TableInfo.ForeignKey>(0);
        // One expected index; its name must be index_group_lastId as created in createAllTables.
        final HashSet<TableInfo.Index> _indicesGRoupChat = new HashSet<TableInfo.Index>(1);
        _indicesGRoupChat.add(new TableInfo.Index("index_group_lastId", true, Arrays.asList("lastId"), Arrays.asList("ASC")));
        final TableInfo _infoGRoupChat = new TableInfo("group_chat", _columnsGRoupChat, _foreignKeysGRoupChat, _indicesGRoupChat);
        final TableInfo _existingGRoupChat = TableInfo.read(db, "group_chat");
        if (!_infoGRoupChat.equals(_existingGRoupChat)) {
          return new RoomOpenHelper.ValidationResult(false, "group_chat(com.cytetro.cytetro.message.bean.TableGroupChat).\n"
                  + " Expected:\n" + _infoGRoupChat + "\n"
                  + " Found:\n" + _existingGRoupChat);
        }
        // Ten columns for group info, keyed by groupId.
        final HashMap<String, TableInfo.Column> _columnsGRoupInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsGRoupInfo.put("groupId", new TableInfo.Column("groupId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("groupType", new TableInfo.Column("groupType", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("head_photo", new TableInfo.Column("head_photo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("businessId", new TableInfo.Column("businessId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("masterId", new TableInfo.Column("masterId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // The only column with default "1"; all other integer defaults in this table are "0".
        _columnsGRoupInfo.put("state", new TableInfo.Column("state", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("userCount", new TableInfo.Column("userCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGRoupInfo.put("extendData", new TableInfo.Column("extendData", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGRoupInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGRoupInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGRoupInfo = new TableInfo("group_info", _columnsGRoupInfo, _foreignKeysGRoupInfo, _indicesGRoupInfo);
        final TableInfo _existingGRoupInfo = TableInfo.read(db, "group_info");
        if (!_infoGRoupInfo.equals(_existingGRoupInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "group_info(com.cytetro.cytetro.message.bean.TableGroupInfo).\n"
                  + " Expected:\n" + _infoGRoupInfo + "\n"
                  + " Found:\n" + _existingGRoupInfo);
        }
        // Reached only when all seven tables match; the null message is ignored on success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f721dea0f50e1b723cef44da8ab7e04b");
    // Builds the SQLite configuration from the Room configuration's context and name and attaches
    // the callback above, so open, create and migrate events flow into the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory supplied in the configuration decides the concrete SQLite helper; this class
    // only supplies its configuration.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Tells the tracker which tables can change; writes to any of the seven listed tables notify
  // observers registered for them.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no full-text-search shadow tables exist in this schema.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views that depend on tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User_table","table_msgList","table_work_draft","conversation_list","single_chat","group_chat","group_info");
  }

  // Deletes every row from all seven tables but keeps the tables, their indexes and
  // room_master_table.
  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, since the deletes and the VACUUM that follows block on
    // disk work.
    super.assertNotMainThread();
    // Opening the writable database here may trigger creation or migration if nothing has opened
    // it yet.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes run in one transaction, so if one throws, endTransaction in the finally
      // block rolls back the ones already run.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `User_table`");
      _db.execSQL("DELETE FROM `table_msgList`");
      _db.execSQL("DELETE FROM `table_work_draft`");
      _db.execSQL("DELETE FROM `conversation_list`");
      _db.execSQL("DELETE FROM `single_chat`");
      _db.execSQL("DELETE FROM `group_chat`");
      _db.execSQL("DELETE FROM `group_info`");
      // Only reached when every delete succeeded; without this call endTransaction rolls the
      // deletes back.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete, ending the transaction that beginTransaction opened.
      super.endTransaction();
      // Forces the write-ahead log into the main file before VACUUM; the result cursor is closed
      // at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction; if the caller was already inside an outer
      // transaction, that one stays open after endTransaction, so VACUUM is skipped.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so pages freed by the deletes are given back and the file
        // shrinks.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation reports, so Room can
  // check that every converter a DAO needs is supplied when the database is built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserListDao.class, UserListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MsgListItemDao.class, MsgListItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftListItemDao.class, DraftListItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChatListDao.class, ChatListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserMessageDao.class, UserMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupMessageDao.class, GroupMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GroupInfoDao.class, GroupInfoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: no automatic migration in this database needs a spec object.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  // Returns an empty list, so this class adds no automatic migrations; moving a file from an older
  // version to 3 relies on migrations given to Room by other means or on a destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  // Lazily creates the user DAO with double-checked locking: the unlocked read serves every call
  // after the first, and the locked re-check stops two threads from each building one.
  @Override
  public UserListDao getUserDao() {
    // Fast path without locking; safe to read because the field is volatile.
    if (_userListDao != null) {
      return _userListDao;
    } else {
      // Locks on this database object, the same monitor used by all seven DAO getters, so
      // first-time creation of different DAOs is serialized.
      synchronized(this) {
        // Re-checked inside the lock because another thread may have created the DAO between the
        // first check and acquiring the lock.
        if (_userListDao == null) {
          _userListDao = new UserListDao_Impl(this);
        }
        return _userListDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the message list DAO.
  @Override
  public MsgListItemDao getMsgListDao() {
    if (_msgListItemDao != null) {
      return _msgListItemDao;
    } else {
      synchronized(this) {
        if (_msgListItemDao == null) {
          _msgListItemDao = new MsgListItemDao_Impl(this);
        }
        return _msgListItemDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the draft DAO.
  @Override
  public DraftListItemDao getDraftListDao() {
    if (_draftListItemDao != null) {
      return _draftListItemDao;
    } else {
      synchronized(this) {
        if (_draftListItemDao == null) {
          _draftListItemDao = new DraftListItemDao_Impl(this);
        }
        return _draftListItemDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the conversation list DAO.
  @Override
  public ChatListDao getChatListDao() {
    if (_chatListDao != null) {
      return _chatListDao;
    } else {
      synchronized(this) {
        if (_chatListDao == null) {
          _chatListDao = new ChatListDao_Impl(this);
        }
        return _chatListDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the single chat message DAO.
  @Override
  public UserMessageDao getUserMessageDao() {
    if (_userMessageDao != null) {
      return _userMessageDao;
    } else {
      synchronized(this) {
        if (_userMessageDao == null) {
          _userMessageDao = new UserMessageDao_Impl(this);
        }
        return _userMessageDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the group chat message DAO.
  @Override
  public GroupMessageDao getGroupMessageDao() {
    if (_groupMessageDao != null) {
      return _groupMessageDao;
    } else {
      synchronized(this) {
        if (_groupMessageDao == null) {
          _groupMessageDao = new GroupMessageDao_Impl(this);
        }
        return _groupMessageDao;
      }
    }
  }

  // Same lazy, locked single creation as getUserDao, for the group info DAO.
  @Override
  public GroupInfoDao getGroupInfoDao() {
    if (_groupInfoDao != null) {
      return _groupInfoDao;
    } else {
      synchronized(this) {
        if (_groupInfoDao == null) {
          _groupInfoDao = new GroupInfoDao_Impl(this);
        }
        return _groupInfoDao;
      }
    }
  }
}
