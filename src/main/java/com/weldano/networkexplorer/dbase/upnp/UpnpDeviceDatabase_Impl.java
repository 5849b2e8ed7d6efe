/*
 * Opens and manages the Room-backed SQLite database for UPnP device sightings, holding the single
 * table upnp_device keyed by (ip, name, bssid) and indexed on ip and on bssid. createOpenHelper
 * hands a RoomOpenHelper delegate to the configured helper factory. The delegate creates the
 * schema on first use, checks the table after a migration, and on every open stores the handle and
 * starts the invalidation tracker before registered callbacks run. createInvalidationTracker names
 * the one table to watch, clearAllTables empties it, and upnpDeviceDao lazily builds one shared
 * DAO. The CREATE statements, the expected TableInfo and the identity hash describe one schema, so
 * they must change together.
 */
package com.weldano.networkexplorer.dbase.upnp;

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
public final class UpnpDeviceDatabase_Impl extends UpnpDeviceDatabase {
  // Volatile so the unlocked null check in upnpDeviceDao sees a fully built DAO published by
  // another thread.
  private volatile UpnpDeviceDao _upnpDeviceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 is the schema version; the first string passed after the delegate equals
    // the identity hash written into room_master_table below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The key is the (ip, name, bssid) triple, so one device seen through two access points
        // gives two rows; every column is NOT NULL, so each field needs a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upnp_device` (`ip` TEXT NOT NULL, `name` TEXT NOT NULL, `bssid` TEXT NOT NULL, `ssid` TEXT NOT NULL, `device_type` TEXT NOT NULL, `location_url` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `model_name` TEXT NOT NULL, `last_seen` INTEGER NOT NULL, PRIMARY KEY(`ip`, `name`, `bssid`))");
        // Both indexes are non-unique, and validateMigration expects these exact names and
        // columns.
        _db.execSQL("CREATE  INDEX `index_upnp_device_ip` ON `upnp_device` (`ip`)");
        _db.execSQL("CREATE  INDEX `index_upnp_device_bssid` ON `upnp_device` (`bssid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dfcf85c6c509eb8c8e6e50530a675635')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `upnp_device`");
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
        // The last Column argument is the primary-key position: ip 1, name 2 and bssid 3 follow
        // the PRIMARY KEY(...) order, and 0 marks a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsUpnpDevice = new HashMap<String, TableInfo.Column>(9);
        _columnsUpnpDevice.put("ip", new TableInfo.Column("ip", "TEXT", true, 1));
        _columnsUpnpDevice.put("name", new TableInfo.Column("name", "TEXT", true, 2));
        _columnsUpnpDevice.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 3));
        _columnsUpnpDevice.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsUpnpDevice.put("device_type", new TableInfo.Column("device_type", "TEXT", true, 0));
        _columnsUpnpDevice.put("location_url", new TableInfo.Column("location_url", "TEXT", true, 0));
        _columnsUpnpDevice.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsUpnpDevice.put("model_name", new TableInfo.Column("model_name", "TEXT", true, 0));
        _columnsUpnpDevice.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpnpDevice = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpnpDevice = new HashSet<TableInfo.Index>(2);
        _indicesUpnpDevice.add(new TableInfo.Index("index_upnp_device_ip", false, Arrays.asList("ip")));
        _indicesUpnpDevice.add(new TableInfo.Index("index_upnp_device_bssid", false, Arrays.asList("bssid")));
        final TableInfo _infoUpnpDevice = new TableInfo("upnp_device", _columnsUpnpDevice, _foreignKeysUpnpDevice, _indicesUpnpDevice);
        // Compares the table read from the file with the expected shape as a whole; any mismatch
        // in type, nullability, key position or indexes throws with both descriptions.
        final TableInfo _existingUpnpDevice = TableInfo.read(_db, "upnp_device");
        if (! _infoUpnpDevice.equals(_existingUpnpDevice)) {
          throw new IllegalStateException("Migration didn't properly handle upnp_device(com.weldano.networkexplorer.dbase.upnp.UpnpDeviceData).\n"
                  + " Expected:\n" + _infoUpnpDevice + "\n"
                  + " Found:\n" + _existingUpnpDevice);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "dfcf85c6c509eb8c8e6e50530a675635", "4b2fa957e3892ac3378d6b78d6acd6a7");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "upnp_device");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread callers, since the delete, checkpoint and VACUUM below are disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `upnp_device`");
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
  public UpnpDeviceDao upnpDeviceDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the recheck
    // inside the lock stops two threads from each building one.
    if (_upnpDeviceDao != null) {
      return _upnpDeviceDao;
    } else {
      synchronized(this) {
        if(_upnpDeviceDao == null) {
          _upnpDeviceDao = new UpnpDeviceDao_Impl(this);
        }
        return _upnpDeviceDao;
      }
    }
  }
}
