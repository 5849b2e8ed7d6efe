/*
 * Opens and manages the Room-backed SQLite database for classic Bluetooth devices, holding the
 * single table blue_device keyed by mac_address and indexed on last_seen. The schema version is 2:
 * a version 1 file is upgraded by BlueDeviceDatabase.MIGRATION_1_2, which adds the three nullable
 * signal-level columns, and validateMigration then checks that the upgraded table has exactly the
 * shape created here for new files. createInvalidationTracker names the one table to watch,
 * clearAllTables empties it, and blueDeviceDao lazily builds one shared DAO. The CREATE statements,
 * the expected TableInfo and the identity hash describe one schema, so they must change together.
 */
package com.weldano.networkexplorer.dbase.bluetooth;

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
public final class BlueDeviceDatabase_Impl extends BlueDeviceDatabase {
  // Volatile so the unlocked null check in blueDeviceDao sees a fully built DAO published by
  // another thread.
  private volatile BlueDeviceDao _blueDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches @Database(version = 2); opening a version 1 file runs the
    // registered migrations and then validateMigration. The first string passed after the delegate
    // equals the identity hash written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // mac_address is the only key. The three signal-level columns are Int? in the entity and
        // are added as plain INTEGER by MIGRATION_1_2, so they are the only columns that may hold
        // NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `blue_device` (`mac_address` TEXT NOT NULL, `name` TEXT NOT NULL, `bond_state` INTEGER NOT NULL, `device_class` INTEGER NOT NULL, `manufacturer` TEXT NOT NULL, `first_seen` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `custom_name` TEXT NOT NULL, `comments` TEXT NOT NULL, `fine_signal_level` INTEGER, `coarse_signal_level` INTEGER, `signal_level` INTEGER, PRIMARY KEY(`mac_address`))");
        // Plain, non-unique index serving the last_seen >= ? filters of the DAO.
        _db.execSQL("CREATE  INDEX `index_blue_device_last_seen` ON `blue_device` (`last_seen`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b442fe0ccb97f91eb72edd9c112ad994')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `blue_device`");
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
        // In each Column, true means NOT NULL and the last argument is the primary-key position:
        // mac_address gets 1 and all others 0. The signal levels are nullable, hence false.
        final HashMap<String, TableInfo.Column> _columnsBlueDevice = new HashMap<String, TableInfo.Column>(12);
        _columnsBlueDevice.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1));
        _columnsBlueDevice.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBlueDevice.put("bond_state", new TableInfo.Column("bond_state", "INTEGER", true, 0));
        _columnsBlueDevice.put("device_class", new TableInfo.Column("device_class", "INTEGER", true, 0));
        _columnsBlueDevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsBlueDevice.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0));
        _columnsBlueDevice.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsBlueDevice.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
        _columnsBlueDevice.put("comments", new TableInfo.Column("comments", "TEXT", true, 0));
        _columnsBlueDevice.put("fine_signal_level", new TableInfo.Column("fine_signal_level", "INTEGER", false, 0));
        _columnsBlueDevice.put("coarse_signal_level", new TableInfo.Column("coarse_signal_level", "INTEGER", false, 0));
        _columnsBlueDevice.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlueDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlueDevice = new HashSet<TableInfo.Index>(1);
        _indicesBlueDevice.add(new TableInfo.Index("index_blue_device_last_seen", false, Arrays.asList("last_seen")));
        final TableInfo _infoBlueDevice = new TableInfo("blue_device", _columnsBlueDevice, _foreignKeysBlueDevice, _indicesBlueDevice);
        // Compares the table read from the file with the expected shape as a whole; any mismatch
        // in type, nullability, key position or indexes throws with both descriptions.
        final TableInfo _existingBlueDevice = TableInfo.read(_db, "blue_device");
        if (! _infoBlueDevice.equals(_existingBlueDevice)) {
          throw new IllegalStateException("Migration didn't properly handle blue_device(com.weldano.networkexplorer.dbase.bluetooth.BlueDeviceData).\n"
                  + " Expected:\n" + _infoBlueDevice + "\n"
                  + " Found:\n" + _existingBlueDevice);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b442fe0ccb97f91eb72edd9c112ad994", "bce754466187382693c0dce4ebeffceb");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blue_device");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread callers, since the delete, checkpoint and VACUUM below are disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `blue_device`");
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
  public BlueDeviceDao blueDeviceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock stops two threads from each building one.
    if (_blueDeviceDao != null) {
      return _blueDeviceDao;
    } else {
      synchronized(this) {
        if(_blueDeviceDao == null) {
          _blueDeviceDao = new BlueDeviceDao_Impl(this);
        }
        return _blueDeviceDao;
      }
    }
  }
}
