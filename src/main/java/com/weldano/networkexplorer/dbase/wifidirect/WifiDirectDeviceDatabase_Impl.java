/*
 * Opens and manages a Room-backed SQLite database for Wi-Fi Direct devices, holding the single
 * table wifidirect_device keyed by mac_address alone. createOpenHelper hands a RoomOpenHelper
 * delegate to the configured helper factory. That delegate creates the schema on first use and
 * verifies the table after any migration. On every open it records the handle and initialises the
 * invalidation tracker before registered callbacks run. createInvalidationTracker limits change
 * notifications to that one table, clearAllTables deletes every row and compacts the file, and
 * wifiDirectDeviceDao returns one lazily created DAO; the table SQL, the TableInfo in
 * validateMigration and the identity hash must stay in step.
 */
package com.weldano.networkexplorer.dbase.wifidirect;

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
public final class WifiDirectDeviceDatabase_Impl extends WifiDirectDeviceDatabase {
  // Held once per database instance; volatile pairs with the locked recheck in
  // wifiDirectDeviceDao.
  private volatile WifiDirectDeviceDao _wifiDirectDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares this version 1 with the stored one to decide on migration, and uses
    // the trailing hash, equal to the one inserted below, to confirm that an existing file has
    // this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Only mac_address is the key, so a second row with the same MAC but another bssid or ssid
        // cannot coexist with the first; the wps_* and status columns are INTEGER and, like every
        // column here, may not be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifidirect_device` (`mac_address` TEXT NOT NULL, `bssid` TEXT NOT NULL, `ssid` TEXT NOT NULL, `host_name` TEXT NOT NULL, `primary_device_type` TEXT NOT NULL, `secondary_device_type` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `current_device` INTEGER NOT NULL, `is_group_owner` INTEGER NOT NULL, `is_service_discovery_avail` INTEGER NOT NULL, `wps_display_supported` INTEGER NOT NULL, `wps_keypad_supported` INTEGER NOT NULL, `wps_pbc_supported` INTEGER NOT NULL, `status` INTEGER NOT NULL, `first_seen` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `custom_name` TEXT NOT NULL, `comments` TEXT NOT NULL, PRIMARY KEY(`mac_address`))");
        // Indexes on host_name and last_seen are plain, not unique, so several devices may share a
        // host name.
        _db.execSQL("CREATE  INDEX `index_wifidirect_device_host_name` ON `wifidirect_device` (`host_name`)");
        _db.execSQL("CREATE  INDEX `index_wifidirect_device_last_seen` ON `wifidirect_device` (`last_seen`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE leaves exactly one identity row, overwriting it rather than failing on
        // a file that already has one.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46ee9f079ba2beaab1d864d13575b281')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `wifidirect_device`");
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
        // The handle is saved before the tracker is initialised on it, and user onOpen callbacks
        // run last.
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
        // Clears full-text-search sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 18 matches the column count; the final Column argument is the primary-key
        // position, so mac_address gets 1 and all others get 0.
        final HashMap<String, TableInfo.Column> _columnsWifidirectDevice = new HashMap<String, TableInfo.Column>(18);
        _columnsWifidirectDevice.put("mac_address", new TableInfo.Column("mac_address", "TEXT", true, 1));
        _columnsWifidirectDevice.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 0));
        _columnsWifidirectDevice.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsWifidirectDevice.put("host_name", new TableInfo.Column("host_name", "TEXT", true, 0));
        _columnsWifidirectDevice.put("primary_device_type", new TableInfo.Column("primary_device_type", "TEXT", true, 0));
        _columnsWifidirectDevice.put("secondary_device_type", new TableInfo.Column("secondary_device_type", "TEXT", true, 0));
        _columnsWifidirectDevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsWifidirectDevice.put("current_device", new TableInfo.Column("current_device", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("is_group_owner", new TableInfo.Column("is_group_owner", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("is_service_discovery_avail", new TableInfo.Column("is_service_discovery_avail", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("wps_display_supported", new TableInfo.Column("wps_display_supported", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("wps_keypad_supported", new TableInfo.Column("wps_keypad_supported", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("wps_pbc_supported", new TableInfo.Column("wps_pbc_supported", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsWifidirectDevice.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
        _columnsWifidirectDevice.put("comments", new TableInfo.Column("comments", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWifidirectDevice = new HashSet<TableInfo.ForeignKey>(0);
        // Index flags of false mean non-unique, matching the CREATE INDEX statements without
        // UNIQUE.
        final HashSet<TableInfo.Index> _indicesWifidirectDevice = new HashSet<TableInfo.Index>(2);
        _indicesWifidirectDevice.add(new TableInfo.Index("index_wifidirect_device_host_name", false, Arrays.asList("host_name")));
        _indicesWifidirectDevice.add(new TableInfo.Index("index_wifidirect_device_last_seen", false, Arrays.asList("last_seen")));
        final TableInfo _infoWifidirectDevice = new TableInfo("wifidirect_device", _columnsWifidirectDevice, _foreignKeysWifidirectDevice, _indicesWifidirectDevice);
        final TableInfo _existingWifidirectDevice = TableInfo.read(_db, "wifidirect_device");
        // Any difference from the expected shape, such as a column left nullable or an index
        // missing after a migration, aborts opening with the expected and found layouts in the
        // message.
        if (! _infoWifidirectDevice.equals(_existingWifidirectDevice)) {
          throw new IllegalStateException("Migration didn't properly handle wifidirect_device(com.weldano.networkexplorer.dbase.wifidirect.WifiDirectDeviceData).\n"
                  + " Expected:\n" + _infoWifidirectDevice + "\n"
                  + " Found:\n" + _existingWifidirectDevice);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "46ee9f079ba2beaab1d864d13575b281", "30c51c161ff5420cc29103d1d8633dfb");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifidirect_device");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, as the work below touches disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifidirect_device`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoints the WAL fully so the delete is copied into the main file; the cursor is closed
      // at once, since only the side effect counts.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Skips VACUUM while an enclosing transaction is still open, because SQLite refuses VACUUM
      // inside one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WifiDirectDeviceDao wifiDirectDeviceDao() {
    if (_wifiDirectDeviceDao != null) {
      return _wifiDirectDeviceDao;
    } else {
      // Locks only on the slow path; the inner null check keeps a second thread from replacing a
      // DAO the first one already stored.
      synchronized(this) {
        if(_wifiDirectDeviceDao == null) {
          _wifiDirectDeviceDao = new WifiDirectDeviceDao_Impl(this);
        }
        return _wifiDirectDeviceDao;
      }
    }
  }
}
