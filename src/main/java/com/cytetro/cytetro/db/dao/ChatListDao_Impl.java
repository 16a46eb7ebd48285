/*
 * Implements the suspend-style ChatListDao on top of Room. Each public method returns Object and
 * hands its result to the Continuation, because CoroutinesRoom.execute may suspend the caller
 * while a Callable runs on a database executor. The constructor compiles four statement helpers
 * once, and the write methods reuse them inside a begin, mark-successful, end sequence, so a
 * failure rolls back everything that call wrote. Read methods bind a pooled RoomSQLiteQuery on the
 * calling thread and run it with a cancellation signal. They close the cursor and return the query
 * to the pool in a finally block.
 */
package com.cytetro.cytetro.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytetro.cytetro.message.bean.TableConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for conversations in `conversation_list`, keyed on conversationId. Writes run in a
 * transaction on Room's executor; reads map every column back into TableConversation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatListDao_Impl implements ChatListDao {
  // Database that every adapter and query here is compiled against; the write methods also use it
  // to open and close their transactions.
  private final RoomDatabase __db;

  // Upsert helper. Because of OR REPLACE, a row that conflicts with an existing one on a unique or
  // primary key replaces it. Every column, unreadCount included, then takes its value from the
  // passed object.
  private final EntityInsertionAdapter<TableConversation> __insertionAdapterOfTableConversation;

  // Deletes by conversationId only; the other fields of the passed object play no part.
  private final EntityDeletionOrUpdateAdapter<TableConversation> __deletionAdapterOfTableConversation;

  // Rewrites the whole row found by the object's own conversationId; no row is created when none
  // matches.
  private final EntityDeletionOrUpdateAdapter<TableConversation> __updateAdapterOfTableConversation;

  // One reusable compiled statement; each acquire must be paired with a release so the next caller
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfClearUnread;

  public ChatListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableConversation = new EntityInsertionAdapter<TableConversation>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders are filled by position in bind below, so the column order here and
        // bind indices 1 to 10 must change together.
        return "INSERT OR REPLACE INTO `conversation_list` (`conversationId`,`lastId`,`msgState`,`content`,`time`,`chatType`,`unreadCount`,`extendData`,`chatPhoto`,`chatName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableConversation value) {
        // Nullable string fields bind SQL NULL explicitly, because bindString does not accept a
        // null value.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastId());
        }
        // msgState, time, chatType and unreadCount are bound as integers with no null branch.
        stmt.bindLong(3, value.getMsgState());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getChatType());
        stmt.bindLong(7, value.getUnreadCount());
        if (value.getExtendData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExtendData());
        }
        if (value.getChatPhoto() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChatPhoto());
        }
        if (value.getChatName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChatName());
        }
      }
    };
    this.__deletionAdapterOfTableConversation = new EntityDeletionOrUpdateAdapter<TableConversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `conversation_list` WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableConversation value) {
        // Only the key is bound, matching the single placeholder of the DELETE.
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
      }
    };
    this.__updateAdapterOfTableConversation = new EntityDeletionOrUpdateAdapter<TableConversation>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 10 set the columns and parameter 11 is the WHERE key. Both come from
        // getConversationId, so this update cannot move a row to a different id. OR REPLACE means
        // a unique-key conflict caused by the new values removes the conflicting row instead of
        // failing.
        return "UPDATE OR REPLACE `conversation_list` SET `conversationId` = ?,`lastId` = ?,`msgState` = ?,`content` = ?,`time` = ?,`chatType` = ?,`unreadCount` = ?,`extendData` = ?,`chatPhoto` = ?,`chatName` = ? WHERE `conversationId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableConversation value) {
        if (value.getConversationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConversationId());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastId());
        }
        stmt.bindLong(3, value.getMsgState());
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getTime());
        stmt.bindLong(6, value.getChatType());
        stmt.bindLong(7, value.getUnreadCount());
        if (value.getExtendData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getExtendData());
        }
        if (value.getChatPhoto() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChatPhoto());
        }
        if (value.getChatName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getChatName());
        }
        // Bound last because the WHERE placeholder follows the ten SET placeholders.
        if (value.getConversationId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getConversationId());
        }
      }
    };
    this.__preparedStmtOfClearUnread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Zeroes one conversation's counter in place and leaves every other column untouched,
        // unlike updateMessage, which rewrites the whole row.
        return "UPDATE conversation_list SET unreadCount=0 WHERE conversationId=? ";
      }
    };
  }

  @Override
  public Object insertMessage(final List<TableConversation> msg,
      final Continuation<? super Unit> continuation) {
    // Passing true selects Room's transaction path. The explicit transaction makes the batch
    // all-or-nothing. For example, with three rows where the third fails, endTransaction runs
    // without setTransactionSuccessful, and the first two rows are rolled back as well.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTableConversation.insert(msg);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the Kotlin no-value result that the suspend signature expects.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertMessage(final TableConversation msg,
      final Continuation<? super Unit> continuation) {
    // Single-row form of the list insert above, with the same upsert behaviour and its own
    // transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfTableConversation.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteMessage(final TableConversation msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, and that number is discarded here; deleting
          // an id that is not stored completes without error.
          __deletionAdapterOfTableConversation.handle(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMessage(final TableConversation msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has this conversationId, zero rows change and the call still completes
          // normally rather than inserting.
          __updateAdapterOfTableConversation.handle(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearUnread(final String chatId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. It is released
        // in the finally only after endTransaction, so it is handed back once execution has
        // finished.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearUnread.acquire();
        int _argIndex = 1;
        // With a null chatId, the WHERE clause compares against NULL, which is never true in SQL,
        // so no row changes.
        if (chatId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, chatId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearUnread.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getChat(final String id,
      final Continuation<? super TableConversation> continuation) {
    // Unlike the writes, the query is bound here on the calling thread; only the cursor work runs
    // inside the Callable.
    final String _sql = "SELECT * FROM conversation_list where conversationId=?";
    // Pooled query with one bind slot; the finally below returns it to the pool with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // Passed to both execute and query, so cancelling the coroutine can abort a query that is
    // still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TableConversation>() {
      @Override
      public TableConversation call() throws Exception {
        // Passing false means the cursor is not copied into memory first; it is read fully and
        // closed within this Callable.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Indices are looked up by name because the query selects every column. If a column is
          // absent, the lookup throws rather than reading the wrong field.
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgState");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          final int _cursorIndexOfChatPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "chatPhoto");
          final int _cursorIndexOfChatName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
          final TableConversation _result;
          // Only the first row is read. When no row matches, including when id is null, the method
          // returns null.
          if (_cursor.moveToFirst()) {
            final String _tmpConversationId;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpConversationId = null;
            } else {
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            }
            final String _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
            }
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            final String _tmpChatPhoto;
            if (_cursor.isNull(_cursorIndexOfChatPhoto)) {
              _tmpChatPhoto = null;
            } else {
              _tmpChatPhoto = _cursor.getString(_cursorIndexOfChatPhoto);
            }
            final String _tmpChatName;
            if (_cursor.isNull(_cursorIndexOfChatName)) {
              _tmpChatName = null;
            } else {
              _tmpChatName = _cursor.getString(_cursorIndexOfChatName);
            }
            // Arguments must follow the TableConversation constructor's order exactly; swapping
            // two fields of the same type would still compile.
            _result = new TableConversation(_tmpConversationId,_tmpLastId,_tmpMsgState,_tmpContent,_tmpTime,_tmpChatType,_tmpUnreadCount,_tmpExtendData,_tmpChatPhoto,_tmpChatName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released on every path, including exceptions
          // and cancellation.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getChatList(final int limit, final int count,
      final Continuation<? super List<TableConversation>> continuation) {
    // The first argument feeds LIMIT and the second feeds OFFSET. For example, limit=20 and
    // count=40 return the 41st to 60th conversations, ordered newest time first.
    final String _sql = "SELECT * FROM conversation_list ORDER BY time desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, count);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableConversation>>() {
      @Override
      public List<TableConversation> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfConversationId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationId");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfMsgState = CursorUtil.getColumnIndexOrThrow(_cursor, "msgState");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
          final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "unreadCount");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          final int _cursorIndexOfChatPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "chatPhoto");
          final int _cursorIndexOfChatName = CursorUtil.getColumnIndexOrThrow(_cursor, "chatName");
          // Presized with the cursor's row count, which is at most the bound limit.
          final List<TableConversation> _result = new ArrayList<TableConversation>(_cursor.getCount());
          // Starting before the first row, moveToNext visits each row once; an empty page yields
          // an empty list, never null.
          while (_cursor.moveToNext()) {
            final TableConversation _item;
            final String _tmpConversationId;
            if (_cursor.isNull(_cursorIndexOfConversationId)) {
              _tmpConversationId = null;
            } else {
              _tmpConversationId = _cursor.getString(_cursorIndexOfConversationId);
            }
            final String _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
            }
            final int _tmpMsgState;
            _tmpMsgState = _cursor.getInt(_cursorIndexOfMsgState);
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final int _tmpChatType;
            _tmpChatType = _cursor.getInt(_cursorIndexOfChatType);
            final int _tmpUnreadCount;
            _tmpUnreadCount = _cursor.getInt(_cursorIndexOfUnreadCount);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            final String _tmpChatPhoto;
            if (_cursor.isNull(_cursorIndexOfChatPhoto)) {
              _tmpChatPhoto = null;
            } else {
              _tmpChatPhoto = _cursor.getString(_cursorIndexOfChatPhoto);
            }
            final String _tmpChatName;
            if (_cursor.isNull(_cursorIndexOfChatName)) {
              _tmpChatName = null;
            } else {
              _tmpChatName = _cursor.getString(_cursorIndexOfChatName);
            }
            _item = new TableConversation(_tmpConversationId,_tmpLastId,_tmpMsgState,_tmpContent,_tmpTime,_tmpChatType,_tmpUnreadCount,_tmpExtendData,_tmpChatPhoto,_tmpChatName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getChatCount(final Continuation<? super Integer> continuation) {
    // COUNT(conversationId) skips rows whose id is NULL. An aggregate without GROUP BY returns
    // exactly one row, so an empty table gives 0.
    final String _sql = "SELECT COUNT(conversationId) FROM conversation_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUnreadCount(final String chatId,
      final Continuation<? super Integer> continuation) {
    // Returns null, not 0, when no conversation has this id, so callers can tell a missing chat
    // from one with nothing unread.
    final String _sql = "SELECT unreadCount FROM conversation_list WHERE conversationId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllUnreadCount(final Continuation<? super Integer> continuation) {
    // SUM over zero rows is NULL in SQL. An empty table therefore gives null here, while rows
    // whose counts are all 0 give 0.
    final String _sql = "SELECT SUM(unreadCount) FROM conversation_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because every column is bound with bindString or bindLong and read with getString,
  // getInt or getLong, so no converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
