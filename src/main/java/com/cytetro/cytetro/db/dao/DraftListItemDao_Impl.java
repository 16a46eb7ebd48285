/*
 * Stores and loads PublishWorksResultEntity rows in the table_work_draft table through a Room
 * RoomDatabase. Writes go through four statement adapters built in the constructor. Each adapter
 * pairs a SQL string with a bind method that copies entity getters into numbered placeholders, and
 * list-valued fields are turned into strings by four converter instances. Every write method wraps
 * its adapter call in a transaction that commits only if the call returns normally. The two reads
 * run a SELECT with the newest publish_time first, look up each column index by name, and rebuild
 * entities row by row, turning stored strings back into lists through the same converters.
 * Placeholder numbers, column names and the entity constructor's argument order must stay aligned
 * in all these places, because nothing ties them together except position.
 */
package com.cytetro.cytetro.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cytetro.cytetro.db.typeconverter.IPConverter;
import com.cytetro.cytetro.db.typeconverter.LabelConverter;
import com.cytetro.cytetro.db.typeconverter.PublishWorkTypeConverter;
import com.cytetro.cytetro.db.typeconverter.StringTypeConverter;
import com.cytetro.cytetro.publish.bean.IPTagBean;
import com.cytetro.cytetro.publish.bean.LabelTagBean;
import com.cytetro.cytetro.publish.bean.PublishWorksResultEntity;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps only final references set at construction, and all draft data lives in the database.
 * Separate calls share nothing but the converters, the adapters and the database handle.
 */
@SuppressWarnings("unchecked")
public final class DraftListItemDao_Impl implements DraftListItemDao {
  /**
   * One instance serves label_ids, ip_ids, rights_ids and labels_post, for both writing and
   * reading. On the read side it yields List<String> for each of them.
   */
  private final StringTypeConverter __stringTypeConverter = new StringTypeConverter();

  /**
   * Shared by the localMediaPost and mediaList columns, both List<LocalMedia> when read back. Any
   * change to its string format affects both columns at once.
   */
  private final PublishWorkTypeConverter __publishWorkTypeConverter = new PublishWorkTypeConverter();

  /**
   * Used only for tagSelectedResult, which reads back as a List<IPTagBean>.
   */
  private final IPConverter __iPConverter = new IPConverter();

  /**
   * Serves both tagLabelSelectedResult and tagLabelSelectedResultPost, each a List<LabelTagBean>.
   * The two values stay apart only by their column positions.
   */
  private final LabelConverter __labelConverter = new LabelConverter();

  /**
   * Every statement, query and transaction in this class runs against this database. The adapters
   * receive it in the constructor and compile their SQL against it.
   */
  private final RoomDatabase __db;

  /**
   * Inserter with OR ABORT conflict handling. Only the varargs insertAll uses it.
   */
  private final EntityInsertionAdapter<PublishWorksResultEntity> __insertionAdapterOfPublishWorksResultEntity;

  /**
   * Inserter with OR REPLACE conflict handling. Both insertAll(List) and insert use it.
   */
  private final EntityInsertionAdapter<PublishWorksResultEntity> __insertionAdapterOfPublishWorksResultEntity_1;

  /**
   * Deletes by finger_print alone. No other field of the passed entity is read.
   */
  private final EntityDeletionOrUpdateAdapter<PublishWorksResultEntity> __deletionAdapterOfPublishWorksResultEntity;

