/*
 * Stores scanned Wi-Fi networks in a Room database with one table, wifi_network, keyed by bssid
 * and indexed on last_seen, and hands out a DAO for it that is created on first use.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops and checks the schema and
 * runs any registered callbacks, then asks the configured helper factory for the SQLite helper.
 * The invalidation tracker watches wifi_network so observers hear about writes. clearAllTables
 * empties the table in a transaction, then checkpoints the WAL and vacuums the file.
 */
package com.weldano.networkexplorer.dbase.wifinetwork;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class WifiNetworkDatabase_Impl extends WifiNetworkDatabase {
  /**
   * Volatile so that the double-checked creation in wifiNetworkDao hands other threads a fully
   * built DAO.
   */
  private volatile WifiNetworkDao _wifiNetworkDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version; RoomOpenHelper compares the hash strings passed after the
    // delegate with the one stored in room_master_table to spot a schema mismatch on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL, so each row must supply all 19 values. bssid is the primary
        // key, so a second insert with the same bssid conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_network` (`bssid` TEXT NOT NULL, `ssid` TEXT NOT NULL, `capabilities` TEXT NOT NULL, `manufacturer` TEXT NOT NULL, `channel` INTEGER NOT NULL, `fine_signal_level` INTEGER NOT NULL, `coarse_signal_level` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `signal_level` INTEGER NOT NULL, `channel_width` INTEGER NOT NULL, `operator_friendly_name` TEXT NOT NULL, `venue_name` TEXT NOT NULL, `passpoint_network` INTEGER NOT NULL, `mc_responder` INTEGER NOT NULL, `current_network` INTEGER NOT NULL, `first_seen` INTEGER NOT NULL, `last_seen` INTEGER NOT NULL, `custom_name` TEXT NOT NULL, `comments` TEXT NOT NULL, PRIMARY KEY(`bssid`))");
        // This has no IF NOT EXISTS clause. It is safe because it only runs right after the table
        // is created, and dropping the table in dropAllTables also drops this index.
        _db.execSQL("CREATE  INDEX `index_wifi_network_last_seen` ON `wifi_network` (`last_seen`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash is always written under row id 42, and OR REPLACE keeps that single row current
        // across re-creation.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f25203f8653b0132ae6df4c29c817375')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `wifi_network`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks comes from RoomDatabase and is null when the builder was given no callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The base class must hold the open database before the tracker is set up and before
        // callbacks run, because both may use it.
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
        // Removes any FTS sync triggers before migration steps change tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of wifi_network. In each Column, true means NOT NULL, and the last
        // argument is the primary-key position: 1 for bssid and 0 for all others.
        HashMap<String, TableInfo.Column> _columnsWifiNetwork = new HashMap<String, TableInfo.Column>(19);
        _columnsWifiNetwork.put("bssid", new TableInfo.Column("bssid", "TEXT", true, 1));
        _columnsWifiNetwork.put("ssid", new TableInfo.Column("ssid", "TEXT", true, 0));
        _columnsWifiNetwork.put("capabilities", new TableInfo.Column("capabilities", "TEXT", true, 0));
        _columnsWifiNetwork.put("manufacturer", new TableInfo.Column("manufacturer", "TEXT", true, 0));
        _columnsWifiNetwork.put("channel", new TableInfo.Column("channel", "INTEGER", true, 0));
        _columnsWifiNetwork.put("fine_signal_level", new TableInfo.Column("fine_signal_level", "INTEGER", true, 0));
        _columnsWifiNetwork.put("coarse_signal_level", new TableInfo.Column("coarse_signal_level", "INTEGER", true, 0));
        _columnsWifiNetwork.put("frequency", new TableInfo.Column("frequency", "INTEGER", true, 0));
        _columnsWifiNetwork.put("signal_level", new TableInfo.Column("signal_level", "INTEGER", true, 0));
        _columnsWifiNetwork.put("channel_width", new TableInfo.Column("channel_width", "INTEGER", true, 0));
        _columnsWifiNetwork.put("operator_friendly_name", new TableInfo.Column("operator_friendly_name", "TEXT", true, 0));
        _columnsWifiNetwork.put("venue_name", new TableInfo.Column("venue_name", "TEXT", true, 0));
        _columnsWifiNetwork.put("passpoint_network", new TableInfo.Column("passpoint_network", "INTEGER", true, 0));
        _columnsWifiNetwork.put("mc_responder", new TableInfo.Column("mc_responder", "INTEGER", true, 0));
        _columnsWifiNetwork.put("current_network", new TableInfo.Column("current_network", "INTEGER", true, 0));
        _columnsWifiNetwork.put("first_seen", new TableInfo.Column("first_seen", "INTEGER", true, 0));
        _columnsWifiNetwork.put("last_seen", new TableInfo.Column("last_seen", "INTEGER", true, 0));
        _columnsWifiNetwork.put("custom_name", new TableInfo.Column("custom_name", "TEXT", true, 0));
        _columnsWifiNetwork.put("comments", new TableInfo.Column("comments", "TEXT", true, 0));
        HashSet<TableInfo.ForeignKey> _foreignKeysWifiNetwork = new HashSet<TableInfo.ForeignKey>(0);
        HashSet<TableInfo.Index> _indicesWifiNetwork = new HashSet<TableInfo.Index>(1);
        _indicesWifiNetwork.add(new TableInfo.Index("index_wifi_network_last_seen", false, Arrays.asList("last_seen")));
        TableInfo _infoWifiNetwork = new TableInfo("wifi_network", _columnsWifiNetwork, _foreignKeysWifiNetwork, _indicesWifiNetwork);
        TableInfo _existingWifiNetwork = TableInfo.read(_db, "wifi_network");
        // Any difference in columns, types, nullability, keys or the last_seen index after a
        // migration stops here with both schemas in the message, before queries can run against a
        // mismatched table.
        if (! _infoWifiNetwork.equals(_existingWifiNetwork)) {
          throw new IllegalStateException("Migration didn't properly handle wifi_network(com.weldano.networkexplorer.dbase.wifinetwork.WifiNetworkData).\n"
                  + " Expected:\n" + _infoWifiNetwork + "\n"
                  + " Found:\n" + _existingWifiNetwork);
        }
      }
    }, "f25203f8653b0132ae6df4c29c817375", "c6a043631622bb0607a1800f5605598a");
    // The database name and context come from the Room configuration; the factory decides which
    // SQLite helper is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, only wifi_network is tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "wifi_network");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `wifi_network`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, after endTransaction, whether or not the delete committed; a FULL
      // checkpoint copies the WAL contents into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WifiNetworkDao wifiNetworkDao() {
    // The fast path reads the volatile field without locking. The second null check inside
    // synchronized stops two threads from each creating a DAO.
    if (_wifiNetworkDao != null) {
      return _wifiNetworkDao;
    } else {
      synchronized(this) {
        if(_wifiNetworkDao == null) {
          _wifiNetworkDao = new WifiNetworkDao_Impl(this);
        }
        return _wifiNetworkDao;
      }
    }
  }
}
