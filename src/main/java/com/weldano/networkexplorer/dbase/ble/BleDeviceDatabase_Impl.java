/*
 * Opens and manages the Room-backed SQLite database for BLE devices, holding the single table
 * ble_device keyed by mac_address and indexed on last_seen. createOpenHelper hands a RoomOpenHelper
 * delegate to the configured helper factory. The delegate creates the schema on first use, checks
 * the table after a migration, and on every open stores the handle and starts the invalidation
 * tracker before registered callbacks run. createInvalidationTracker names the one table to watch,
 * clearAllTables empties it, and bleDeviceDao lazily builds one shared DAO. The CREATE statements,
 * the expected TableInfo and the identity hash describe one schema, so they must change together.
 */
package com.weldano.networkexplorer.dbase.ble;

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
public final class BleDeviceDatabase_Impl extends BleDeviceDatabase {
  // Volatile so the unlocked null check in bleDeviceDao sees a fully built DAO published by
  // another thread.
  private volatile BleDeviceDao _bleDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first string passed after the delegate equals
    // the identity hash written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // mac_address is the only key. The three signal-level columns are Int? in the entity, so
        // they are the only columns that may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ble_device` (`mac_address` TEXT NOT NULL, `name` TEXT NOT NULL, `bond_state` INTEGER NOT NULL, `device_class` INTEGER NOT NULL, `manufacturer` TEXT NOT NULL, `first_seen` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `custom_name` TEXT NOT NULL, `comments` TEXT NOT NULL, `fine_signal_level` INTEGER, `coarse_signal_level` INTEGER, `signal_level` INTEGER, PRIMARY KEY(`mac_address`))");
        // Plain, non-unique index serving the last_seen >= ? filters of the DAO.
        _db.execSQL("CREATE  INDEX `index_ble_device_last_seen` ON `ble_device` (`last_seen`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3529013c12a42ed16502b916806014dd')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ble_device`");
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
        final HashMap<String, TableInfo.Column> _columnsBleDevice = new HashMap<String, TableInfo.Column>(12);
        _columnsBleDevice.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1));
        _columnsBleDevice.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsBleDevice.put("bond_state", new TableInfo.Column("bond_state", "INTEGER", true, 0));
        _columnsBleDevice.put("device_class", new TableInfo.Column("device_class", "INTEGER", true, 0));
        _columnsBleDevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsBleDevice.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0));
        _columnsBleDevice.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsBleDevice.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
        _columnsBleDevice.put("comments", new TableInfo.Column("comments", "TEXT", true, 0));
        _columnsBleDevice.put("fine_signal_level", new TableInfo.Column("fine_signal_level", "INTEGER", false, 0));
        _columnsBleDevice.put("coarse_signal_level", new TableInfo.Column("coarse_signal_level", "INTEGER", false, 0));
        _columnsBleDevice.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBleDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBleDevice = new HashSet<TableInfo.Index>(1);
        _indicesBleDevice.add(new TableInfo.Index("index_ble_device_last_seen", false, Arrays.asList("last_seen")));
        final TableInfo _infoBleDevice = new TableInfo("ble_device", _columnsBleDevice, _foreignKeysBleDevice, _indicesBleDevice);
        // Compares the table read from the file with the expected shape as a whole; any mismatch
        // in type, nullability, key position or indexes throws with both descriptions.
        final TableInfo _existingBleDevice = TableInfo.read(_db, "ble_device");
        if (! _infoBleDevice.equals(_existingBleDevice)) {
          throw new IllegalStateException("Migration didn't properly handle ble_device(com.weldano.networkexplorer.dbase.ble.BleDeviceData).\n"
                  + " Expected:\n" + _infoBleDevice + "\n"
                  + " Found:\n" + _existingBleDevice);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "3529013c12a42ed16502b916806014dd", "2da1610e17b034aa2bbe2bcb10cc1e14");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ble_device");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread callers, since the delete, checkpoint and VACUUM below are disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ble_device`");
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
  public BleDeviceDao bleDeviceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock stops two threads from each building one.
    if (_bleDeviceDao != null) {
      return _bleDeviceDao;
    } else {
      synchronized(this) {
        if(_bleDeviceDao == null) {
          _bleDeviceDao = new BleDeviceDao_Impl(this);
        }
        return _bleDeviceDao;
      }
    }
  }
}
