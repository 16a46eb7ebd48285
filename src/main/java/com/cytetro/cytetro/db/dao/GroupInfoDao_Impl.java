/*
 * Implements the suspend-style GroupInfoDao on top of Room; each method returns Object and
 * delivers its result through the Continuation given to CoroutinesRoom.execute. The constructor
 * builds three write helpers once. One is an OR REPLACE insert for lists, one is a full-row update
 * by groupId for one or many rows, and one is a shared statement that changes only userCount.
 * Reads bind a pooled RoomSQLiteQuery on the calling thread and run it with a cancellation signal.
 * They release the query in a finally block after closing the cursor.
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

import com.cytetro.cytetro.message.bean.TableGroupInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for group info in `group_info`, keyed on groupId. Writes run in a transaction on
 * Room's executor; reads map every column back into TableGroupInfo.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupInfoDao_Impl implements GroupInfoDao {
  // Database that every adapter and query here is compiled against; the write methods also open
  // and close their transactions on it.
  private final RoomDatabase __db;

  // Upsert helper: a row that conflicts on a unique or primary key is replaced, so every column
  // takes its value from the passed object.
  private final EntityInsertionAdapter<TableGroupInfo> __insertionAdapterOfTableGroupInfo;

  // Rewrites every column of the row found by the object's own groupId; no row is created when
  // none matches.
  private final EntityDeletionOrUpdateAdapter<TableGroupInfo> __updateAdapterOfTableGroupInfo;

  // One reusable compiled statement; each acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserCount;

  public GroupInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTableGroupInfo = new EntityInsertionAdapter<TableGroupInfo>(__db) {
      @Override
      public String createQuery() {
        // The column is stored as head_photo while the getter is getHeadPhoto, so both the SQL
        // here and the cursor lookup use the snake_case name.
        return "INSERT OR REPLACE INTO `group_info` (`groupId`,`groupType`,`nickname`,`head_photo`,`businessId`,`masterId`,`updateTime`,`state`,`userCount`,`extendData`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableGroupInfo value) {
        // Nullable string fields bind SQL NULL explicitly; groupType, updateTime, state and
        // userCount are bound as integers with no null branch.
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        stmt.bindLong(2, value.getGroupType());
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getHeadPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadPhoto());
        }
        if (value.getBusinessId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBusinessId());
        }
        if (value.getMasterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMasterId());
        }
        stmt.bindLong(7, value.getUpdateTime());
        stmt.bindLong(8, value.getState());
        stmt.bindLong(9, value.getUserCount());
        if (value.getExtendData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtendData());
        }
      }
    };
    this.__updateAdapterOfTableGroupInfo = new EntityDeletionOrUpdateAdapter<TableGroupInfo>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 10 set the columns and parameter 11 is the WHERE key, both taken from
        // getGroupId, so an update cannot change a row's id.
        return "UPDATE OR REPLACE `group_info` SET `groupId` = ?,`groupType` = ?,`nickname` = ?,`head_photo` = ?,`businessId` = ?,`masterId` = ?,`updateTime` = ?,`state` = ?,`userCount` = ?,`extendData` = ? WHERE `groupId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TableGroupInfo value) {
        if (value.getGroupId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGroupId());
        }
        stmt.bindLong(2, value.getGroupType());
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getHeadPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadPhoto());
        }
        if (value.getBusinessId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBusinessId());
        }
        if (value.getMasterId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMasterId());
        }
        stmt.bindLong(7, value.getUpdateTime());
        stmt.bindLong(8, value.getState());
        stmt.bindLong(9, value.getUserCount());
        if (value.getExtendData() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExtendData());
        }
        // Bound last to fill the WHERE placeholder after the ten SET values.
        if (value.getGroupId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGroupId());
        }
      }
    };
    this.__preparedStmtOfUpdateUserCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new count and placeholder 2 is the key; updateUserCount binds them
        // in that order.
        return "UPDATE group_info SET userCount=? WHERE groupId=?";
      }
    };
  }

  @Override
  public Object insertGroupInfo(final List<TableGroupInfo> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows of the list go in under one transaction; if any insert fails, the whole list
          // is rolled back.
          __insertionAdapterOfTableGroupInfo.insert(users);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final TableGroupInfo group,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that number is discarded here; an
          // unknown groupId completes without error.
          __updateAdapterOfTableGroupInfo.handle(group);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final List<TableGroupInfo> group,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handleMultiple runs the update once per element inside this one transaction. A failure
          // on any element also undoes the earlier ones, and an empty list changes nothing.
          __updateAdapterOfTableGroupInfo.handleMultiple(group);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateUserCount(final String groupId, final int userCount,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired and bound before the transaction begins; released in the finally only after
        // endTransaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserCount.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userCount);
        _argIndex = 2;
        // With a null groupId, the comparison with NULL is never true in SQL, so no row is
        // updated.
        if (groupId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateUserCount.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getGroupInfo(final String groupId,
      final Continuation<? super TableGroupInfo> continuation) {
    final String _sql = "SELECT * FROM group_info WHERE groupId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The query is bound on the calling thread; only cursor reading runs inside the Callable.
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<TableGroupInfo>() {
      @Override
      public TableGroupInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Looked up by name because the query selects every column; a missing column throws
          // instead of shifting the fields.
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "groupType");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfHeadPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "head_photo");
          final int _cursorIndexOfBusinessId = CursorUtil.getColumnIndexOrThrow(_cursor, "businessId");
          final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
          final int _cursorIndexOfExtendData = CursorUtil.getColumnIndexOrThrow(_cursor, "extendData");
          final TableGroupInfo _result;
          // Only the first row is read; with no matching row, or a null groupId, the result is
          // null.
          if (_cursor.moveToFirst()) {
            final String _tmpGroupId;
            if (_cursor.isNull(_cursorIndexOfGroupId)) {
              _tmpGroupId = null;
            } else {
              _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            }
            final int _tmpGroupType;
            _tmpGroupType = _cursor.getInt(_cursorIndexOfGroupType);
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpHeadPhoto;
            if (_cursor.isNull(_cursorIndexOfHeadPhoto)) {
              _tmpHeadPhoto = null;
            } else {
              _tmpHeadPhoto = _cursor.getString(_cursorIndexOfHeadPhoto);
            }
            final String _tmpBusinessId;
            if (_cursor.isNull(_cursorIndexOfBusinessId)) {
              _tmpBusinessId = null;
            } else {
              _tmpBusinessId = _cursor.getString(_cursorIndexOfBusinessId);
            }
            final String _tmpMasterId;
            if (_cursor.isNull(_cursorIndexOfMasterId)) {
              _tmpMasterId = null;
            } else {
              _tmpMasterId = _cursor.getString(_cursorIndexOfMasterId);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            final int _tmpState;
            _tmpState = _cursor.getInt(_cursorIndexOfState);
            final int _tmpUserCount;
            _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
            final String _tmpExtendData;
            if (_cursor.isNull(_cursorIndexOfExtendData)) {
              _tmpExtendData = null;
            } else {
              _tmpExtendData = _cursor.getString(_cursorIndexOfExtendData);
            }
            // Arguments must follow the TableGroupInfo constructor's order exactly, since several
            // neighbouring fields share a type.
            _result = new TableGroupInfo(_tmpGroupId,_tmpGroupType,_tmpNickname,_tmpHeadPhoto,_tmpBusinessId,_tmpMasterId,_tmpUpdateTime,_tmpState,_tmpUserCount,_tmpExtendData);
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
  public Object hasGroup(final String groupId,
      final Continuation<? super Integer> continuation) {
    // Returns a count rather than a boolean: 0 when no row has this groupId, including when
    // groupId is null. An aggregate without GROUP BY always yields one row.
    final String _sql = "SELECT COUNT(groupId) FROM group_info WHERE groupId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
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
          // The cursor is closed and the pooled query released on every path, including exceptions
          // and cancellation.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because every column is bound and read as a plain string or integer, so no converter is
  // involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
