/*
 * Room data access for the `record` table; each public method hands its SQL work to
 * CoroutinesRoom.execute, so callers get results through a Kotlin continuation. The constructor
 * builds one insertion adapter and two shared statements over the same database. insertRecord,
 * updateTitleAndTips and deleteByCreateTime reuse these inside explicit transactions. The two
 * getters build a fresh query on each call and map cursor rows to PatientDetailEntity one column
 * at a time. Updates, deletes and the single-row lookup find rows by the pair of create_time and
 * patient_id.
 */
package com.obsato.beykeCP.manager;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obsato.beykeCP.entity.PatientDetailEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDetailDao_Impl implements PatientDetailDao {
  // Database that every adapter, statement and query in this class is bound to; the constructor
  // receives it and never replaces it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PatientDetailEntity> __insertionAdapterOfPatientDetailEntity;

  // Compiled once and reused across calls, so each use must pair acquire with release, as the
  // update method does in its outer finally block.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTitleAndTips;

  // Shared the same way as the update statement, with acquire and release paired in
  // deleteByCreateTime.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCreateTime;

  public PatientDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Uses INSERT OR REPLACE, so a row that clashes on a unique key replaces the old row instead
    // of failing. nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is written
    // without an explicit id rather than with the value 0.
    this.__insertionAdapterOfPatientDetailEntity = new EntityInsertionAdapter<PatientDetailEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `record` (`id`,`patient_id`,`record_id`,`scan_type`,`title`,`create_time`,`dental_tips`,`image_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, PatientDetailEntity value) {
        // Placeholders are bound in the order of the column list in the SQL, from 1 for id to 8
        // for image_data; reordering either side would silently store values in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable field binds SQL NULL when absent, while the primitive id is always bound
        // as a number.
        if (value.getPid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getPid());
        }
        if (value.getRecordId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRecordId());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCreateTime());
        }
        if (value.getDentalTips() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDentalTips());
        }
        if (value.getImageData() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageData());
        }
      }
    };
    // Changes title and dental_tips only and leaves the other columns as they are; if no row has
    // the given create_time and patient_id, zero rows change and no error is raised.
    this.__preparedStmtOfUpdateTitleAndTips = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE record set title  = ?,dental_tips = ? WHERE create_time = ? AND patient_id =?";
        return _query;
      }
    };
    // Removes every row that matches both create_time and patient_id; a pair with no match deletes
    // nothing.
    this.__preparedStmtOfDeleteByCreateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM record WHERE create_time = ? AND patient_id =?";
        return _query;
      }
    };
  }

  @Override
  public Object insertRecord(final PatientDetailEntity record,
      Continuation<? super Unit> continuation) {
    // The true flag asks CoroutinesRoom to run the callable in a transaction context; the explicit
    // begin, setTransactionSuccessful and end sequence commits only when insert returns normally,
    // so an exception rolls the insert back.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPatientDetailEntity.insert(record);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateTitleAndTips(final long createTime, final int pid, final String title,
      final String dentalTips, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired before binding and released in the outer finally, so it
        // returns for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTitleAndTips.acquire();
        int _argIndex = 1;
        if (title == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, title);
        }
        // Indices 1 and 2 fill the SET clause and 3 and 4 the WHERE clause, in the order the SQL
        // text names them.
        _argIndex = 2;
        if (dentalTips == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, dentalTips);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, createTime);
        _argIndex = 4;
        // pid is widened from int to long for binding; for example pid 42 binds as 42L.
        _stmt.bindLong(_argIndex, pid);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateTitleAndTips.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByCreateTime(final long createTime, final int pid,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transaction and release sequence as the update, with index 1 for
        // create_time and index 2 for patient_id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCreateTime.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, createTime);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pid);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteByCreateTime.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getRecordByPid(final int pid,
      Continuation<? super List<PatientDetailEntity>> continuation) {
    // Newest first: rows with create_time 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM record WHERE patient_id = ? ORDER BY create_time DESC";
    // The 1 is the number of placeholders in the SQL; the query object is released in the
    // callable's finally once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, pid);
    // Lets the running query be cancelled when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PatientDetailEntity>>() {
      @Override
      public List<PatientDetailEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a column missing from the
          // result makes getColumnIndexOrThrow throw instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDentalTips = CursorUtil.getColumnIndexOrThrow(_cursor, "dental_tips");
          final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
          // Sized from the row count; with no matching rows the loop never runs and an empty list,
          // not null, is returned.
          final List<PatientDetailEntity> _result = new ArrayList<PatientDetailEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PatientDetailEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Integer _tmpPid;
            // Each nullable column is checked with isNull first, so SQL NULL becomes a null boxed
            // value instead of whatever getInt returns for NULL.
            if (_cursor.isNull(_cursorIndexOfPid)) {
              _tmpPid = null;
            } else {
              _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            }
            final Integer _tmpRecordId;
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null;
            } else {
              _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final String _tmpDentalTips;
            if (_cursor.isNull(_cursorIndexOfDentalTips)) {
              _tmpDentalTips = null;
            } else {
              _tmpDentalTips = _cursor.getString(_cursorIndexOfDentalTips);
            }
            final String _tmpImageData;
            if (_cursor.isNull(_cursorIndexOfImageData)) {
              _tmpImageData = null;
            } else {
              _tmpImageData = _cursor.getString(_cursorIndexOfImageData);
            }
            // Constructor arguments follow the same column order as the insert.
            _item = new PatientDetailEntity(_tmpId,_tmpPid,_tmpRecordId,_tmpType,_tmpTitle,_tmpCreateTime,_tmpDentalTips,_tmpImageData);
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
  public Object getRecordByCreateTime(final long createTime, final int pid,
      Continuation<? super PatientDetailEntity> continuation) {
    final String _sql = "SELECT * FROM record WHERE create_time = ? AND patient_id =?";
    // Two placeholders: index 1 holds create_time and index 2 holds patient_id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, createTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PatientDetailEntity>() {
      @Override
      public PatientDetailEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_id");
          final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "scan_type");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
          final int _cursorIndexOfDentalTips = CursorUtil.getColumnIndexOrThrow(_cursor, "dental_tips");
          final int _cursorIndexOfImageData = CursorUtil.getColumnIndexOrThrow(_cursor, "image_data");
          final PatientDetailEntity _result;
          // Only the first row is mapped and any further rows with the same pair are ignored; when
          // no row matches, the result is null.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final Integer _tmpPid;
            if (_cursor.isNull(_cursorIndexOfPid)) {
              _tmpPid = null;
            } else {
              _tmpPid = _cursor.getInt(_cursorIndexOfPid);
            }
            final Integer _tmpRecordId;
            if (_cursor.isNull(_cursorIndexOfRecordId)) {
              _tmpRecordId = null;
            } else {
              _tmpRecordId = _cursor.getInt(_cursorIndexOfRecordId);
            }
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final Long _tmpCreateTime;
            if (_cursor.isNull(_cursorIndexOfCreateTime)) {
              _tmpCreateTime = null;
            } else {
              _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            }
            final String _tmpDentalTips;
            if (_cursor.isNull(_cursorIndexOfDentalTips)) {
              _tmpDentalTips = null;
            } else {
              _tmpDentalTips = _cursor.getString(_cursorIndexOfDentalTips);
            }
            final String _tmpImageData;
            if (_cursor.isNull(_cursorIndexOfImageData)) {
              _tmpImageData = null;
            } else {
              _tmpImageData = _cursor.getString(_cursorIndexOfImageData);
            }
            _result = new PatientDetailEntity(_tmpId,_tmpPid,_tmpRecordId,_tmpType,_tmpTitle,_tmpCreateTime,_tmpDentalTips,_tmpImageData);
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

  // The list is empty because every column maps directly to a number or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
