/*
 * Stores and reads one-to-one chat messages in the `single_chat` table through one RoomDatabase
 * passed to the constructor and shared by every method. Inserts and updates each run a single
 * adapter call inside an explicit transaction in a Callable given to CoroutinesRoom.execute, so
 * the suspending caller resumes only after commit or rollback. Queries bind their arguments up
 * front, then turn each cursor row into a TableSingleChat built from ten values in column order.
 * There is no groupId column: a conversation is found by matching one user id against either the
 * sender or the receiver column.
 */
package com.cytetro.cytetro.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytetro.cytetro.message.bean.TableSingleChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for chat messages in `single_chat`, keyed on the auto-generated msgId. Writes run in a
 * transaction on Room's executor; reads map every column back into TableSingleChat.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserMessageDao_Impl implements UserMessageDao {
  // Every adapter, query and transaction in this class runs against this database.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement and serves both the single and the list insert.
  private final EntityInsertionAdapter<TableSingleChat> __insertionAdapterOfTableSingleChat;

  // Executes the UPDATE below for one entity at a time, matching the row by msgId.
  private final EntityDeletionOrUpdateAdapter<TableSingleChat> __updateAdapterOfTableSingleChat;

  public UserMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableSingleChat = new EntityInsertionAdapter<TableSingleChat>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a conflicting row, such as one with the same msgId, is removed and
        // replaced, so re-inserting a stored message overwrites every column instead of throwing.
        return "INSERT OR REPLACE INTO `single_chat` (`msgId`,`lastId`,`type`,`content`,`time`,`fromId`,`toId`,`isRead`,`sendState`,`extendData`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableSingleChat value) {
        // Positions 1 to 10 follow the column list above, so the two must change together. A null
        // msgId binds SQL NULL and leaves the value to the table.
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMsgId());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        // time, isRead and sendState are primitives and are bound without a null check.
        stmt.bindLong(5, value.getTime());
        if (value.getFromId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToId());
        }
        stmt.bindLong(8, value.isRead());
        stmt.bindLong(9, value.getSendState());
        if (value.getExtendData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtendData());
        }
      }
    };
    this.__updateAdapterOfTableSingleChat = new EntityDeletionOrUpdateAdapter<TableSingleChat>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT turns a constraint violation into an exception, so updateMessage never marks
        // its transaction successful and it rolls back.
        return "UPDATE OR ABORT `single_chat` SET `msgId` = ?,`lastId` = ?,`type` = ?,`content` = ?,`time` = ?,`fromId` = ?,`toId` = ?,`isRead` = ?,`sendState` = ?,`extendData` = ? WHERE `msgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableSingleChat value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getMsgId());
        }
        if (value.getLastId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastId());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getTime());
        if (value.getFromId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFromId());
        }
        if (value.getToId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getToId());
        }
        stmt.bindLong(8, value.isRead());
        stmt.bindLong(9, value.getSendState());
        if (value.getExtendData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtendData());
        }
        // Position 11 fills the WHERE msgId placeholder. A null msgId binds NULL, which compares
        // as unknown in SQL, so no row is updated and no error is raised.
        if (value.getMsgId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getMsgId());
        }
      }
    };
  }

  @Override
  public Object insertUserMessage(final TableSingleChat msg,
      final Continuation<? super Long> continuation) {
    // true sends the Callable to Room's transaction executor; the caller suspends until it returns
    // the new row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back before the exception propagates.
        __db.beginTransaction();
        try {
          // The id SQLite reports for the inserted row becomes the coroutine's result.
          final Long _result = __insertionAdapterOfTableSingleChat.insertAndReturnId(msg);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertUserMessage(final List<TableSingleChat> msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All messages in the list share one transaction: a failure on any of them discards the
          // whole batch. An empty list executes nothing and returns Unit.
          __insertionAdapterOfTableSingleChat.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMessage(final TableSingleChat msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The number of updated rows is not passed on, so an update that matched no msgId looks
          // the same to the caller as one that succeeded.
          __updateAdapterOfTableSingleChat.handle(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMessageList(final String userId, final int limit, final long chatTime,
      final Continuation<? super List<TableSingleChat>> continuation) {
    // A row belongs to the conversation when userId is its sender or its receiver, covering both
    // directions. chatTime is compared with msgId, not with time, acting as an exclusive cursor.
    // Example: messages involving the user with msgIds 3, 5, 9 and 12, chatTime 10 and limit 2
    // give 9 then 5.
    final String _sql = "SELECT * FROM single_chat WHERE ((fromId=? OR toId=?) AND msgId<?) ORDER BY msgId DESC limit ?";
    // Four placeholders because the SQL uses userId twice; the statement is bound now and released
    // inside call after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // userId fills both the fromId and the toId placeholder. A null userId binds NULL to each,
    // which matches no row and yields an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, chatTime);
    _argIndex = 4;
    // A limit of 0 returns nothing; in SQLite a negative LIMIT means no cap, so all older messages
    // with the user come back.
    _statement.bindLong(_argIndex, limit);
    // Cancelling the calling coroutine signals this to stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableSingleChat>>() {
      @Override
      public List<TableSingleChat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Indexes are resolved by column name once per query; a column missing from the result
          // throws here before any mapping starts.
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          // Presized from the row count; when nothing matches, the loop is skipped and an empty
          // list is returned.
          final List<TableSingleChat> _result = new ArrayList<TableSingleChat>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TableSingleChat _item;
            final Long _tmpMsgId;
            // isNull is checked before each nullable read so a stored NULL becomes a Java null.
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            final String _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final long _tmpTime;
            // time, isRead and sendState go into primitives with no null check, matching the
            // constructor's primitive parameters.
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpFromId;
            if (_cursor.isNull(_cursorIndexOfFromId)) {
              _tmpFromId = null;
            } else {
              _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            }
            final String _tmpToId;
            if (_cursor.isNull(_cursorIndexOfToId)) {
              _tmpToId = null;
            } else {
              _tmpToId = _cursor.getString(_cursorIndexOfToId);
            }
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final int _tmpSendState;
            _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            // Arguments follow the TableSingleChat constructor order, which mirrors the table's
            // columns.
            _item = new TableSingleChat(_tmpMsgId,_tmpLastId,_tmpType,_tmpContent,_tmpTime,_tmpFromId,_tmpToId,_tmpIsRead,_tmpSendState,_tmpExtendData);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Always runs, including after an exception: closes the cursor, then returns the
          // statement to Room's pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object findMessage(final long msgId,
      final Continuation<? super TableSingleChat> continuation) {
    // Fetches one message by msgId, using the same pooled-statement and cancellation handling as
    // getMessageList.
    final String _sql = "SELECT * FROM single_chat WHERE msgId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TableSingleChat>() {
      @Override
      public TableSingleChat call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          final TableSingleChat _result;
          // Only the first row is turned into a TableSingleChat; any later rows would be skipped.
          if (_cursor.moveToFirst()) {
            final Long _tmpMsgId;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsgId = null;
            } else {
              _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
            }
            final String _tmpLastId;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLastId = null;
            } else {
              _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpFromId;
            if (_cursor.isNull(_cursorIndexOfFromId)) {
              _tmpFromId = null;
            } else {
              _tmpFromId = _cursor.getString(_cursorIndexOfFromId);
            }
            final String _tmpToId;
            if (_cursor.isNull(_cursorIndexOfToId)) {
              _tmpToId = null;
            } else {
              _tmpToId = _cursor.getString(_cursorIndexOfToId);
            }
            final int _tmpIsRead;
            _tmpIsRead = _cursor.getInt(_cursorIndexOfIsRead);
            final int _tmpSendState;
            _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            _result = new TableSingleChat(_tmpMsgId,_tmpLastId,_tmpType,_tmpContent,_tmpTime,_tmpFromId,_tmpToId,_tmpIsRead,_tmpSendState,_tmpExtendData);
          } else {
            // A msgId with no stored row resumes the caller with null.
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

  public static List<Class<?>> getRequiredConverters() {
    // All columns are Long, String, long or int, which Room handles without converters, so no
    // converter classes are listed.
    return Collections.emptyList();
  }
}
