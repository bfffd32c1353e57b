/*
 * Implements RequestDao on a RoomDatabase by mapping RequestBean objects to rows of the
 * RequestBean table, whose columns are flag and data. The constructor builds three statement
 * adapters once against the shared database. Each call to insert, delete or update wraps one
 * adapter call in a transaction, so every bean passed in that call commits together or none does.
 * query reads one bean by flag through a pooled statement and cursor, and frees both before it
 * returns.
 */
package com.eldero.android.http.request;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class RequestDao_Impl implements RequestDao {
  private final RoomDatabase __db;

  /**
   * Reused by every insert call; INSERT OR ABORT makes a bean whose flag already exists fail the
   * statement, and insert's transaction then rolls back the whole batch.
   */
  private final EntityInsertionAdapter<RequestBean> __insertionAdapterOfRequestBean;

  private final EntityDeletionOrUpdateAdapter<RequestBean> __deletionAdapterOfRequestBean;

  private final EntityDeletionOrUpdateAdapter<RequestBean> __updateAdapterOfRequestBean;

  public RequestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestBean = new EntityInsertionAdapter<RequestBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `RequestBean` (`flag`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestBean value) {
        // A null getter binds SQL NULL instead of a string; for flag an insert still fails,
        // because the schema declares flag NOT NULL.
        if (value.getFlag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFlag());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
      }
    };
    this.__deletionAdapterOfRequestBean = new EntityDeletionOrUpdateAdapter<RequestBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RequestBean` WHERE `flag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestBean value) {
        if (value.getFlag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFlag());
        }
      }
    };
    this.__updateAdapterOfRequestBean = new EntityDeletionOrUpdateAdapter<RequestBean>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RequestBean` SET `flag` = ?,`data` = ? WHERE `flag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestBean value) {
        if (value.getFlag() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFlag());
        }
        if (value.getData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getData());
        }
        // Parameter 3 is the WHERE key and reuses the same flag as the SET value, so a row is
        // found by its current flag and only data really changes; a bean whose flag has no row
        // updates nothing.
        if (value.getFlag() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFlag());
        }
      }
    };
  }

  /**
   * RequestDatabase_Impl reports this empty list as the converters RequestDao needs.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final RequestBean... bean) {
    __db.assertNotSuspendingTransaction();
    // If handleMultiple throws, setTransactionSuccessful is skipped and endTransaction rolls back
    // every deletion made in this call.
    __db.beginTransaction();
    try {
      __deletionAdapterOfRequestBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final RequestBean... bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRequestBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RequestBean query(final String flag) {
    final String _sql = "SELECT * FROM RequestBean WHERE flag = ?";
    // Taken from Room's statement pool with one argument slot; the finally below releases it so it
    // can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null flag binds NULL, and since flag = NULL is never true in SQL, no row matches and the
    // method returns null.
    if (flag == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
      final RequestBean _result;
      // Only the first row is read, and flag is the primary key, so at most one row can match;
      // with no row the result is null, not an empty bean.
      if(_cursor.moveToFirst()) {
        _result = new RequestBean();
        final String _tmpFlag;
        if (_cursor.isNull(_cursorIndexOfFlag)) {
          _tmpFlag = null;
        } else {
          _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
        }
        _result.setFlag(_tmpFlag);
        final String _tmpData;
        if (_cursor.isNull(_cursorIndexOfData)) {
          _tmpData = null;
        } else {
          _tmpData = _cursor.getString(_cursorIndexOfData);
        }
        _result.setData(_tmpData);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final RequestBean... bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are matched by flag, and beans that match no row are passed over without error.
      __updateAdapterOfRequestBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
