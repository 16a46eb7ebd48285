/*
 * Persists UserMsgListBean rows in the User_table SQLite table through Room and reads them back,
 * exposing each operation as a Kotlin suspend function that takes a Continuation and returns
 * either its result or a suspension marker. Three statement adapters, built once in the
 * constructor, hold the SQL for insert-or-replace, delete and update, and copy a bean's fields
 * into numbered placeholders. Each write method runs one of these adapters inside an explicit
 * transaction. The read methods bind their argument on the caller's thread, then run the query
 * through Room's executor with a cancellation signal. They map the cursor's columns by name back
 * into beans, and their finally blocks close the cursor and release the pooled statement even when
 * mapping throws.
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

import com.cytetro.cytetro.login.bean.UserMsgListBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements UserListDao over a single RoomDatabase; the adapters below are reused for every call,
 * and no other state is kept between calls.
 */
public final class UserListDao_Impl implements UserListDao {
  /**
   * Every adapter and query goes through this database, so CoroutinesRoom.execute picks its
   * executors and transactions from it.
   */
  private final RoomDatabase db;

  /**
   * Caches the INSERT OR REPLACE statement shared by putUser and putUsers.
   */
  private final EntityInsertionAdapter<UserMsgListBean> __insertionAdapterOfUserMsgListBean;

  /**
   * Deletes by user_id; used only by delete.
   */
  private final EntityDeletionOrUpdateAdapter<UserMsgListBean> __deletionAdapterOfUserMsgListBean;