  /**
   * Rewrites all 28 columns of the rows whose finger_print equals the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<PublishWorksResultEntity> __updateAdapterOfPublishWorksResultEntity;

  /**
   * Builds the four adapters around the given database. Each adapter's SQL comes from its
   * createQuery, and each adapter fills placeholders through its own bind.
   */
  public DraftListItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPublishWorksResultEntity = new EntityInsertionAdapter<PublishWorksResultEntity>(__db) {
      @Override
      public String createQuery() {
        // The order of names here fixes placeholder numbers 1 to 28 for bind below. For example,
        // work_title is the fourth name, so bind writes it at index 4. With OR ABORT, a row that
        // breaks a uniqueness constraint makes the statement throw, and insertAll then rolls back
        // its whole transaction.
        return "INSERT OR ABORT INTO `table_work_draft` (`user_id`,`org_url`,`finger_print`,`work_title`,`intro`,`create_type`,`ai_type`,`label_ids`,`ip_ids`,`pics`,`is_sale`,`goods_id`,`price`,`sale_num`,`sale_time`,`rights_ids`,`text`,`video`,`labels_post`,`publish_time`,`realPath`,`fileName`,`ai_content`,`localMediaPost`,`tagSelectedResult`,`tagLabelSelectedResult`,`tagLabelSelectedResultPost`,`mediaList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity before the statement runs. Each nullable value is checked first, so
      // a Java null becomes SQL NULL instead of reaching bindString, which does not accept null.
      @Override
      public void bind(SupportSQLiteStatement stmt, PublishWorksResultEntity value) {
        // user_id takes index 1 because it is the first name in the column list. Every index here
        // is tied to position, not to the column name.
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getOrg_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrg_url());
        }
        if (value.getFinger_print() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFinger_print());
        }
        if (value.getWork_title() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWork_title());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIntro());
        }
        if (value.getCreate_type() == null) {
          stmt.bindNull(6);
        } else {
          // create_type is an Integer. After the null check it is unboxed and widened to long, so
          // 3 is stored as 3L.
          stmt.bindLong(6, value.getCreate_type());
        }
        if (value.getAi_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAi_type());
        }
        // The converter decides the stored text, and only a null result from it becomes SQL NULL.
        // An empty list is therefore stored as whatever string the converter produces for it.
        final String _tmp = __stringTypeConverter.objectToString(value.getLabel_ids());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        // ip_ids goes through the same converter as label_ids. The two lists differ only by
        // landing at indices 8 and 9.
        final String _tmp_1 = __stringTypeConverter.objectToString(value.getIp_ids());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // pics is a plain String stored as given, unlike the converted list columns next to it.
        if (value.getPics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPics());
        }
        // is_sale, price, sale_num and sale_time are bound without a null check, so each is always
        // written as a number. A value of zero is stored as 0, not NULL.
        stmt.bindLong(11, value.is_sale());
        if (value.getGoods_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGoods_id());
        }
        stmt.bindLong(13, value.getPrice());
        stmt.bindLong(14, value.getSale_num());
        stmt.bindLong(15, value.getSale_time());
        // rights_ids at index 16 is the third column that shares the string converter.
        final String _tmp_2 = __stringTypeConverter.objectToString(value.getRights_ids());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getText() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getText());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideo());
        }
        final String _tmp_3 = __stringTypeConverter.objectToString(value.getLabels_post());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        // publish_time drives the newest-first order of both queries. Drafts with equal values
        // come back in whatever order SQLite produces.
        stmt.bindLong(20, value.getPublish_time());
        if (value.getRealPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRealPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFileName());
        }
        if (value.getAi_content() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAi_content());
        }
        // localMediaPost at 24 and mediaList at 28 both use this converter.
        final String _tmp_4 = __publishWorkTypeConverter.objectToString(value.getLocalMediaPost());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        // tagSelectedResult is the only column that passes through the IP converter.
        final String _tmp_5 = __iPConverter.objectToString(value.getTagSelectedResult());
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        // Indices 26 and 27 both use the label converter, so swapping these two blocks would
        // exchange the stored lists without any error.
        final String _tmp_6 = __labelConverter.objectToString(value.getTagLabelSelectedResult());
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_6);
        }
        final String _tmp_7 = __labelConverter.objectToString(value.getTagLabelSelectedResultPost());
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        // mediaList is the last column, index 28, matching the 28th ? in the SQL above.
        final String _tmp_8 = __publishWorkTypeConverter.objectToString(value.getMediaList());
        if (_tmp_8 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_8);
        }
      }
    };
    // Uses the same column list and the same bindings as the first adapter. Only its conflict
    // clause differs.
    this.__insertionAdapterOfPublishWorksResultEntity_1 = new EntityInsertionAdapter<PublishWorksResultEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an entity that clashes with an existing row on a uniqueness constraint
        // replaces that row instead of throwing.
        return "INSERT OR REPLACE INTO `table_work_draft` (`user_id`,`org_url`,`finger_print`,`work_title`,`intro`,`create_type`,`ai_type`,`label_ids`,`ip_ids`,`pics`,`is_sale`,`goods_id`,`price`,`sale_num`,`sale_time`,`rights_ids`,`text`,`video`,`labels_post`,`publish_time`,`realPath`,`fileName`,`ai_content`,`localMediaPost`,`tagSelectedResult`,`tagLabelSelectedResult`,`tagLabelSelectedResultPost`,`mediaList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // These bindings must stay index-for-index equal to the ABORT adapter's, since both
      // statements name the same 28 columns in the same order.
      @Override
      public void bind(SupportSQLiteStatement stmt, PublishWorksResultEntity value) {
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getOrg_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrg_url());
        }
        if (value.getFinger_print() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFinger_print());
        }
        if (value.getWork_title() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWork_title());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIntro());
        }
        if (value.getCreate_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreate_type());
        }
        if (value.getAi_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAi_type());
        }
        // label_ids is converted exactly as in the ABORT adapter, so rows written by either
        // inserter read back the same way.
        final String _tmp = __stringTypeConverter.objectToString(value.getLabel_ids());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1 = __stringTypeConverter.objectToString(value.getIp_ids());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getPics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPics());
        }
        // is_sale at 11 is bound unconditionally here as well.
        stmt.bindLong(11, value.is_sale());
        if (value.getGoods_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGoods_id());
        }
        // price, sale_num and sale_time at indices 13 to 15 are written as plain numbers with no
        // NULL case.
        stmt.bindLong(13, value.getPrice());
        stmt.bindLong(14, value.getSale_num());
        stmt.bindLong(15, value.getSale_time());
        final String _tmp_2 = __stringTypeConverter.objectToString(value.getRights_ids());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getText() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getText());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideo());
        }
        final String _tmp_3 = __stringTypeConverter.objectToString(value.getLabels_post());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        // publish_time is stored as a long, and both queries sort on it.
        stmt.bindLong(20, value.getPublish_time());
        if (value.getRealPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRealPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFileName());
        }
        if (value.getAi_content() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAi_content());
        }
        // Both LocalMedia columns are converted here the same way as in the first adapter.
        final String _tmp_4 = __publishWorkTypeConverter.objectToString(value.getLocalMediaPost());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        final String _tmp_5 = __iPConverter.objectToString(value.getTagSelectedResult());
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        final String _tmp_6 = __labelConverter.objectToString(value.getTagLabelSelectedResult());
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_6);
        }
        final String _tmp_7 = __labelConverter.objectToString(value.getTagLabelSelectedResultPost());
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        // This is the final bind, at 28. The REPLACE statement has no WHERE clause, so no further
        // placeholder follows.
        final String _tmp_8 = __publishWorkTypeConverter.objectToString(value.getMediaList());
        if (_tmp_8 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_8);
        }
      }
    };
    // Builds the delete statement. Its bind reads only the fingerprint from the entity passed to
    // delete.
    this.__deletionAdapterOfPublishWorksResultEntity = new EntityDeletionOrUpdateAdapter<PublishWorksResultEntity>(__db) {
      @Override
      public String createQuery() {
        // Every row whose finger_print equals the bound value is removed. If several rows share
        // that value, all of them go.
        return "DELETE FROM `table_work_draft` WHERE `finger_print` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PublishWorksResultEntity value) {
        // A null fingerprint binds NULL. Since finger_print = NULL is never true in SQL, the
        // delete then removes nothing.
        if (value.getFinger_print() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFinger_print());
        }
      }
    };
    // Builds the update statement, which finds rows by finger_print and overwrites every column.
    this.__updateAdapterOfPublishWorksResultEntity = new EntityDeletionOrUpdateAdapter<PublishWorksResultEntity>(__db) {
      @Override
      public String createQuery() {
        // There are 29 placeholders. Numbers 1 to 28 are the new column values in the insert
        // order, and 29 is the WHERE key. With OR ABORT, a constraint clash throws and rolls back
        // the enclosing transaction. When no row matches, nothing changes and no error is raised.
        return "UPDATE OR ABORT `table_work_draft` SET `user_id` = ?,`org_url` = ?,`finger_print` = ?,`work_title` = ?,`intro` = ?,`create_type` = ?,`ai_type` = ?,`label_ids` = ?,`ip_ids` = ?,`pics` = ?,`is_sale` = ?,`goods_id` = ?,`price` = ?,`sale_num` = ?,`sale_time` = ?,`rights_ids` = ?,`text` = ?,`video` = ?,`labels_post` = ?,`publish_time` = ?,`realPath` = ?,`fileName` = ?,`ai_content` = ?,`localMediaPost` = ?,`tagSelectedResult` = ?,`tagLabelSelectedResult` = ?,`tagLabelSelectedResultPost` = ?,`mediaList` = ? WHERE `finger_print` = ?";
      }

      // Indices 1 to 28 mirror the insert adapters exactly, and index 29 is the only addition.
      @Override
      public void bind(SupportSQLiteStatement stmt, PublishWorksResultEntity value) {
        if (value.getUser_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUser_id());
        }
        if (value.getOrg_url() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrg_url());
        }
        // Index 3 sets finger_print to the same value that index 29 uses to find the row, so this
        // update never changes a row's fingerprint. For example, an entity with fingerprint "d1"
        // binds "d1" at both positions.
        if (value.getFinger_print() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFinger_print());
        }
        if (value.getWork_title() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWork_title());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIntro());
        }
        if (value.getCreate_type() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreate_type());
        }
        if (value.getAi_type() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAi_type());
        }
        final String _tmp = __stringTypeConverter.objectToString(value.getLabel_ids());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        final String _tmp_1 = __stringTypeConverter.objectToString(value.getIp_ids());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        if (value.getPics() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPics());
        }
        // is_sale is overwritten with whatever the entity currently holds, including 0.
        stmt.bindLong(11, value.is_sale());
        if (value.getGoods_id() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGoods_id());
        }
        stmt.bindLong(13, value.getPrice());
        stmt.bindLong(14, value.getSale_num());
        stmt.bindLong(15, value.getSale_time());
        final String _tmp_2 = __stringTypeConverter.objectToString(value.getRights_ids());
        if (_tmp_2 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_2);
        }
        if (value.getText() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getText());
        }
        if (value.getVideo() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getVideo());
        }
        final String _tmp_3 = __stringTypeConverter.objectToString(value.getLabels_post());
        if (_tmp_3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_3);
        }
        // publish_time is overwritten too, so an update can move a draft in the newest-first
        // lists. For example, setting 2000 where the row held 1000 puts it ahead of a draft
        // stamped 1500.
        stmt.bindLong(20, value.getPublish_time());
        if (value.getRealPath() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getRealPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getFileName());
        }
        if (value.getAi_content() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAi_content());
        }
        final String _tmp_4 = __publishWorkTypeConverter.objectToString(value.getLocalMediaPost());
        if (_tmp_4 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_4);
        }
        final String _tmp_5 = __iPConverter.objectToString(value.getTagSelectedResult());
        if (_tmp_5 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_5);
        }
        final String _tmp_6 = __labelConverter.objectToString(value.getTagLabelSelectedResult());
        if (_tmp_6 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_6);
        }
        final String _tmp_7 = __labelConverter.objectToString(value.getTagLabelSelectedResultPost());
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        final String _tmp_8 = __publishWorkTypeConverter.objectToString(value.getMediaList());
        if (_tmp_8 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_8);
        }
        // Index 29 must match the final ? in the WHERE clause. A null fingerprint here matches no
        // row.
        if (value.getFinger_print() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getFinger_print());
        }
      }
    };
  }

  /**
   * Inserts all given entities in one transaction with OR ABORT. If the second of three entities
   * conflicts, the exception propagates, setTransactionSuccessful is skipped, and endTransaction
   * rolls back the first insert as well. An empty array commits an empty transaction.
   */
  @Override
  public void insertAll(final PublishWorksResultEntity... worksResultEntity) {
    // Room checks that this blocking call is not made from inside a coroutine-based transaction,
    // and throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublishWorksResultEntity.insert(worksResultEntity);
      // Success is marked only after every insert has returned. Reaching endTransaction without
      // this mark rolls everything back.
      __db.setTransactionSuccessful();
    } finally {
      // Placed in finally so the transaction always ends, committing or rolling back, even when
      // insert throws.
      __db.endTransaction();
    }
  }

  /**
   * Uses the REPLACE adapter, unlike the varargs overload, so clashing rows are overwritten
   * instead of failing the batch. The whole list still commits or rolls back together.
   */
  @Override
  public void insertAll(final List<PublishWorksResultEntity> worksResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublishWorksResultEntity_1.insert(worksResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Single-entity form of the REPLACE insert. A later call with a clashing entity overwrites the
   * earlier row.
   */
  @Override
  public void insert(final PublishWorksResultEntity worksResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPublishWorksResultEntity_1.insert(worksResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes rows by the entity's finger_print only. The count that handle returns is discarded, so
   * the caller cannot tell whether any row matched.
   */
  @Override
  public void delete(final PublishWorksResultEntity worksResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPublishWorksResultEntity.handle(worksResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the rows whose finger_print equals the entity's. The count from handle is
   * discarded, so an entity with no stored row changes nothing and raises no error.
   */
  @Override
  public void update(final PublishWorksResultEntity worksResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPublishWorksResultEntity.handle(worksResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads every draft, newest publish_time first, into a new list. An empty table gives an empty
   * list.
   */
  @Override
  public List<PublishWorksResultEntity> getAll() {
    final String _sql = "SELECT * FROM table_work_draft order by publish_time desc ";
    // The query takes zero arguments. Its query object comes from a shared pool and is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no in-memory copy of the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. A missing column throws here,
      // before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "org_url");
      final int _cursorIndexOfFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
      final int _cursorIndexOfWorkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "work_title");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCreateType = CursorUtil.getColumnIndexOrThrow(_cursor, "create_type");
      final int _cursorIndexOfAiType = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_type");
      final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "label_ids");
      final int _cursorIndexOfIpIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_ids");
      final int _cursorIndexOfPics = CursorUtil.getColumnIndexOrThrow(_cursor, "pics");
      final int _cursorIndexOfIsSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sale");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSaleNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_num");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_time");
      final int _cursorIndexOfRightsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "rights_ids");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfLabelsPost = CursorUtil.getColumnIndexOrThrow(_cursor, "labels_post");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "realPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfAiContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_content");
      final int _cursorIndexOfLocalMediaPost = CursorUtil.getColumnIndexOrThrow(_cursor, "localMediaPost");
      final int _cursorIndexOfTagSelectedResult = CursorUtil.getColumnIndexOrThrow(_cursor, "tagSelectedResult");
      final int _cursorIndexOfTagLabelSelectedResult = CursorUtil.getColumnIndexOrThrow(_cursor, "tagLabelSelectedResult");
      final int _cursorIndexOfTagLabelSelectedResultPost = CursorUtil.getColumnIndexOrThrow(_cursor, "tagLabelSelectedResultPost");
      final int _cursorIndexOfMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaList");
      // The list is sized to the row count so it does not grow while being filled.
      final List<PublishWorksResultEntity> _result = new ArrayList<PublishWorksResultEntity>(_cursor.getCount());
      // Builds one entity per row. moveToNext returns false after the last row, or at once when
      // the result is empty.
      while (_cursor.moveToNext()) {
        final PublishWorksResultEntity _item;
        final String _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpOrg_url;
        if (_cursor.isNull(_cursorIndexOfOrgUrl)) {
          _tmpOrg_url = null;
        } else {
          _tmpOrg_url = _cursor.getString(_cursorIndexOfOrgUrl);
        }
        final String _tmpFinger_print;
        if (_cursor.isNull(_cursorIndexOfFingerPrint)) {
          _tmpFinger_print = null;
        } else {
          _tmpFinger_print = _cursor.getString(_cursorIndexOfFingerPrint);
        }
        final String _tmpWork_title;
        if (_cursor.isNull(_cursorIndexOfWorkTitle)) {
          _tmpWork_title = null;
        } else {
          _tmpWork_title = _cursor.getString(_cursorIndexOfWorkTitle);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        // Reading into Integer keeps SQL NULL as Java null for create_type and ai_type. A NULL
        // ai_type yields null, not 0.
        final Integer _tmpCreate_type;
        if (_cursor.isNull(_cursorIndexOfCreateType)) {
          _tmpCreate_type = null;
        } else {
          _tmpCreate_type = _cursor.getInt(_cursorIndexOfCreateType);
        }
        final Integer _tmpAi_type;
        if (_cursor.isNull(_cursorIndexOfAiType)) {
          _tmpAi_type = null;
        } else {
          _tmpAi_type = _cursor.getInt(_cursorIndexOfAiType);
        }
        // For converter columns, the raw string, or null for SQL NULL, goes straight to
        // stringToObject. The converter alone decides what a NULL column becomes.
        final List<String> _tmpLabel_ids;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLabelIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLabelIds);
        }
        _tmpLabel_ids = __stringTypeConverter.stringToObject(_tmp);
        final List<String> _tmpIp_ids;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIpIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfIpIds);
        }
        _tmpIp_ids = __stringTypeConverter.stringToObject(_tmp_1);
        final String _tmpPics;
        if (_cursor.isNull(_cursorIndexOfPics)) {
          _tmpPics = null;
        } else {
          _tmpPics = _cursor.getString(_cursorIndexOfPics);
        }
        // is_sale, price, sale_num, sale_time and publish_time are read into primitives with no
        // isNull check. This pairs with the unconditional binds in the adapters.
        final int _tmpIs_sale;
        _tmpIs_sale = _cursor.getInt(_cursorIndexOfIsSale);
        final String _tmpGoods_id;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoods_id = null;
        } else {
          _tmpGoods_id = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        final int _tmpSale_num;
        _tmpSale_num = _cursor.getInt(_cursorIndexOfSaleNum);
        final long _tmpSale_time;
        _tmpSale_time = _cursor.getLong(_cursorIndexOfSaleTime);
        final List<String> _tmpRights_ids;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRightsIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRightsIds);
        }
        _tmpRights_ids = __stringTypeConverter.stringToObject(_tmp_2);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpVideo;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmpVideo = null;
        } else {
          _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        }
        final List<String> _tmpLabels_post;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLabelsPost)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLabelsPost);
        }
        _tmpLabels_post = __stringTypeConverter.stringToObject(_tmp_3);
        final long _tmpPublish_time;
        _tmpPublish_time = _cursor.getLong(_cursorIndexOfPublishTime);
        final String _tmpRealPath;
        if (_cursor.isNull(_cursorIndexOfRealPath)) {
          _tmpRealPath = null;
        } else {
          _tmpRealPath = _cursor.getString(_cursorIndexOfRealPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpAi_content;
        if (_cursor.isNull(_cursorIndexOfAiContent)) {
          _tmpAi_content = null;
        } else {
          _tmpAi_content = _cursor.getString(_cursorIndexOfAiContent);
        }
        final List<LocalMedia> _tmpLocalMediaPost;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocalMediaPost)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocalMediaPost);
        }
        // localMediaPost and mediaList are rebuilt by the same converter that wrote them, so their
        // stored format must stay readable by stringToObject.
        _tmpLocalMediaPost = __publishWorkTypeConverter.stringToObject(_tmp_4);
        final List<IPTagBean> _tmpTagSelectedResult;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTagSelectedResult)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTagSelectedResult);
        }
        _tmpTagSelectedResult = __iPConverter.stringToObject(_tmp_5);
        final List<LabelTagBean> _tmpTagLabelSelectedResult;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTagLabelSelectedResult)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTagLabelSelectedResult);
        }
        _tmpTagLabelSelectedResult = __labelConverter.stringToObject(_tmp_6);
        final List<LabelTagBean> _tmpTagLabelSelectedResultPost;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTagLabelSelectedResultPost)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTagLabelSelectedResultPost);
        }
        _tmpTagLabelSelectedResultPost = __labelConverter.stringToObject(_tmp_7);
        final List<LocalMedia> _tmpMediaList;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfMediaList)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfMediaList);
        }
        _tmpMediaList = __publishWorkTypeConverter.stringToObject(_tmp_8);
        // Arguments are positional and must follow the entity constructor's parameter order.
        // Swapping two String arguments, such as text and video, would still compile and silently
        // exchange those fields.
        _item = new PublishWorksResultEntity(_tmpUser_id,_tmpOrg_url,_tmpFinger_print,_tmpWork_title,_tmpIntro,_tmpCreate_type,_tmpAi_type,_tmpLabel_ids,_tmpIp_ids,_tmpPics,_tmpIs_sale,_tmpGoods_id,_tmpPrice,_tmpSale_num,_tmpSale_time,_tmpRights_ids,_tmpText,_tmpVideo,_tmpLabels_post,_tmpPublish_time,_tmpRealPath,_tmpFileName,_tmpAi_content,_tmpLocalMediaPost,_tmpTagSelectedResult,_tmpTagLabelSelectedResult,_tmpTagLabelSelectedResultPost,_tmpMediaList);
        _result.add(_item);
      }
      // The return value is taken before finally runs, and the cursor close and statement release
      // still happen afterwards.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, because release returns the query
      // object to the pool for reuse by other calls.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through drafts, newest first. With limit 10 and offset 20 it skips the 20 newest drafts
   * and returns rows 21 to 30. An offset past the end gives an empty list.
   */
  @Override
  public List<PublishWorksResultEntity> queryMsgList(final int limit, final int offset) {
    final String _sql = "SELECT * FROM table_work_draft order by  publish_time desc  limit ? offset ?";
    // There are two placeholders: argument 1 is the limit and argument 2 the offset, in the order
    // they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both values are bound as long. In SQLite a negative limit removes the upper bound, so -1
    // returns every row after the offset.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These are the same column lookups as in getAll. The row mapping below is a separate copy,
      // so a new column needs the same change in both queries.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfOrgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "org_url");
      final int _cursorIndexOfFingerPrint = CursorUtil.getColumnIndexOrThrow(_cursor, "finger_print");
      final int _cursorIndexOfWorkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "work_title");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "intro");
      final int _cursorIndexOfCreateType = CursorUtil.getColumnIndexOrThrow(_cursor, "create_type");
      final int _cursorIndexOfAiType = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_type");
      final int _cursorIndexOfLabelIds = CursorUtil.getColumnIndexOrThrow(_cursor, "label_ids");
      final int _cursorIndexOfIpIds = CursorUtil.getColumnIndexOrThrow(_cursor, "ip_ids");
      final int _cursorIndexOfPics = CursorUtil.getColumnIndexOrThrow(_cursor, "pics");
      final int _cursorIndexOfIsSale = CursorUtil.getColumnIndexOrThrow(_cursor, "is_sale");
      final int _cursorIndexOfGoodsId = CursorUtil.getColumnIndexOrThrow(_cursor, "goods_id");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSaleNum = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_num");
      final int _cursorIndexOfSaleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sale_time");
      final int _cursorIndexOfRightsIds = CursorUtil.getColumnIndexOrThrow(_cursor, "rights_ids");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfVideo = CursorUtil.getColumnIndexOrThrow(_cursor, "video");
      final int _cursorIndexOfLabelsPost = CursorUtil.getColumnIndexOrThrow(_cursor, "labels_post");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_time");
      final int _cursorIndexOfRealPath = CursorUtil.getColumnIndexOrThrow(_cursor, "realPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfAiContent = CursorUtil.getColumnIndexOrThrow(_cursor, "ai_content");
      final int _cursorIndexOfLocalMediaPost = CursorUtil.getColumnIndexOrThrow(_cursor, "localMediaPost");
      final int _cursorIndexOfTagSelectedResult = CursorUtil.getColumnIndexOrThrow(_cursor, "tagSelectedResult");
      final int _cursorIndexOfTagLabelSelectedResult = CursorUtil.getColumnIndexOrThrow(_cursor, "tagLabelSelectedResult");
      final int _cursorIndexOfTagLabelSelectedResultPost = CursorUtil.getColumnIndexOrThrow(_cursor, "tagLabelSelectedResultPost");
      final int _cursorIndexOfMediaList = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaList");
      final List<PublishWorksResultEntity> _result = new ArrayList<PublishWorksResultEntity>(_cursor.getCount());
      // Each row is mapped exactly as in getAll, so both methods return entities shaped the same
      // way for the same stored row.
      while (_cursor.moveToNext()) {
        final PublishWorksResultEntity _item;
        final String _tmpUser_id;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUser_id = null;
        } else {
          _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpOrg_url;
        if (_cursor.isNull(_cursorIndexOfOrgUrl)) {
          _tmpOrg_url = null;
        } else {
          _tmpOrg_url = _cursor.getString(_cursorIndexOfOrgUrl);
        }
        final String _tmpFinger_print;
        if (_cursor.isNull(_cursorIndexOfFingerPrint)) {
          _tmpFinger_print = null;
        } else {
          _tmpFinger_print = _cursor.getString(_cursorIndexOfFingerPrint);
        }
        final String _tmpWork_title;
        if (_cursor.isNull(_cursorIndexOfWorkTitle)) {
          _tmpWork_title = null;
        } else {
          _tmpWork_title = _cursor.getString(_cursorIndexOfWorkTitle);
        }
        final String _tmpIntro;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntro = null;
        } else {
          _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        }
        // Nullable integers again map SQL NULL to null rather than 0.
        final Integer _tmpCreate_type;
        if (_cursor.isNull(_cursorIndexOfCreateType)) {
          _tmpCreate_type = null;
        } else {
          _tmpCreate_type = _cursor.getInt(_cursorIndexOfCreateType);
        }
        final Integer _tmpAi_type;
        if (_cursor.isNull(_cursorIndexOfAiType)) {
          _tmpAi_type = null;
        } else {
          _tmpAi_type = _cursor.getInt(_cursorIndexOfAiType);
        }
        final List<String> _tmpLabel_ids;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLabelIds)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLabelIds);
        }
        _tmpLabel_ids = __stringTypeConverter.stringToObject(_tmp);
        final List<String> _tmpIp_ids;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfIpIds)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfIpIds);
        }
        _tmpIp_ids = __stringTypeConverter.stringToObject(_tmp_1);
        final String _tmpPics;
        if (_cursor.isNull(_cursorIndexOfPics)) {
          _tmpPics = null;
        } else {
          _tmpPics = _cursor.getString(_cursorIndexOfPics);
        }
        // Primitive columns are read directly here too. Only the nullable ones above go through
        // isNull.
        final int _tmpIs_sale;
        _tmpIs_sale = _cursor.getInt(_cursorIndexOfIsSale);
        final String _tmpGoods_id;
        if (_cursor.isNull(_cursorIndexOfGoodsId)) {
          _tmpGoods_id = null;
        } else {
          _tmpGoods_id = _cursor.getString(_cursorIndexOfGoodsId);
        }
        final int _tmpPrice;
        _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
        final int _tmpSale_num;
        _tmpSale_num = _cursor.getInt(_cursorIndexOfSaleNum);
        final long _tmpSale_time;
        _tmpSale_time = _cursor.getLong(_cursorIndexOfSaleTime);
        final List<String> _tmpRights_ids;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRightsIds)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRightsIds);
        }
        _tmpRights_ids = __stringTypeConverter.stringToObject(_tmp_2);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        final String _tmpVideo;
        if (_cursor.isNull(_cursorIndexOfVideo)) {
          _tmpVideo = null;
        } else {
          _tmpVideo = _cursor.getString(_cursorIndexOfVideo);
        }
        final List<String> _tmpLabels_post;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLabelsPost)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfLabelsPost);
        }
        _tmpLabels_post = __stringTypeConverter.stringToObject(_tmp_3);
        final long _tmpPublish_time;
        _tmpPublish_time = _cursor.getLong(_cursorIndexOfPublishTime);
        final String _tmpRealPath;
        if (_cursor.isNull(_cursorIndexOfRealPath)) {
          _tmpRealPath = null;
        } else {
          _tmpRealPath = _cursor.getString(_cursorIndexOfRealPath);
        }
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
        final String _tmpAi_content;
        if (_cursor.isNull(_cursorIndexOfAiContent)) {
          _tmpAi_content = null;
        } else {
          _tmpAi_content = _cursor.getString(_cursorIndexOfAiContent);
        }
        final List<LocalMedia> _tmpLocalMediaPost;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLocalMediaPost)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfLocalMediaPost);
        }
        _tmpLocalMediaPost = __publishWorkTypeConverter.stringToObject(_tmp_4);
        final List<IPTagBean> _tmpTagSelectedResult;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfTagSelectedResult)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfTagSelectedResult);
        }
        // The IP tag list is rebuilt by the same converter instance that the adapters use for
        // writing.
        _tmpTagSelectedResult = __iPConverter.stringToObject(_tmp_5);
        final List<LabelTagBean> _tmpTagLabelSelectedResult;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfTagLabelSelectedResult)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfTagLabelSelectedResult);
        }
        _tmpTagLabelSelectedResult = __labelConverter.stringToObject(_tmp_6);
        final List<LabelTagBean> _tmpTagLabelSelectedResultPost;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfTagLabelSelectedResultPost)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfTagLabelSelectedResultPost);
        }
        _tmpTagLabelSelectedResultPost = __labelConverter.stringToObject(_tmp_7);
        final List<LocalMedia> _tmpMediaList;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfMediaList)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfMediaList);
        }
        _tmpMediaList = __publishWorkTypeConverter.stringToObject(_tmp_8);
        // This is the same positional constructor call as in getAll, and both calls must change
        // together when the entity's constructor does.
        _item = new PublishWorksResultEntity(_tmpUser_id,_tmpOrg_url,_tmpFinger_print,_tmpWork_title,_tmpIntro,_tmpCreate_type,_tmpAi_type,_tmpLabel_ids,_tmpIp_ids,_tmpPics,_tmpIs_sale,_tmpGoods_id,_tmpPrice,_tmpSale_num,_tmpSale_time,_tmpRights_ids,_tmpText,_tmpVideo,_tmpLabels_post,_tmpPublish_time,_tmpRealPath,_tmpFileName,_tmpAi_content,_tmpLocalMediaPost,_tmpTagSelectedResult,_tmpTagLabelSelectedResult,_tmpTagLabelSelectedResultPost,_tmpMediaList);
        _result.add(_item);
      }
      // An empty page returns an empty list, never null.
      return _result;
    } finally {
      // The cleanup order matches getAll: close the cursor first, then return the query object to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because all four converters are created with new in the field
   * initializers, so none has to be supplied to the database from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
