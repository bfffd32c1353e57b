/*
 * Supplies the concrete RequestDatabase that Room opens. It creates, checks and drops the single
 * RequestBean table, keeps Room's identity hash in room_master_table, and passes lifecycle events
 * to any registered callbacks. createOpenHelper wires a version-1 delegate into the SQLite open
 * helper. The RequestDao is built lazily once and shared by all callers, and clearAllTables
 * empties the table and compacts the file.
 */
package com.eldero.android.http.request;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RequestDatabase_Impl extends RequestDatabase {
  /**
   * Volatile so that the unlocked read in requestDao sees a fully built DAO published by another
   * thread.
   */
  private volatile RequestDao _requestDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The first hash passed here is the same string that createAllTables writes into
    // room_master_table; on open Room compares the two to find a stored schema that does not match
    // this code.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // flag is NOT NULL and the primary key, so each flag has at most one row; data may be
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RequestBean` (`flag` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`flag`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46d3e5d63eb49be0f1bf6a3879980ec0')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RequestBean`");
        // mCallbacks is null when no callbacks were registered, hence this check here and in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Stored before the invalidation tracker is set up and before the callbacks run, so both
        // of them can use the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsRequestBean = new HashMap<String, TableInfo.Column>(2);
        // The first five arguments are name, type, not-null, primary-key position and default;
        // flag is not-null at key position 1, while data is nullable and outside the key.
        _columnsRequestBean.put("flag", new TableInfo.Column("flag", "TEXT", true, 1, null, 1));
        _columnsRequestBean.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestBean = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestBean = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestBean = new TableInfo("RequestBean", _columnsRequestBean, _foreignKeysRequestBean, _indicesRequestBean);
        final TableInfo _existingRequestBean = TableInfo.read(_db, "RequestBean");
        // Any difference, such as an existing file whose data column was declared NOT NULL, fails
        // the check with a message showing the expected and the found table.
        if (! _infoRequestBean.equals(_existingRequestBean)) {
          return new RoomOpenHelper.ValidationResult(false, "RequestBean(com.eldero.android.http.request.RequestBean).\n"
                  + " Expected:\n" + _infoRequestBean + "\n"
                  + " Found:\n" + _existingRequestBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "46d3e5d63eb49be0f1bf6a3879980ec0", "6fd850500133583606cfe7db237592db");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so changes are tracked only on RequestBean.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RequestBean");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RequestBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete ends, a full WAL checkpoint runs and its cursor is closed at once; VACUUM
      // follows only when no outer transaction is open, because SQLite refuses VACUUM inside a
      // transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RequestDao requestDao() {
    // Double-checked locking: once the DAO exists the fast path skips the lock, and the second
    // null check under the lock stops two threads from both building one.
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
