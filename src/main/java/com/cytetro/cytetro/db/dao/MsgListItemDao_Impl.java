/*
 * Persists MsgListBean rows in the SQLite table table_msgList through Room, mapping the bean's ten
 * fields to ten columns. The constructor builds four statement adapters: an abort-on-conflict
 * insert, a replace-on-conflict insert, a delete and an update, the last two matching rows by
 * last_id. Every write method wraps one adapter call in a transaction. Every read builds a
 * RoomSQLiteQuery, runs it through DBUtil.query and turns each cursor row back into a MsgListBean
 * by column name, closing the cursor and releasing the query in a finally block. The list
 * insertAll and queryMsgList suspend through CoroutinesRoom.execute, while the other calls block
 * the calling thread.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytetro.cytetro.home.bean.MsgListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MsgListItemDao_Impl implements MsgListItemDao {
  // Database shared by all four adapters and every query; the adapters are bound to this instance
  // in the constructor.
  private final RoomDatabase __db;

  // Insert with ABORT conflict handling: a row that breaks a key or unique constraint makes the
  // statement fail with an exception instead of overwriting. Only the varargs insertAll uses it.
  private final EntityInsertionAdapter<MsgListBean> __insertionAdapterOfMsgListBean;

  // Insert with REPLACE conflict handling, used by the list insertAll and by insert; a conflicting
  // existing row is removed and the new one written.
  private final EntityInsertionAdapter<MsgListBean> __insertionAdapterOfMsgListBean_1;

  // Deletes rows by matching last_id alone; the other nine fields of the bean are ignored.
  private final EntityDeletionOrUpdateAdapter<MsgListBean> __deletionAdapterOfMsgListBean;

  // Rewrites all ten columns of the row whose last_id matches the bean's last_id.
  private final EntityDeletionOrUpdateAdapter<MsgListBean> __updateAdapterOfMsgListBean;

  public MsgListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgListBean = new EntityInsertionAdapter<MsgListBean>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes 1 to 10 that bind must follow;
        // reordering one without the other writes values into the wrong columns.
        return "INSERT OR ABORT INTO `table_msgList` (`content`,`image`,`jump_url`,`last_id`,`msg_id`,`msg_type`,`sender_id`,`target_id`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgListBean value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getJump_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJump_url());
        }
        if (value.getLast_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast_id());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_type());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_id());
        }
        if (value.getTarget_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTarget_id());
        }
        // timestamp is a boxed Long, so the null check also keeps bindLong from unboxing null.
        if (value.getTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimestamp());
        }
        // type is an Integer and is widened to long, because the statement API only binds integers
        // as long.
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getType());
        }
      }
    };
    this.__insertionAdapterOfMsgListBean_1 = new EntityInsertionAdapter<MsgListBean>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the ABORT insert. Only the conflict clause differs, so a
        // bean whose key already exists replaces the stored row.
        return "INSERT OR REPLACE INTO `table_msgList` (`content`,`image`,`jump_url`,`last_id`,`msg_id`,`msg_type`,`sender_id`,`target_id`,`timestamp`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgListBean value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getJump_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJump_url());
        }
        if (value.getLast_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast_id());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_type());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_id());
        }
        if (value.getTarget_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTarget_id());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimestamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getType());
        }
      }
    };
    this.__deletionAdapterOfMsgListBean = new EntityDeletionOrUpdateAdapter<MsgListBean>(__db) {
      @Override
      public String createQuery() {
        // Matches on `last_id = ?`. A bean with a null last_id binds NULL, and `= NULL` is never
        // true in SQL, so such a delete removes no rows.
        return "DELETE FROM `table_msgList` WHERE `last_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgListBean value) {
        if (value.getLast_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLast_id());
        }
      }
    };
    this.__updateAdapterOfMsgListBean = new EntityDeletionOrUpdateAdapter<MsgListBean>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 10 carry the new column values and parameter 11 is the key in the WHERE
        // clause; ABORT makes a constraint conflict fail the statement.
        return "UPDATE OR ABORT `table_msgList` SET `content` = ?,`image` = ?,`jump_url` = ?,`last_id` = ?,`msg_id` = ?,`msg_type` = ?,`sender_id` = ?,`target_id` = ?,`timestamp` = ?,`type` = ? WHERE `last_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MsgListBean value) {
        if (value.getContent() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContent());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getJump_url() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJump_url());
        }
        // last_id is written to parameter 4 and bound again to parameter 11 as the key. The row
        // therefore keeps the last_id it was found by, so this update cannot change a row's
        // last_id.
        if (value.getLast_id() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast_id());
        }
        if (value.getMsg_id() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getMsg_id());
        }
        if (value.getMsg_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMsg_type());
        }
        if (value.getSender_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSender_id());
        }
        if (value.getTarget_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTarget_id());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getTimestamp());
        }
        if (value.getType() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getType());
        }
        // As with delete, a null last_id binds NULL into the WHERE clause and the update matches
        // nothing.
        if (value.getLast_id() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLast_id());
        }
      }
    };
  }

  // Inserts all given beans in one transaction with ABORT handling. If any insert throws,
  // setTransactionSuccessful is skipped and endTransaction rolls back the rows already inserted in
  // this call. An empty array commits an empty transaction.
  @Override
  public void insertAll(final MsgListBean... msgListItem) {
    // Blocking calls assert that they are not running inside a suspending Room transaction, a
    // context where Room does not allow a blocking transaction to start.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgListBean.insert(msgListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending batch insert with REPLACE handling. Passing true to execute marks the work as
  // transactional, so Room runs it on its transaction executor and resumes the continuation with
  // Unit when it commits.
  @Override
  public Object insertAll(final List<MsgListBean> msgListItem,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // An explicit transaction still wraps the batch, so a failure on any element rolls back
        // the whole list.
        __db.beginTransaction();
        try {
          __insertionAdapterOfMsgListBean_1.insert(msgListItem);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Single insert that uses the REPLACE adapter. Unlike the varargs insertAll, inserting a bean
  // whose key already exists overwrites the stored row instead of failing.
  @Override
  public void insert(final MsgListBean msgListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgListBean_1.insert(msgListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose last_id equals the bean's last_id. handle returns the number of rows
  // affected, but that count is dropped here.
  @Override
  public void delete(final MsgListBean msgListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMsgListBean.handle(msgListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the matching row in place; when no row has this last_id the call changes nothing
  // and reports no error.
  @Override
  public void update(final MsgListBean msgListItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMsgListBean.handle(msgListItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every row, newest timestamp first. SQLite sorts NULL below any number, so rows with a
  // NULL timestamp come last under DESC. An empty table gives an empty list.
  @Override
  public List<MsgListBean> getAll() {
    final String _sql = "SELECT * FROM table_msgList order by timestamp desc ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and the null signal means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so the column order of SELECT *
      // does not matter. A missing column throws here before any row is read.
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // The list is sized to the cursor's row count so adding rows does not grow it.
      final List<MsgListBean> _result = new ArrayList<MsgListBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MsgListBean _item;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpJump_url;
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _tmpJump_url = null;
        } else {
          _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        final String _tmpLast_id;
        if (_cursor.isNull(_cursorIndexOfLastId)) {
          _tmpLast_id = null;
        } else {
          _tmpLast_id = _cursor.getString(_cursorIndexOfLastId);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpMsg_type;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsg_type = null;
        } else {
          _tmpMsg_type = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpSender_id;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSender_id = null;
        } else {
          _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        }
        final String _tmpTarget_id;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTarget_id = null;
        } else {
          _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
        }
        // timestamp and type are read into boxed types so a NULL column stays null instead of
        // turning into 0.
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        // The constructor arguments follow the same ten-column order used by the insert
        // statements.
        _item = new MsgListBean(_tmpContent,_tmpImage,_tmpJump_url,_tmpLast_id,_tmpMsg_id,_tmpMsg_type,_tmpSender_id,_tmpTarget_id,_tmpTimestamp,_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws; the
      // query must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds an IN list with one placeholder per id. Example: three ids give "IN (?,?,?)", an
  // argument count of 3 and bindings at indexes 1, 2 and 3. There is no ORDER BY, so result order
  // is not fixed, and a row matched by duplicate ids still appears once.
  @Override
  public List<MsgListBean> loadAllByIds(final List<String> msg_ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM table_msgList WHERE msg_id IN (");
    final int _inputSize = msg_ids.size();
    // The placeholder count must equal the number of values bound below, which is why the SQL text
    // is built only after the list size is known.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : msg_ids) {
      // A null id is bound as NULL, and `IN` never matches a NULL msg_id, so null entries find no
      // rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
      final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<MsgListBean> _result = new ArrayList<MsgListBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MsgListBean _item_1;
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final String _tmpImage;
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _tmpImage = null;
        } else {
          _tmpImage = _cursor.getString(_cursorIndexOfImage);
        }
        final String _tmpJump_url;
        if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
          _tmpJump_url = null;
        } else {
          _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
        }
        final String _tmpLast_id;
        if (_cursor.isNull(_cursorIndexOfLastId)) {
          _tmpLast_id = null;
        } else {
          _tmpLast_id = _cursor.getString(_cursorIndexOfLastId);
        }
        final String _tmpMsg_id;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsg_id = null;
        } else {
          _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
        }
        final String _tmpMsg_type;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsg_type = null;
        } else {
          _tmpMsg_type = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpSender_id;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSender_id = null;
        } else {
          _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
        }
        final String _tmpTarget_id;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTarget_id = null;
        } else {
          _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
        }
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item_1 = new MsgListBean(_tmpContent,_tmpImage,_tmpJump_url,_tmpLast_id,_tmpMsg_id,_tmpMsg_type,_tmpSender_id,_tmpTarget_id,_tmpTimestamp,_tmpType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // COUNT(*) returns one row even on an empty table, so the fallback to 0 covers only a cursor
  // that unexpectedly has no rows.
  @Override
  public int getAllSize() {
    final String _sql = "SELECT COUNT(*) FROM table_msgList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of rows, newest timestamp first. Example: limit 20 and offset 40 skip the 40
  // newest rows and return the next 20, or fewer near the end. Both values are bound before
  // execute, and false marks the read as non-transactional.
  @Override
  public Object queryMsgList(final int limit, final int offset,
      final Continuation<? super List<MsgListBean>> continuation) {
    final String _sql = "SELECT * FROM table_msgList order by  timestamp desc  limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    // The cancellation signal is passed to the query so that cancelling the calling coroutine can
    // stop a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MsgListBean>>() {
      @Override
      public List<MsgListBean> call() throws Exception {
        // The query runs on Room's executor inside call, not on the thread that called
        // queryMsgList.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfJumpUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "jump_url");
          final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "last_id");
          final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
          final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
          final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
          final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_id");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final List<MsgListBean> _result = new ArrayList<MsgListBean>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final MsgListBean _item;
            final String _tmpContent;
            if (_cursor.isNull(_cursorIndexOfContent)) {
              _tmpContent = null;
            } else {
              _tmpContent = _cursor.getString(_cursorIndexOfContent);
            }
            final String _tmpImage;
            if (_cursor.isNull(_cursorIndexOfImage)) {
              _tmpImage = null;
            } else {
              _tmpImage = _cursor.getString(_cursorIndexOfImage);
            }
            final String _tmpJump_url;
            if (_cursor.isNull(_cursorIndexOfJumpUrl)) {
              _tmpJump_url = null;
            } else {
              _tmpJump_url = _cursor.getString(_cursorIndexOfJumpUrl);
            }
            final String _tmpLast_id;
            if (_cursor.isNull(_cursorIndexOfLastId)) {
              _tmpLast_id = null;
            } else {
              _tmpLast_id = _cursor.getString(_cursorIndexOfLastId);
            }
            final String _tmpMsg_id;
            if (_cursor.isNull(_cursorIndexOfMsgId)) {
              _tmpMsg_id = null;
            } else {
              _tmpMsg_id = _cursor.getString(_cursorIndexOfMsgId);
            }
            final String _tmpMsg_type;
            if (_cursor.isNull(_cursorIndexOfMsgType)) {
              _tmpMsg_type = null;
            } else {
              _tmpMsg_type = _cursor.getString(_cursorIndexOfMsgType);
            }
            final String _tmpSender_id;
            if (_cursor.isNull(_cursorIndexOfSenderId)) {
              _tmpSender_id = null;
            } else {
              _tmpSender_id = _cursor.getString(_cursorIndexOfSenderId);
            }
            final String _tmpTarget_id;
            if (_cursor.isNull(_cursorIndexOfTargetId)) {
              _tmpTarget_id = null;
            } else {
              _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
            }
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _item = new MsgListBean(_tmpContent,_tmpImage,_tmpJump_url,_tmpLast_id,_tmpMsg_id,_tmpMsg_type,_tmpSender_id,_tmpTarget_id,_tmpTimestamp,_tmpType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released inside call, after the rows are read, because it is bound before
          // execute and used only by this callable.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list because every column maps to String, Long or Integer, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