  /**
   * Rewrites every column of the row whose user_id matches; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<UserMsgListBean> __updateAdapterOfUserMsgListBean;

  public UserListDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfUserMsgListBean = new EntityInsertionAdapter<UserMsgListBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose unique key collides with the new one is removed first, so
        // putting a bean with an existing key overwrites that row instead of failing. The fifteen
        // columns are listed in the same order as the placeholders bound below.
        return "INSERT OR REPLACE INTO `User_table` (`age`,`channel_src`,`city`,`create_time`,`email`,`gender`,`head_photo`,`id`,`intro`,`nickname`,`phone`,`plattype`,`status`,`user_id`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMsgListBean value) {
        // Placeholder indexes are 1-based and follow the column list: age is 1, user_id is 14,
        // updateTime is 15. Primitive fields go through bindLong. Each String field is checked
        // first because bindString rejects null, and bindNull stores SQL NULL instead.
        stmt.bindLong(1, value.getAge());
        if (value.getChannel_src() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannel_src());
        }
        if (value.getCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCity());
        }
        stmt.bindLong(4, value.getCreate_time());
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        stmt.bindLong(6, value.getGender());
        if (value.getHead_photo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHead_photo());
        }
        // id is bound as an ordinary column here; delete and update do not match on it.
        stmt.bindLong(8, value.getId());
        if (value.getIntro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIntro());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNickname());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        if (value.getPlattype() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlattype());
        }
        stmt.bindLong(13, value.getStatus());
        if (value.getUser_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUser_id());
        }
        stmt.bindLong(15, value.getUpdateTime());
      }
    };
    this.__deletionAdapterOfUserMsgListBean = new EntityDeletionOrUpdateAdapter<UserMsgListBean>(__db) {
      @Override
      public String createQuery() {
        // Matching is on user_id alone, so every other field of the passed bean is ignored.
        return "DELETE FROM `User_table` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMsgListBean value) {
        // A null user_id binds NULL, and `user_id = NULL` is never true in SQL, so no row is
        // deleted in that case.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
      }
    };
    this.__updateAdapterOfUserMsgListBean = new EntityDeletionOrUpdateAdapter<UserMsgListBean>(__db) {
      @Override
      public String createQuery() {
        // There are sixteen placeholders: the first fifteen set every column and the sixteenth
        // selects the row. OR REPLACE means that if the new values clash with another row's unique
        // key, that other row is removed rather than the update failing.
        return "UPDATE OR REPLACE `User_table` SET `age` = ?,`channel_src` = ?,`city` = ?,`create_time` = ?,`email` = ?,`gender` = ?,`head_photo` = ?,`id` = ?,`intro` = ?,`nickname` = ?,`phone` = ?,`plattype` = ?,`status` = ?,`user_id` = ?,`updateTime` = ? WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserMsgListBean value) {
        // Indexes 1 to 15 mirror the insert binding exactly, so a column added to one statement
        // has to be added to the other at the same position.
        stmt.bindLong(1, value.getAge());
        if (value.getChannel_src() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChannel_src());
        }
        if (value.getCity() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCity());
        }
        stmt.bindLong(4, value.getCreate_time());
        if (value.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEmail());
        }
        stmt.bindLong(6, value.getGender());
        if (value.getHead_photo() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHead_photo());
        }
        stmt.bindLong(8, value.getId());
        if (value.getIntro() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIntro());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNickname());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPhone());
        }
        if (value.getPlattype() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPlattype());
        }
        stmt.bindLong(13, value.getStatus());
        // user_id is bound twice: at 14 as the new value and at 16 in the WHERE clause. Both
        // values come from the same bean, so this statement never changes a row's user_id. A bean
        // with user_id "u1" rewrites the row keyed "u1" in place, and a user_id with no matching
        // row updates nothing.
        if (value.getUser_id() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUser_id());
        }
        stmt.bindLong(15, value.getUpdateTime());
        if (value.getUser_id() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getUser_id());
        }
      }
    };
  }

  @Override
  public Object putUser(final UserMsgListBean cacheBean,
      final Continuation<? super Unit> continuation) {
    // Passing true runs the callable on the database's transaction executor. The explicit begin,
    // mark-successful and end steps then commit the insert, and if insert throws, endTransaction
    // rolls it back because success was never marked.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfUserMsgListBean.insert(cacheBean);
          // Success is marked only after the write; endTransaction in the finally block commits
          // only when this line has been reached.
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object putUsers(final List<UserMsgListBean> users,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // All beans go in one transaction, so an exception on any element rolls back the whole
          // list; an empty list inserts nothing and commits an empty transaction.
          __insertionAdapterOfUserMsgListBean.insert(users);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final UserMsgListBean user, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns the number of rows removed, but that number is dropped and the caller
          // only gets Unit.
          __deletionAdapterOfUserMsgListBean.handle(user);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UserMsgListBean user, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // As with delete, the affected-row count from handle is discarded, so the caller cannot
          // tell whether any row matched.
          __updateAdapterOfUserMsgListBean.handle(user);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getUser(final String user_id,
      final Continuation<? super UserMsgListBean> continuation) {
    final String _sql = "select * from User_table where user_id =?";
    // acquire takes a pooled RoomSQLiteQuery with one argument slot. The statement is bound here,
    // before execute, and is released in the finally block once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (user_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_id);
    }
    // The same signal goes to both execute and query, so cancelling the calling coroutine can
    // abort the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs a plain read outside any transaction.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<UserMsgListBean>() {
      @Override
      public UserMsgListBean call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          // Indexes are looked up by column name, so `select *` works whatever the table's column
          // order is; a missing column makes getColumnIndexOrThrow throw instead of reading the
          // wrong data.
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfChannelSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_src");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHeadPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "head_photo");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfPlattype = CursorUtil.getColumnIndexOrThrow(_cursor, "plattype");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final UserMsgListBean _result;
          // Only the first row is read. When no row matches, the result is null, which is how
          // callers learn the user is not stored.
          if (_cursor.moveToFirst()) {
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpChannel_src;
            // String columns get an isNull check so that SQL NULL maps back to a null field rather
            // than being read as text.
            if (_cursor.isNull(_cursorIndexOfChannelSrc)) {
              _tmpChannel_src = null;
            } else {
              _tmpChannel_src = _cursor.getString(_cursorIndexOfChannelSrc);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final long _tmpCreate_time;
            _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHead_photo;
            if (_cursor.isNull(_cursorIndexOfHeadPhoto)) {
              _tmpHead_photo = null;
            } else {
              _tmpHead_photo = _cursor.getString(_cursorIndexOfHeadPhoto);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpPlattype;
            if (_cursor.isNull(_cursorIndexOfPlattype)) {
              _tmpPlattype = null;
            } else {
              _tmpPlattype = _cursor.getString(_cursorIndexOfPlattype);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // The constructor arguments follow the same fifteen-column order used by the insert,
            // so a mismatch here would silently swap fields of equal type.
            _result = new UserMsgListBean(_tmpAge,_tmpChannel_src,_tmpCity,_tmpCreate_time,_tmpEmail,_tmpGender,_tmpHead_photo,_tmpId,_tmpIntro,_tmpNickname,_tmpPhone,_tmpPlattype,_tmpStatus,_tmpUser_id,_tmpUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the statement returns the pooled query only after
          // nothing reads from it; both steps run even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllUser(final Continuation<? super List<UserMsgListBean>> continuation) {
    final String _sql = "select * from User_table";
    // The query has no arguments, so zero slots are acquired and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<UserMsgListBean>>() {
      @Override
      public List<UserMsgListBean> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfChannelSrc = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_src");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfHeadPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "head_photo");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
          final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfPlattype = CursorUtil.getColumnIndexOrThrow(_cursor, "plattype");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<UserMsgListBean> _result = new ArrayList<UserMsgListBean>(_cursor.getCount());
          // moveToNext starts from the position before the first row and visits each row once, in
          // whatever order SQLite returns them, since the query has no ORDER BY.
          while (_cursor.moveToNext()) {
            final UserMsgListBean _item;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpChannel_src;
            if (_cursor.isNull(_cursorIndexOfChannelSrc)) {
              _tmpChannel_src = null;
            } else {
              _tmpChannel_src = _cursor.getString(_cursorIndexOfChannelSrc);
            }
            final String _tmpCity;
            if (_cursor.isNull(_cursorIndexOfCity)) {
              _tmpCity = null;
            } else {
              _tmpCity = _cursor.getString(_cursorIndexOfCity);
            }
            final long _tmpCreate_time;
            _tmpCreate_time = _cursor.getLong(_cursorIndexOfCreateTime);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final int _tmpGender;
            _tmpGender = _cursor.getInt(_cursorIndexOfGender);
            final String _tmpHead_photo;
            if (_cursor.isNull(_cursorIndexOfHeadPhoto)) {
              _tmpHead_photo = null;
            } else {
              _tmpHead_photo = _cursor.getString(_cursorIndexOfHeadPhoto);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpIntro;
            if (_cursor.isNull(_cursorIndexOfIntro)) {
              _tmpIntro = null;
            } else {
              _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
            }
            final String _tmpNickname;
            if (_cursor.isNull(_cursorIndexOfNickname)) {
              _tmpNickname = null;
            } else {
              _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpPlattype;
            if (_cursor.isNull(_cursorIndexOfPlattype)) {
              _tmpPlattype = null;
            } else {
              _tmpPlattype = _cursor.getString(_cursorIndexOfPlattype);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpUser_id;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUser_id = null;
            } else {
              _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
            }
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            // Each row becomes a new bean built from the same column mapping as getUser, so a
            // change to one mapping has to be copied to the other.
            _item = new UserMsgListBean(_tmpAge,_tmpChannel_src,_tmpCity,_tmpCreate_time,_tmpEmail,_tmpGender,_tmpHead_photo,_tmpId,_tmpIntro,_tmpNickname,_tmpPhone,_tmpPlattype,_tmpStatus,_tmpUser_id,_tmpUpdateTime);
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
  public Object hasUser(final String userId, final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM User_table WHERE user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // Column 0 is the single COUNT(*) value; it is read by position because the expression
          // has no alias to look up by name.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // As in the other reads, the pooled statement is released only after its cursor is
          // closed.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because every mapped field is a primitive or a String that SQLite stores
   * directly, so Room needs no type converter for this table.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
