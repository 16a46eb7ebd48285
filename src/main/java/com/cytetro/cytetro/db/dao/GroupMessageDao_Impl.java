/*
 * Stores and reads group-chat messages in the `group_chat` table through one RoomDatabase that the
 * constructor receives and every method shares. Each write wraps a single adapter call in an
 * explicit transaction inside a Callable handed to CoroutinesRoom.execute, so the suspending
 * caller resumes only after a commit or a rollback. Reads bind their arguments before the suspend
 * point, then map each cursor row column by column into a TableGroupChat, whose constructor takes
 * the eleven values in table column order. The insert and update adapters bind the same eleven
 * values at positions 1 to 11, and the update binds msgId again at 12 for its WHERE clause.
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

import com.cytetro.cytetro.message.bean.TableGroupChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for chat messages in `group_chat`, keyed on the auto-generated msgId. Writes run in a
 * transaction on Room's executor; reads map every column back into TableGroupChat.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupMessageDao_Impl implements GroupMessageDao {
  // Shared by both adapters and by every query, so all statements and transactions run against
  // this one database.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement from createQuery and is used by both the single and the
  // batch insert.
  private final EntityInsertionAdapter<TableGroupChat> __insertionAdapterOfTableGroupChat;

  // Runs the UPDATE statement below; handle binds one entity and executes it, matching the row by
  // msgId.
  private final EntityDeletionOrUpdateAdapter<TableGroupChat> __updateAdapterOfTableGroupChat;

  public GroupMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableGroupChat = new EntityInsertionAdapter<TableGroupChat>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that hits a uniqueness conflict, such as an existing msgId, is
        // removed and the new row written in its place. Inserting a message that is already stored
        // therefore overwrites all of its columns instead of failing.
        return "INSERT OR REPLACE INTO `group_chat` (`msgId`,`lastId`,`type`,`content`,`time`,`fromId`,`toId`,`isRead`,`groupId`,`sendState`,`extendData`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableGroupChat value) {
        // Bind positions follow the column list in createQuery; reordering one without the other
        // would write values into the wrong columns. A null msgId binds SQL NULL and leaves the
        // value to the table.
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
        // time, isRead and sendState come from primitive getters, so they are bound directly with
        // no null branch.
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
        if (value.getGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGroupId());
        }
        stmt.bindLong(10, value.getSendState());
        if (value.getExtendData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtendData());
        }
      }
    };
    this.__updateAdapterOfTableGroupChat = new EntityDeletionOrUpdateAdapter<TableGroupChat>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and throw. That skips
        // setTransactionSuccessful in updateMessage, so the enclosing transaction rolls back.
        return "UPDATE OR ABORT `group_chat` SET `msgId` = ?,`lastId` = ?,`type` = ?,`content` = ?,`time` = ?,`fromId` = ?,`toId` = ?,`isRead` = ?,`groupId` = ?,`sendState` = ?,`extendData` = ? WHERE `msgId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableGroupChat value) {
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
        if (value.getGroupId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGroupId());
        }
        stmt.bindLong(10, value.getSendState());
        if (value.getExtendData() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExtendData());
        }
        // Position 12 is the WHERE msgId key. When msgId is null, `msgId = NULL` is never true in
        // SQL, so the update changes no row and raises no error.
        if (value.getMsgId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getMsgId());
        }
      }
    };
  }

  @Override
  public Object insertGroupMessage(final TableGroupChat msg,
      final Continuation<? super Long> continuation) {
    // The true flag runs the Callable on Room's transaction executor; the returned Object stands
    // for the suspended result, the new row id.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only when the insert returns normally. If it throws,
        // endTransaction in finally rolls back and the exception reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          // insertAndReturnId gives the row id SQLite reports for the inserted row, which becomes
          // the coroutine's result.
          final Long _result = __insertionAdapterOfTableGroupChat.insertAndReturnId(msg);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertGroupMessage(final List<TableGroupChat> msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in inside one transaction, so either every message is stored or,
          // if any insert throws, none are. An empty list runs no statement and still returns
          // Unit.
          __insertionAdapterOfTableGroupChat.insert(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateMessage(final TableGroupChat msg,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows from handle is dropped, so callers cannot tell an update
          // that matched nothing from one that changed a row.
          __updateAdapterOfTableGroupChat.handle(msg);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getMessageList(final String groupId, final int limit, final long chatTime,
      final Continuation<? super List<TableGroupChat>> continuation) {
    // chatTime is compared with msgId, not with the time column, so it works as an exclusive msgId
    // cursor for paging backward. Example: with msgIds 1 to 10 in the group, chatTime 8 and limit
    // 3 give 7, 6, 5; passing 5 next gives 4, 3, 2.
    final String _sql = "SELECT * FROM group_chat WHERE groupId=? AND msgId<? ORDER BY msgId DESC limit ?";
    // The pooled statement is bound here, before the suspend point, and released in the finally
    // block inside call once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null groupId binds NULL, and `groupId = NULL` matches nothing, so the result is an empty
    // list rather than every group's messages.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, chatTime);
    _argIndex = 3;
    // A limit of 0 yields an empty list; in SQLite a negative LIMIT removes the cap, returning
    // every older message in the group.
    _statement.bindLong(_argIndex, limit);
    // Lets cancellation of the calling coroutine abort a query that is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false keeps the read outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<TableGroupChat>>() {
      @Override
      public List<TableGroupChat> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Column indexes are looked up once per query by name, so the loop does not depend on
          // the column order of SELECT *. A missing or renamed column throws here before any row
          // is read.
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfFromId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromId");
          final int _cursorIndexOfToId = CursorUtil.getColumnIndexOrThrow(_cursor, "toId");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          // Sized from getCount so the list need not grow while it fills. With no matching row the
          // loop never runs and the empty list is returned.
          final List<TableGroupChat> _result = new ArrayList<TableGroupChat>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TableGroupChat _item;
            final Long _tmpMsgId;
            // Each nullable column is checked with isNull first, so SQL NULL becomes a Java null
            // rather than a default value.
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
            // time, isRead and sendState are read straight into primitives to match the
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
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final int _tmpSendState;
            _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            // Argument order must match the TableGroupChat constructor, which takes the columns in
            // table order.
            _item = new TableGroupChat(_tmpMsgId,_tmpLastId,_tmpType,_tmpContent,_tmpTime,_tmpFromId,_tmpToId,_tmpIsRead,_tmpGroupId,_tmpSendState,_tmpExtendData);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Runs on success and on exception alike: the cursor is closed first, then the statement
          // goes back to Room's pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object findMessage(final long msgId,
      final Continuation<? super TableGroupChat> continuation) {
    // Looks up one message by msgId; the statement is pooled, bound and released the same way as
    // in getMessageList.
    final String _sql = "SELECT * FROM group_chat WHERE msgId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TableGroupChat>() {
      @Override
      public TableGroupChat call() throws Exception {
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
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfSendState = CursorUtil.getColumnIndexOrThrow(_cursor, "sendState");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          final TableGroupChat _result;
          // Only the first row is mapped; any further rows the query returned would be ignored.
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
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final int _tmpSendState;
            _tmpSendState = _cursor.getInt(_cursorIndexOfSendState);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            _result = new TableGroupChat(_tmpMsgId,_tmpLastId,_tmpType,_tmpContent,_tmpTime,_tmpFromId,_tmpToId,_tmpIsRead,_tmpGroupId,_tmpSendState,_tmpExtendData);
          } else {
            // When no row has that msgId, the caller resumes with null instead of an exception.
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
    // Every column maps to Long, String, long or int, which Room stores without type converters,
    // so the list is empty.
    return Collections.emptyList();
  }
}
