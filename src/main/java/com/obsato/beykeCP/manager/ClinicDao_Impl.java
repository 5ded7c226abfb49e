/*
 * Stores and reads clinic rows in a Room database through one shared RoomDatabase. The constructor
 * builds an insert adapter (INSERT OR REPLACE) and an update adapter (UPDATE OR ABORT matched on
 * id), each binding a ClinicInfoEntity's ten fields to numbered placeholders. insertClinic and
 * updateClinic run those adapters inside an explicit write transaction through
 * CoroutinesRoom.execute, which resumes the given Continuation when done. getClinicById binds the
 * id into a pooled query, maps at most the first row into a new entity, and closes the cursor and
 * returns the query to its pool in a finally block.
 */
package com.obsato.beykeCP.manager;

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

import com.obsato.beykeCP.entity.ClinicInfoEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ClinicDao_Impl implements ClinicDao {
  /**
   * Database that both adapters and the read query run against; write methods also open and close
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter built once in the constructor and reused by every insertClinic call.
   */
  private final EntityInsertionAdapter<ClinicInfoEntity> __insertionAdapterOfClinicInfoEntity;

  /**
   * Update adapter whose handle call writes one entity matched by its id.
   */
  private final EntityDeletionOrUpdateAdapter<ClinicInfoEntity> __updateAdapterOfClinicInfoEntity;

  public ClinicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClinicInfoEntity = new EntityInsertionAdapter<ClinicInfoEntity>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on a unique constraint is removed and the new one
        // written, so inserting an existing clinic acts as an overwrite. Column order here fixes
        // the bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `clinic` (`id`,`avatar_url`,`clinic_name`,`phone`,`scan_type`,`last_sync_time`,`create_time`,`member_status`,`used_capacity`,`total_capacity`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ClinicInfoEntity value) {
        // Each nullable field binds SQL NULL instead of a default, so nulls round-trip. For
        // example, a null phone binds NULL at index 4 and reads back as null in getClinicById.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getAvatarUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAvatarUrl());
        }
        if (value.getClinicName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getClinicName());
        }
        if (value.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPhone());
        }
        if (value.getScanType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getScanType());
        }
        if (value.getLastSyncTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getLastSyncTime());
        }
        if (value.getCreateTime() == null) {
          statement.bindNull(7);
        } else {
          // createTime is bound as text, while lastSyncTime at index 6 is bound as a long,
          // matching how getClinicById reads them back.
          statement.bindString(7, value.getCreateTime());
        }
        if (value.getMemberStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getMemberStatus());
        }
        if (value.getUsedCapacity() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getUsedCapacity());
        }
        if (value.getTotalCapacity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getTotalCapacity());
        }
      }
    };
    this.__updateAdapterOfClinicInfoEntity = new EntityDeletionOrUpdateAdapter<ClinicInfoEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort the statement and throw, so the enclosing
        // transaction rolls back instead of partly applying.
        return "UPDATE OR ABORT `clinic` SET `id` = ?,`avatar_url` = ?,`clinic_name` = ?,`phone` = ?,`scan_type` = ?,`last_sync_time` = ?,`create_time` = ?,`member_status` = ?,`used_capacity` = ?,`total_capacity` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ClinicInfoEntity value) {
        // Indices 1 to 10 follow the same column order as the insert adapter.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getAvatarUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAvatarUrl());
        }
        if (value.getClinicName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getClinicName());
        }
        if (value.getPhone() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getPhone());
        }
        if (value.getScanType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, value.getScanType());
        }
        if (value.getLastSyncTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getLastSyncTime());
        }
        if (value.getCreateTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCreateTime());
        }
        if (value.getMemberStatus() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getMemberStatus());
        }
        if (value.getUsedCapacity() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getUsedCapacity());
        }
        if (value.getTotalCapacity() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, value.getTotalCapacity());
        }
        // Index 11 fills the WHERE key, so id is both the new value and the match key and never
        // changes. A null id binds WHERE id = NULL, which matches no row, so nothing is updated.
        if (value.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, value.getId());
        }
      }
    };
  }

  @Override
  public Object insertClinic(final ClinicInfoEntity clinic,
      final Continuation<? super Unit> $completion) {
    // The true flag makes Room run the callable as a transaction, on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the write back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfClinicInfoEntity.insert(clinic);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the result a Kotlin suspend function that returns nothing expects.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateClinic(final ClinicInfoEntity clinicInfoEntity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, but that count is discarded here, so an
          // update that matched no row ends quietly.
          __updateAdapterOfClinicInfoEntity.handle(clinicInfoEntity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getClinicById(final int id,
      final Continuation<? super ClinicInfoEntity> $completion) {
    final String _sql = "SELECT * FROM clinic WHERE id = ?";
    // Acquires a pooled query sized for one argument. It must be released, which happens in the
    // finally block of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Signal that Room can use to cancel the read if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ClinicInfoEntity>() {
      @Override
      public ClinicInfoEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before reading the row. A missing column
          // throws instead of reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
          final int _cursorIndexOfClinicName = CursorUtil.getColumnIndexOrThrow(_cursor, "clinic_name");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_type");
          final int _cursorIndexOfLastSyncTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_time");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfMemberStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "member_status");
          final int _cursorIndexOfUsedCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "used_capacity");
          final int _cursorIndexOfTotalCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "total_capacity");
          final ClinicInfoEntity _result;
          // moveToFirst is false for an empty result, giving null. Only the first row is mapped,
          // so any further matching rows are ignored.
          if (_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              // id is read as an int and boxed into Integer, matching the bindLong on the write
              // side.
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final String _tmpAvatarUrl;
            if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
              _tmpAvatarUrl = null;
            } else {
              _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            }
            final String _tmpClinicName;
            if (_cursor.isNull(_cursorIndexOfClinicName)) {
              _tmpClinicName = null;
            } else {
              _tmpClinicName = _cursor.getString(_cursorIndexOfClinicName);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final Integer _tmpScanType;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmpScanType = null;
            } else {
              _tmpScanType = _cursor.getInt(_cursorIndexOfScanType);
            }
            final Long _tmpLastSyncTime;
            if (_cursor.isNull(_cursorIndexOfLastSyncTime)) {
              _tmpLastSyncTime = null;
            } else {
              // lastSyncTime is read as a long, the same width it was bound with.
              _tmpLastSyncTime = _cursor.getLong(_cursorIndexOfLastSyncTime);
            }
            final String _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
            }
            final Integer _tmpMemberStatus;
            if (_cursor.isNull(_cursorIndexOfMemberStatus)) {
              _tmpMemberStatus = null;
            } else {
              _tmpMemberStatus = _cursor.getInt(_cursorIndexOfMemberStatus);
            }
            // Both capacities are read as Long, unlike scanType and memberStatus, which are read
            // as Integer.
            final Long _tmpUsedCapacity;
            if (_cursor.isNull(_cursorIndexOfUsedCapacity)) {
              _tmpUsedCapacity = null;
            } else {
              _tmpUsedCapacity = _cursor.getLong(_cursorIndexOfUsedCapacity);
            }
            final Long _tmpTotalCapacity;
            if (_cursor.isNull(_cursorIndexOfTotalCapacity)) {
              _tmpTotalCapacity = null;
            } else {
              _tmpTotalCapacity = _cursor.getLong(_cursorIndexOfTotalCapacity);
            }
            // Argument order must match the entity constructor: id, avatar, name, phone, scan
            // type, sync time, create time, member status, used and total capacity.
            _result = new ClinicInfoEntity(_tmpId,_tmpAvatarUrl,_tmpClinicName,_tmpPhone,_tmpScanType,_tmpLastSyncTime,_tmpCreateTime,_tmpMemberStatus,_tmpUsedCapacity,_tmpTotalCapacity);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor first, then returns the query to its pool. Both run even when
          // mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list because every column maps straight to a number or string without a type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
