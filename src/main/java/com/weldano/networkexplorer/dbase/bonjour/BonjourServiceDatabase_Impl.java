/*
 * Opens and manages the Room-backed SQLite database for discovered Bonjour services, holding the
 * single table bonjour_service keyed by (ip, service_name, bssid) and indexed on ip and on bssid.
 * The schema version is 2: a version 1 file is upgraded by BonjourServiceDatabase.MIGRATION_1_2,
 * which adds the nullable first_seen, custom_name and comments columns, and validateMigration then
 * checks that the upgraded table has exactly the shape created here for new files.
 * createInvalidationTracker names the one table to watch, clearAllTables empties it, and
 * bonjourServiceDao lazily builds one shared DAO. The CREATE statements, the expected TableInfo
 * and the identity hash describe one schema, so they must change together.
 */
package com.weldano.networkexplorer.dbase.bonjour;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BonjourServiceDatabase_Impl extends BonjourServiceDatabase {
  // Volatile so the unlocked null check in bonjourServiceDao sees a fully built DAO published by
  // another thread.
  private volatile BonjourServiceDao _bonjourServiceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches @Database(version = 2); opening a version 1 file runs the
    // registered migrations and then validateMigration. The first string passed after the delegate
    // equals the identity hash written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the (ip, service_name, bssid) triple. first_seen, custom_name and comments
        // are nullable in the entity (Long? and String?) and are added without NOT NULL by
        // MIGRATION_1_2; every other column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bonjour_service` (`ip` TEXT NOT NULL, `service_name` TEXT NOT NULL, `bssid` TEXT NOT NULL, `ssid` TEXT NOT NULL, `fn_name` TEXT NOT NULL, `reg_type` TEXT NOT NULL, `domain` TEXT NOT NULL, `host_name` TEXT NOT NULL, `flags` INTEGER NOT NULL, `if_index` INTEGER NOT NULL, `port` INTEGER NOT NULL, `ipv6` TEXT NOT NULL, `last_seen` INTEGER NOT NULL, `first_seen` INTEGER, `custom_name` TEXT, `comments` TEXT, PRIMARY KEY(`ip`, `service_name`, `bssid`))");
        // Both indexes are non-unique, and validateMigration expects these exact names and
        // columns.
        _db.execSQL("CREATE  INDEX `index_bonjour_service_ip` ON `bonjour_service` (`ip`)");
        _db.execSQL("CREATE  INDEX `index_bonjour_service_bssid` ON `bonjour_service` (`bssid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b49000e1d5225c9b0151bcae43996aa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `bonjour_service`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the handle, then starts change tracking on it, and only then notifies callbacks,
        // so they see a database whose tracker is already set up.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The last Column argument is the primary-key position: ip 1, service_name 2 and bssid 3
        // follow the PRIMARY KEY(...) order, and 0 marks a column outside the key. first_seen,
        // custom_name and comments are the nullable columns, hence false.
        final HashMap<String, TableInfo.Column> _columnsBonjourService = new HashMap<String, TableInfo.Column>(16);
        _columnsBonjourService.put("ip", new TableInfo.Column("ip", "TEXT", true, 1));
        _columnsBonjourService.put("service_name", new TableInfo.Column("service_name", "TEXT", true, 2));
        _columnsBonjourService.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 3));
        _columnsBonjourService.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsBonjourService.put("fn_name", new TableInfo.Column("fn_name", "TEXT", true, 0));
        _columnsBonjourService.put("reg_type", new TableInfo.Column("reg_type", "TEXT", true, 0));
        _columnsBonjourService.put("domain", new TableInfo.Column("domain", "TEXT", true, 0));
        _columnsBonjourService.put("host_name", new TableInfo.Column("host_name", "TEXT", true, 0));
        _columnsBonjourService.put("flags", new TableInfo.Column("flags", "INTEGER", true, 0));
        _columnsBonjourService.put("if_index", new TableInfo.Column("if_index", "INTEGER", true, 0));
        _columnsBonjourService.put("port", new TableInfo.Column("port", "INTEGER", true, 0));
        _columnsBonjourService.put("ipv6", new TableInfo.Column("ipv6", "TEXT", true, 0));
        _columnsBonjourService.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsBonjourService.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", false, 0));
        _columnsBonjourService.put("custom_name", new TableInfo.Column("custom_name", "TEXT", false, 0));
        _columnsBonjourService.put("comments", new TableInfo.Column("comments", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonjourService = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonjourService = new HashSet<TableInfo.Index>(2);
        _indicesBonjourService.add(new TableInfo.Index("index_bonjour_service_ip", false, Arrays.asList("ip")));
        _indicesBonjourService.add(new TableInfo.Index("index_bonjour_service_bssid", false, Arrays.asList("bssid")));
        final TableInfo _infoBonjourService = new TableInfo("bonjour_service", _columnsBonjourService, _foreignKeysBonjourService, _indicesBonjourService);
        // Compares the table read from the file with the expected shape as a whole; any mismatch
        // in type, nullability, key position or indexes throws with both descriptions.
        final TableInfo _existingBonjourService = TableInfo.read(_db, "bonjour_service");
        if (! _infoBonjourService.equals(_existingBonjourService)) {
          throw new IllegalStateException("Migration didn't properly handle bonjour_service(com.weldano.networkexplorer.dbase.bonjour.BonjourServiceData).\n"
                  + " Expected:\n" + _infoBonjourService + "\n"
                  + " Found:\n" + _existingBonjourService);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "8b49000e1d5225c9b0151bcae43996aa", "d0eeafc77bf3cb28c93dbddee9f489b6");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bonjour_service");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread callers, since the delete, checkpoint and VACUUM below are disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `bonjour_service`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so when this call is nested in an outer one the
      // file is not shrunk.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public BonjourServiceDao bonjourServiceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock stops two threads from each building one.
    if (_bonjourServiceDao != null) {
      return _bonjourServiceDao;
    } else {
      synchronized(this) {
        if(_bonjourServiceDao == null) {
          _bonjourServiceDao = new BonjourServiceDao_Impl(this);
        }
        return _bonjourServiceDao;
      }
    }
  }
}
