/*
 * Opens and manages a Room-backed SQLite database holding one table, wifi_device. createOpenHelper
 * plugs a RoomOpenHelper delegate into the configured helper factory. The delegate builds the
 * schema on first creation and checks the table after a migration. On each open it stores the
 * handle and starts the invalidation tracker before user callbacks run. createInvalidationTracker
 * names the table that tracker watches, clearAllTables empties it, and wifiDeviceDao lazily builds
 * one shared DAO. The CREATE statements, the expected TableInfo and the identity hash describe one
 * schema, so changing any of them means changing all three.
 */
package com.weldano.networkexplorer.dbase.wifidevice;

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
public final class WifiDeviceDatabase_Impl extends WifiDeviceDatabase {
  // Volatile so the unlocked null check in wifiDeviceDao sees a fully built DAO published by
  // another thread.
  private volatile WifiDeviceDao _wifiDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first string passed after the delegate equals
    // the identity hash written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the (ip, mac_address, bssid) triple, so one device seen through two access
        // points gives two rows; every column is NOT NULL, so each field needs a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_device` (`ip` TEXT NOT NULL, `mac_address` TEXT NOT NULL, `bssid` TEXT NOT NULL, `ssid` TEXT NOT NULL, `host_name` TEXT NOT NULL, `bonjour_service_name` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `current_device` INTEGER NOT NULL, `upnp_name` TEXT NOT NULL, `upnp_manufacturer` TEXT NOT NULL, `upnp_model_name` TEXT NOT NULL, `first_seen` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `custom_name` TEXT NOT NULL, `comments` TEXT NOT NULL, PRIMARY KEY(`ip`, `mac_address`, `bssid`))");
        // Both indexes are non-unique, and validateMigration expects these exact names and
        // columns.
        _db.execSQL("CREATE  INDEX `index_wifi_device_bssid` ON `wifi_device` (`bssid`)");
        _db.execSQL("CREATE  INDEX `index_wifi_device_last_seen` ON `wifi_device` (`last_seen`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4afe49e115caf285ef0654ed1fb0a75a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `wifi_device`");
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
        // The last Column argument is the primary-key position: ip 1, mac_address 2 and bssid 3
        // follow the PRIMARY KEY(...) order, and 0 marks a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsWifiDevice = new HashMap<String, TableInfo.Column>(15);
        _columnsWifiDevice.put("ip", new TableInfo.Column("ip", "TEXT", true, 1));
        _columnsWifiDevice.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 2));
        _columnsWifiDevice.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 3));
        _columnsWifiDevice.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsWifiDevice.put("host_name", new TableInfo.Column("host_name", "TEXT", true, 0));
        _columnsWifiDevice.put("bonjour_service_name", new TableInfo.Column("bonjour_service_name", "TEXT", true, 0));
        _columnsWifiDevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsWifiDevice.put("current_device", new TableInfo.Column("current_device", "INTEGER", true, 0));
        _columnsWifiDevice.put("upnp_name", new TableInfo.Column("upnp_name", "TEXT", true, 0));
        _columnsWifiDevice.put("upnp_manufacturer", new TableInfo.Column("upnp_manufacturer", "TEXT", true, 0));
        _columnsWifiDevice.put("upnp_model_name", new TableInfo.Column("upnp_model_name", "TEXT", true, 0));
        _columnsWifiDevice.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0));
        _columnsWifiDevice.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsWifiDevice.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
        _columnsWifiDevice.put("comments", new TableInfo.Column("comments", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifiDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWifiDevice = new HashSet<TableInfo.Index>(2);
        _indicesWifiDevice.add(new TableInfo.Index("index_wifi_device_bssid", false, Arrays.asList("bssid")));
        _indicesWifiDevice.add(new TableInfo.Index("index_wifi_device_last_seen", false, Arrays.asList("last_seen")));
        final TableInfo _infoWifiDevice = new TableInfo("wifi_device", _columnsWifiDevice, _foreignKeysWifiDevice, _indicesWifiDevice);
        // Compares the table read from the file with the expected shape as a whole; any mismatch
        // in type, nullability, key position or indexes throws with both descriptions.
        final TableInfo _existingWifiDevice = TableInfo.read(_db, "wifi_device");
        if (! _infoWifiDevice.equals(_existingWifiDevice)) {
          throw new IllegalStateException("Migration didn't properly handle wifi_device(com.weldano.networkexplorer.dbase.wifidevice.WifiDeviceData).\n"
                  + " Expected:\n" + _infoWifiDevice + "\n"
                  + " Found:\n" + _existingWifiDevice);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "4afe49e115caf285ef0654ed1fb0a75a", "960adbf62f68080e2bbf6a1e99dd70e3");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_device");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread callers, since the delete, checkpoint and VACUUM below are disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifi_device`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so the transaction always ends, committing only when setTransactionSuccessful
      // was reached and rolling back the delete otherwise.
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
  public WifiDeviceDao wifiDeviceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock stops two threads from each building one.
    if (_wifiDeviceDao != null) {
      return _wifiDeviceDao;
    } else {
      synchronized(this) {
        if(_wifiDeviceDao == null) {
          _wifiDeviceDao = new WifiDeviceDao_Impl(this);
        }
        return _wifiDeviceDao;
      }
    }
  }
}
