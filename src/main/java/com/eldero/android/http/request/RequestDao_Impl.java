package com.eldero.android.http.request;

import android.database.Cursor;

import androidx.room.c0;
import androidx.room.d0;
import androidx.room.p0;
import androidx.room.s0;
import androidx.room.y0.b_2;
import androidx.room.y0.c_2;
import androidx.sqlite.db.f_2;

import java.util.Collections;
import java.util.List;

/**
 * Room-style DAO for RequestBean rows keyed by flag; each write method runs all given beans in one
 * transaction, so a failure on any bean rolls back the whole call.
 */
public final class RequestDao_Impl implements RequestDao {
  private final p0 __db;

  private final d0<RequestBean> __insertionAdapterOfRequestBean;

  private final c0<RequestBean> __deletionAdapterOfRequestBean;

  private final c0<RequestBean> __updateAdapterOfRequestBean;

  public RequestDao_Impl(p0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfRequestBean = new d0<RequestBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means inserting a flag that already exists fails the statement with a
        // constraint error rather than replacing the row.
        return "INSERT OR ABORT INTO `RequestBean` (`flag`,`data`) VALUES (?,?)";
      }

      @Override
      public void bind(f_2 stmt, RequestBean value) {
        // Null values are bound as SQL NULL; the table declares flag NOT NULL, so a bean with a
        // null flag makes the insert fail.
        if (value.getFlag() == null) {
          stmt.u(1);
        } else {
          stmt.h(1, value.getFlag());
        }
        if (value.getData() == null) {
          stmt.u(2);
        } else {
          stmt.h(2, value.getData());
        }
      }
    };
    this.__deletionAdapterOfRequestBean = new c0<RequestBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RequestBean` WHERE `flag` = ?";
      }

      @Override
      public void bind(f_2 stmt, RequestBean value) {
        if (value.getFlag() == null) {
          stmt.u(1);
        } else {
          stmt.h(1, value.getFlag());
        }
      }
    };
    this.__updateAdapterOfRequestBean = new c0<RequestBean>(__db) {
      @Override
      public String createQuery() {
        // The flag is both set and matched, so a row's key cannot be changed through this
        // statement; a bean whose flag matches no row updates nothing.
        return "UPDATE OR ABORT `RequestBean` SET `flag` = ?,`data` = ? WHERE `flag` = ?";
      }

      @Override
      public void bind(f_2 stmt, RequestBean value) {
        if (value.getFlag() == null) {
          stmt.u(1);
        } else {
          stmt.h(1, value.getFlag());
        }
        if (value.getData() == null) {
          stmt.u(2);
        } else {
          stmt.h(2, value.getData());
        }
        // Parameter 3 is the WHERE key and must repeat the same flag bound to parameter 1.
        if (value.getFlag() == null) {
          stmt.u(3);
        } else {
          stmt.h(3, value.getFlag());
        }
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final RequestBean... bean) {
    __db.assertNotSuspendingTransaction();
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
    // flag is the primary key, so at most one row can match and only the first row is read.
    final String _sql = "SELECT * FROM RequestBean WHERE flag = ?";
    final s0 _statement = s0.f(_sql, 1);
    int _argIndex = 1;
    // A null flag binds SQL NULL, which "flag = ?" never matches, so the query returns null.
    if (flag == null) {
      _statement.u(_argIndex);
    } else {
      _statement.h(_argIndex, flag);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFlag = b_2.e(_cursor, "flag");
      final int _cursorIndexOfData = b_2.e(_cursor, "data");
      final RequestBean _result;
      // An empty result yields null instead of an empty bean, so callers must check for null.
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
      // The cursor and statement are released in finally so they are freed even when reading a
      // column throws.
      _cursor.close();
      _statement.j();
    }
  }

  @Override
  public void update(final RequestBean... bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRequestBean.handleMultiple(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
