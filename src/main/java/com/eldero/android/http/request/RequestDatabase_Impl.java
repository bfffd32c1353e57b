package com.eldero.android.http.request;

import androidx.room.a0;
import androidx.room.h0;
import androidx.room.r0;
import androidx.room.y0.f_2;
import androidx.sqlite.db.c_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RequestDatabase_Impl extends RequestDatabase {
  private volatile RequestDao _requestDao;

  @Override
  protected androidx.sqlite.db.c_2 createOpenHelper(a0 config) {
    final r0 _openCallback = new r0(config, new r0.a_2(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.b_2 _db) {
        // This DDL has to match onValidateSchema below; a change to one without the other fails
        // validation on open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestBean` (`flag` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`flag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The identity hash written here must equal the first hash passed to the open callback
        // below, or opening reports a schema mismatch.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46d3e5d63eb49be0f1bf6a3879980ec0')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.b_2 _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RequestBean`");
        // mCallbacks may be null when no callbacks were registered, hence the guard before each
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.b_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.b_2 _db) {
        // mDatabase is set before invalidation tracking starts and before the callbacks run, so
        // they see an open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.b_2 _db) {
        androidx.room.y0.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.b_2 _db) {
      }

      @Override
      protected r0.b_2 onValidateSchema(androidx.sqlite.db.b_2 _db) {
        final HashMap<String, f_2.a_2> _columnsRequestBean = new HashMap<String, f_2.a_2>(2);
        // Column flag is NOT NULL and primary-key position 1; data is nullable and not part of the
        // key, matching the CREATE TABLE above.
        _columnsRequestBean.put("flag", new f_2.a_2("flag", "TEXT", true, 1, null, 1));
        _columnsRequestBean.put("data", new f_2.a_2("data", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysRequestBean = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesRequestBean = new HashSet<f_2.d_2>(0);
        final f_2 _infoRequestBean = new f_2("RequestBean", _columnsRequestBean, _foreignKeysRequestBean, _indicesRequestBean);
        final f_2 _existingRequestBean = f_2.a(_db, "RequestBean");
        // Any difference from the expected layout makes opening fail with both layouts in the
        // message instead of using a mismatched table.
        if (! _infoRequestBean.equals(_existingRequestBean)) {
          return new r0.b_2(false, "RequestBean(com.eldero.android.http.request.RequestBean).\n"
                  + " Expected:\n" + _infoRequestBean + "\n"
                  + " Found:\n" + _existingRequestBean);
        }
        return new r0.b_2(true, null);
      }
    }, "46d3e5d63eb49be0f1bf6a3879980ec0", "6fd850500133583606cfe7db237592db");
    final c_2.b_2 _sqliteConfig = c_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    return config.a.a(_sqliteConfig);
  }

  @Override
  protected h0 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new h0(this, _shadowTablesMap, _viewTables, "RequestBean");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.b_2 _db = super.getOpenHelper().Z();
    try {
      // The delete commits before endTransaction, so the checkpoint and VACUUM in finally run
      // outside the transaction, where SQLite allows VACUUM.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RequestBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run while a transaction is still open, so it is skipped in that case.
      if (!_db.C()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RequestDao requestDao() {
    // Double-checked locking on the volatile field creates the DAO once even when several threads
    // call this together.
    if (_requestDao != null) {
      return _requestDao;
    } else {
      synchronized(this) {
        if(_requestDao == null) {
          _requestDao = new RequestDao_Impl(this);
        }
        return _requestDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RequestDao.class, RequestDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
