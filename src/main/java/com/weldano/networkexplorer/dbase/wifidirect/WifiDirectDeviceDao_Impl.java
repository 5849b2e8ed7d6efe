/*
 * Persists Wi-Fi Direct device records in the SQLite table wifidirect_device through Room and
 * reads them back as WifiDirectDeviceData objects. Writes go through one insertion adapter and
 * three reusable prepared statements built once in the constructor. Each write is wrapped in its
 * own transaction on the shared RoomDatabase, and each pooled statement is handed back in a
 * finally block. Reads either return a plain List on the calling thread or return a LiveData that
 * re-runs the SELECT whenever Room marks wifidirect_device as changed. Every read rebuilds a row
 * object field by field, turning the 0/1 integer columns back into booleans.
 */
package com.weldano.networkexplorer.dbase.wifidirect;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of WifiDirectDeviceDao. It holds no per-call state of its own beyond the
 * shared statements, so one instance can serve every caller of the same database.
 */
public final class WifiDirectDeviceDao_Impl implements WifiDirectDeviceDao {
  /**
   * Database that owns every transaction, statement and cursor used here. All methods route their
   * work through it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that compiles the INSERT OR REPLACE once and binds a WifiDirectDeviceData into it on
   * each insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfWifiDirectDeviceData;

  /**
   * Reusable compiled statement for wiping the table. acquire hands out the shared instance and
   * release returns it, so each acquire must be matched by exactly one release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable compiled UPDATE keyed on mac_address. Callers rebind all thirteen placeholders before
   * every execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Reusable compiled DELETE keyed on ssid. It takes one placeholder.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySSID;

  /**
   * Builds the adapter and the three shared statements against the given database. The SQL text is
   * only compiled later, on the first acquire or insert, so constructing the object runs no
   * queries.
   */
  public WifiDirectDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiDirectDeviceData = new EntityInsertionAdapter<WifiDirectDeviceData>(__db) {
      @Override
      public String createQuery() {
        // Lists all eighteen columns in a fixed order, and the bind indexes 1 to 18 below must
        // follow that same order. OR REPLACE means a row that conflicts on a unique or primary key
        // constraint is deleted and rewritten in full. Columns such as custom_name, comments and
        // first_seen then take the incoming values rather than keeping the stored ones.
        return "INSERT OR REPLACE INTO `wifidirect_device`(`mac_address`,`bssid`,`ssid`,`host_name`,`primary_device_type`,`secondary_device_type`,`manufacturer`,`current_device`,`is_group_owner`,`is_service_discovery_avail`,`wps_display_supported`,`wps_keypad_supported`,`wps_pbc_supported`,`status`,`first_seen`,`last_seen`,`custom_name`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into placeholders 1 to 18. String fields that are null become SQL NULL,
      // because bindString cannot take null. Booleans are stored as 0 or 1, and status and the two
      // timestamps are bound as plain integers.
      @Override
      public void bind(SupportSQLiteStatement stmt, WifiDirectDeviceData value) {
        // Position 1 matches mac_address in the column list. Shifting any index here would write a
        // value into the wrong column without raising any error.
        if (value.getMacAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMacAddress());
        }
        if (value.getBssid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBssid());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSsid());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHostName());
        }
        if (value.getPrimaryDeviceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrimaryDeviceType());
        }
        if (value.getSecondaryDeviceType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSecondaryDeviceType());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getManufacturer());
        }
        // SQLite has no boolean type, so current_device is stored as an integer. For example, true
        // is bound as 1 and false as 0, and the readers below turn any non-zero value back into
        // true.
        final int _tmp;
        _tmp = value.getCurrentDevice() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isGroupOwner() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isServiceDiscoveryAvail() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getWpsDisplaySupported() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getWpsKeypadSupported() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getWpsPbcSupported() ? 1 : 0;
        stmt.bindLong(13, _tmp_5);
        // status is an int widened to long for bindLong. first_seen and last_seen are already
        // longs, so they are stored without conversion.
        stmt.bindLong(14, value.getStatus());
        stmt.bindLong(15, value.getFirstSeen());
        stmt.bindLong(16, value.getLastSeen());
        // custom_name and comments are the last two placeholders, 17 and 18. They close the list
        // in the same order as the column list in the INSERT.
        if (value.getCustomName() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCustomName());
        }
        if (value.getComments() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getComments());
        }
      }
    };
    // Shared statement with no WHERE clause and no placeholders. Every execution empties the whole
    // table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from wifidirect_device";
        return _query;
      }
    };
    // The UPDATE sets only twelve columns. manufacturer, current_device, first_seen, custom_name
    // and comments are left as stored, so a row keeps those values across updates. A mac_address
    // that matches no row changes nothing and does not insert one.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 12 are the SET values in order, and placeholder 13 is the mac_address
        // in the WHERE clause. The update method binds them in exactly this sequence.
        final String _query = "Update wifidirect_device SET bssid= ?, ssid= ?, host_name= ?, primary_device_type= ?, secondary_device_type= ?, is_group_owner= ?, is_service_discovery_avail= ?, wps_display_supported= ?, wps_keypad_supported= ?, wps_pbc_supported= ?, status= ?, last_seen= ? WHERE mac_address=?";
        return _query;
      }
    };
    // Deletes every row whose ssid equals the bound value. It can remove zero, one or many rows.
    this.__preparedStmtOfDeleteBySSID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from wifidirect_device WHERE ssid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces a single record. The adapter runs inside an explicit transaction so that
   * Room's change tracking sees the write and notifies the LiveData readers below.
   */
  @Override
  public void insert(final WifiDirectDeviceData data) {
    // Room's check that the call is not made inside a coroutine-based transaction. It runs before
    // any work, so a misuse fails before the database is touched.
    __db.assertNotSuspendingTransaction();
    // The transaction begins before the adapter runs. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // Binds the entity through bind above and executes the INSERT OR REPLACE.
      __insertionAdapterOfWifiDirectDeviceData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      // Always closes the transaction, committing only if it was marked successful. Without this
      // line a failed insert would leave the transaction open on this connection.
      __db.endTransaction();
    }
  }

  /**
   * Removes every stored device inside a transaction. Observers of getAll and getWifiDirectDevices
   * then receive an empty list.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // no other caller can rebind it while it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The row count that executeUpdateDelete returns is not used. Emptying a table that is
      // already empty runs normally and changes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement for reuse. This runs even when the delete throws, so a
      // failure does not leave the statement held.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Overwrites the scan fields of the row whose mac_address matches. The hostname argument is
   * written to host_name, and each other argument to the column of the same name. Columns not
   * listed in the UPDATE keep their stored values.
   */
  @Override
  public void update(final String macAddress, final String bssid, final String ssid,
      final String hostname, final String primaryDeviceType, final String secondaryDeviceType,
      final boolean isGroupOwner, final boolean isServiceDiscoveryAvail,
      final boolean wpsDisplaySupported, final boolean wpsKeypadSupported,
      final boolean wpsPbcSupported, final int status, final long lastSeen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Binds placeholders in SQL order rather than parameter order, which is why macAddress, the
    // first parameter, is bound last at index 13.
    int _argIndex = 1;
    if (bssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bssid);
    }
    _argIndex = 2;
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    _argIndex = 3;
    if (hostname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostname);
    }
    _argIndex = 4;
    if (primaryDeviceType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, primaryDeviceType);
    }
    // Index 5 is secondary_device_type in the UPDATE text, and it receives the
    // secondaryDeviceType argument as shown.
    _argIndex = 5;
    if (secondaryDeviceType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, secondaryDeviceType);
    }
    // Booleans are stored as 0 or 1 at indexes 6 to 10. For example, isGroupOwner true binds 1
    // into is_group_owner.
    _argIndex = 6;
    final int _tmp;
    _tmp = isGroupOwner ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 7;
    final int _tmp_1;
    _tmp_1 = isServiceDiscoveryAvail ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 8;
    final int _tmp_2;
    _tmp_2 = wpsDisplaySupported ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_2);
    _argIndex = 9;
    final int _tmp_3;
    _tmp_3 = wpsKeypadSupported ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_3);
    _argIndex = 10;
    final int _tmp_4;
    _tmp_4 = wpsPbcSupported ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_4);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 12;
    _stmt.bindLong(_argIndex, lastSeen);
    // Index 13 fills the WHERE mac_address=? placeholder. A null macAddress binds SQL NULL, and
    // since NULL never compares equal in SQL, that call updates no rows.
    _argIndex = 13;
    if (macAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, macAddress);
    }
    // Binding happens before the transaction starts, so a binding failure never opens a
    // transaction. Only the execution itself runs inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction in the finally block, so the statement is returned even
      // if the update throws.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Deletes all devices recorded under one ssid inside a transaction, which also triggers LiveData
   * observers of the table.
   */
  @Override
  public void deleteBySSID(final String ssid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySSID.acquire();
    int _argIndex = 1;
    // A null ssid binds SQL NULL. Because ssid = NULL is never true in SQL, that call deletes
    // nothing, even when rows have a NULL ssid.
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySSID.release(_stmt);
    }
  }

  /**
   * Returns an observable list of every row. The query does not run here; it runs each time the
   * LiveData is active and Room reports that wifidirect_device has changed.
   */
  @Override
  public LiveData<List<WifiDirectDeviceData>> getAll() {
    // SELECT * returns the columns in table order. The code below looks each column up by name, so
    // its position in the table does not matter.
    final String _sql = "SELECT * from wifidirect_device";
    // Takes a pooled query object with zero arguments. It must stay acquired for the whole life of
    // the LiveData, because every refresh reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells Room's invalidation tracker which writes should trigger a re-query,
    // here any change to wifidirect_device. The false argument means the callable is not run
    // inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifidirect_device"}, false, new Callable<List<WifiDirectDeviceData>>() {
      @Override
      public List<WifiDirectDeviceData> call() throws Exception {
        // Runs the SELECT on whatever thread Room uses to refresh the LiveData. It does not run on
        // the thread that called getAll.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Resolves each column by name once per query rather than once per row.
          // getColumnIndexOrThrow throws if a column is missing, so a schema lacking any of the
          // eighteen names fails here rather than reading wrong data.
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
          final int _cursorIndexOfPrimaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_device_type");
          final int _cursorIndexOfSecondaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_device_type");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
          final int _cursorIndexOfIsGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group_owner");
          final int _cursorIndexOfIsServiceDiscoveryAvail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_service_discovery_avail");
          final int _cursorIndexOfWpsDisplaySupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_display_supported");
          final int _cursorIndexOfWpsKeypadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_keypad_supported");
          final int _cursorIndexOfWpsPbcSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_pbc_supported");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          // Sizes the list to the row count up front. An empty table yields an empty list, never
          // null.
          final List<WifiDirectDeviceData> _result = new ArrayList<WifiDirectDeviceData>(_cursor.getCount());
          // moveToNext starts before the first row and returns false after the last one, so every
          // row is visited exactly once.
          while (_cursor.moveToNext()) {
            final WifiDirectDeviceData _item;
            final String _tmpMac_address;
            _tmpMac_address = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpHostName;
            _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            final String _tmpPrimaryDeviceType;
            _tmpPrimaryDeviceType = _cursor.getString(_cursorIndexOfPrimaryDeviceType);
            final String _tmpSecondaryDeviceType;
            _tmpSecondaryDeviceType = _cursor.getString(_cursorIndexOfSecondaryDeviceType);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final boolean _tmpCurrent_device;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
            // Any non-zero stored value maps to true. For example, 1 becomes true, 0 becomes
            // false, and a stray 2 would also read as true.
            _tmpCurrent_device = _tmp != 0;
            final boolean _tmpIs_group_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroupOwner);
            _tmpIs_group_owner = _tmp_1 != 0;
            final boolean _tmpIs_service_discovery_avail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsServiceDiscoveryAvail);
            _tmpIs_service_discovery_avail = _tmp_2 != 0;
            final boolean _tmpWps_display_supported;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWpsDisplaySupported);
            _tmpWps_display_supported = _tmp_3 != 0;
            final boolean _tmpWps_keypad_supported;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfWpsKeypadSupported);
            _tmpWps_keypad_supported = _tmp_4 != 0;
            final boolean _tmpWps_pbc_supported;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWpsPbcSupported);
            _tmpWps_pbc_supported = _tmp_5 != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpFirst_seen;
            _tmpFirst_seen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLast_seen;
            _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustom_name;
            _tmpCustom_name = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            // The constructor arguments follow the same eighteen-column order as the INSERT.
            // Reordering fields in WifiDirectDeviceData's constructor would silently swap values
            // here.
            _item = new WifiDirectDeviceData(_tmpMac_address,_tmpBssid,_tmpSsid,_tmpHostName,_tmpPrimaryDeviceType,_tmpSecondaryDeviceType,_tmpManufacturer,_tmpCurrent_device,_tmpIs_group_owner,_tmpIs_service_discovery_avail,_tmpWps_display_supported,_tmpWps_keypad_supported,_tmpWps_pbc_supported,_tmpStatus,_tmpFirst_seen,_tmpLast_seen,_tmpCustom_name,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor on both success and exception, so each refresh frees its cursor
          // window.
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because the
      // LiveData may re-run the query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Observable list of rows whose last_seen is at or after the given value. It refreshes on every
   * change to the table, and the threshold stays fixed at the value passed in.
   */
  @Override
  public LiveData<List<WifiDirectDeviceData>> getWifiDirectDevices(final long timeStarted) {
    // The comparison is inclusive. For example, with timeStarted 1000 rows stored with 1000 and
    // 1500 are returned, and a row with 999 is not.
    final String _sql = "SELECT * from wifidirect_device WHERE last_seen >= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The threshold is bound once, when the LiveData is created. Later refreshes reuse this
    // binding, so callers who want a moving window must call the method again.
    _statement.bindLong(_argIndex, timeStarted);
    // Same refresh mechanism as getAll. Only the WHERE filter and the bound argument differ.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifidirect_device"}, false, new Callable<List<WifiDirectDeviceData>>() {
      @Override
      public List<WifiDirectDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
          final int _cursorIndexOfPrimaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_device_type");
          final int _cursorIndexOfSecondaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_device_type");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
          final int _cursorIndexOfIsGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group_owner");
          final int _cursorIndexOfIsServiceDiscoveryAvail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_service_discovery_avail");
          final int _cursorIndexOfWpsDisplaySupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_display_supported");
          final int _cursorIndexOfWpsKeypadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_keypad_supported");
          final int _cursorIndexOfWpsPbcSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_pbc_supported");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final List<WifiDirectDeviceData> _result = new ArrayList<WifiDirectDeviceData>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WifiDirectDeviceData _item;
            final String _tmpMac_address;
            _tmpMac_address = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpHostName;
            _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            final String _tmpPrimaryDeviceType;
            _tmpPrimaryDeviceType = _cursor.getString(_cursorIndexOfPrimaryDeviceType);
            final String _tmpSecondaryDeviceType;
            _tmpSecondaryDeviceType = _cursor.getString(_cursorIndexOfSecondaryDeviceType);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final boolean _tmpCurrent_device;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
            _tmpCurrent_device = _tmp != 0;
            final boolean _tmpIs_group_owner;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroupOwner);
            _tmpIs_group_owner = _tmp_1 != 0;
            final boolean _tmpIs_service_discovery_avail;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsServiceDiscoveryAvail);
            _tmpIs_service_discovery_avail = _tmp_2 != 0;
            final boolean _tmpWps_display_supported;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWpsDisplaySupported);
            _tmpWps_display_supported = _tmp_3 != 0;
            final boolean _tmpWps_keypad_supported;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfWpsKeypadSupported);
            _tmpWps_keypad_supported = _tmp_4 != 0;
            final boolean _tmpWps_pbc_supported;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfWpsPbcSupported);
            _tmpWps_pbc_supported = _tmp_5 != 0;
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final long _tmpFirst_seen;
            _tmpFirst_seen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLast_seen;
            _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustom_name;
            _tmpCustom_name = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            _item = new WifiDirectDeviceData(_tmpMac_address,_tmpBssid,_tmpSsid,_tmpHostName,_tmpPrimaryDeviceType,_tmpSecondaryDeviceType,_tmpManufacturer,_tmpCurrent_device,_tmpIs_group_owner,_tmpIs_service_discovery_avail,_tmpWps_display_supported,_tmpWps_keypad_supported,_tmpWps_pbc_supported,_tmpStatus,_tmpFirst_seen,_tmpLast_seen,_tmpCustom_name,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking version of getWifiDirectDevices. It runs the filtered SELECT on the calling thread
   * and returns a snapshot that later writes do not change.
   */
  @Override
  public List<WifiDirectDeviceData> getWifiDirectDevicesData(final long timeStarted) {
    // Same inclusive last_seen >= ? filter as the LiveData version, so both return the same rows
    // for the same argument.
    final String _sql = "SELECT * from wifidirect_device WHERE last_seen >= ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStarted);
    // Unlike the LiveData readers, this query runs right away on the calling thread, so Room's
    // coroutine-transaction check runs first.
    __db.assertNotSuspendingTransaction();
    // No explicit transaction wraps the read. It sees whatever rows are committed when the query
    // runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
      final int _cursorIndexOfPrimaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_device_type");
      final int _cursorIndexOfSecondaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_device_type");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
      final int _cursorIndexOfIsGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group_owner");
      final int _cursorIndexOfIsServiceDiscoveryAvail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_service_discovery_avail");
      final int _cursorIndexOfWpsDisplaySupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_display_supported");
      final int _cursorIndexOfWpsKeypadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_keypad_supported");
      final int _cursorIndexOfWpsPbcSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_pbc_supported");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // Pre-sized from the cursor's row count. A threshold later than every stored last_seen
      // yields an empty list.
      final List<WifiDirectDeviceData> _result = new ArrayList<WifiDirectDeviceData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WifiDirectDeviceData _item;
        final String _tmpMac_address;
        _tmpMac_address = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpPrimaryDeviceType;
        _tmpPrimaryDeviceType = _cursor.getString(_cursorIndexOfPrimaryDeviceType);
        final String _tmpSecondaryDeviceType;
        _tmpSecondaryDeviceType = _cursor.getString(_cursorIndexOfSecondaryDeviceType);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final boolean _tmpCurrent_device;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
        _tmpCurrent_device = _tmp != 0;
        final boolean _tmpIs_group_owner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroupOwner);
        _tmpIs_group_owner = _tmp_1 != 0;
        final boolean _tmpIs_service_discovery_avail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsServiceDiscoveryAvail);
        _tmpIs_service_discovery_avail = _tmp_2 != 0;
        final boolean _tmpWps_display_supported;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWpsDisplaySupported);
        _tmpWps_display_supported = _tmp_3 != 0;
        final boolean _tmpWps_keypad_supported;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWpsKeypadSupported);
        _tmpWps_keypad_supported = _tmp_4 != 0;
        final boolean _tmpWps_pbc_supported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfWpsPbcSupported);
        _tmpWps_pbc_supported = _tmp_5 != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpFirst_seen;
        _tmpFirst_seen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLast_seen;
        _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustom_name;
        _tmpCustom_name = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiDirectDeviceData(_tmpMac_address,_tmpBssid,_tmpSsid,_tmpHostName,_tmpPrimaryDeviceType,_tmpSecondaryDeviceType,_tmpManufacturer,_tmpCurrent_device,_tmpIs_group_owner,_tmpIs_service_discovery_avail,_tmpWps_display_supported,_tmpWps_keypad_supported,_tmpWps_pbc_supported,_tmpStatus,_tmpFirst_seen,_tmpLast_seen,_tmpCustom_name,_tmpComments);
        _result.add(_item);
      }
      // The list is fully built before returning, so the caller owns it after the cursor is
      // closed.
      return _result;
    } finally {
      _cursor.close();
      // The pooled query is released right after the cursor closes, since this one-shot read never
      // needs it again. This differs from the LiveData readers, which release theirs in finalize.
      _statement.release();
    }
  }

  /**
   * Looks rows up by mac_address and returns a list instead of a single object, so a missing
   * address gives an empty list rather than null.
   */
  @Override
  public List<WifiDirectDeviceData> get(final String macAddress) {
    // Equality on mac_address. The shown code does not limit how many rows can match, so callers
    // handle zero or more results.
    final String _sql = "SELECT * from wifidirect_device WHERE mac_address=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null macAddress binds SQL NULL, which matches no row under =, so get(null) returns an
    // empty list.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
      final int _cursorIndexOfPrimaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_device_type");
      final int _cursorIndexOfSecondaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_device_type");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
      final int _cursorIndexOfIsGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group_owner");
      final int _cursorIndexOfIsServiceDiscoveryAvail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_service_discovery_avail");
      final int _cursorIndexOfWpsDisplaySupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_display_supported");
      final int _cursorIndexOfWpsKeypadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_keypad_supported");
      final int _cursorIndexOfWpsPbcSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_pbc_supported");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // An address with no stored row gives an empty list. Callers can test isEmpty() to decide
      // between insert and update.
      final List<WifiDirectDeviceData> _result = new ArrayList<WifiDirectDeviceData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WifiDirectDeviceData _item;
        final String _tmpMac_address;
        _tmpMac_address = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpPrimaryDeviceType;
        _tmpPrimaryDeviceType = _cursor.getString(_cursorIndexOfPrimaryDeviceType);
        final String _tmpSecondaryDeviceType;
        _tmpSecondaryDeviceType = _cursor.getString(_cursorIndexOfSecondaryDeviceType);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final boolean _tmpCurrent_device;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
        _tmpCurrent_device = _tmp != 0;
        final boolean _tmpIs_group_owner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroupOwner);
        _tmpIs_group_owner = _tmp_1 != 0;
        final boolean _tmpIs_service_discovery_avail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsServiceDiscoveryAvail);
        _tmpIs_service_discovery_avail = _tmp_2 != 0;
        final boolean _tmpWps_display_supported;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWpsDisplaySupported);
        _tmpWps_display_supported = _tmp_3 != 0;
        final boolean _tmpWps_keypad_supported;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWpsKeypadSupported);
        _tmpWps_keypad_supported = _tmp_4 != 0;
        final boolean _tmpWps_pbc_supported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfWpsPbcSupported);
        _tmpWps_pbc_supported = _tmp_5 != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpFirst_seen;
        _tmpFirst_seen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLast_seen;
        _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustom_name;
        _tmpCustom_name = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiDirectDeviceData(_tmpMac_address,_tmpBssid,_tmpSsid,_tmpHostName,_tmpPrimaryDeviceType,_tmpSecondaryDeviceType,_tmpManufacturer,_tmpCurrent_device,_tmpIs_group_owner,_tmpIs_service_discovery_avail,_tmpWps_display_supported,_tmpWps_keypad_supported,_tmpWps_pbc_supported,_tmpStatus,_tmpFirst_seen,_tmpLast_seen,_tmpCustom_name,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose ssid equals the given one.
   */
  @Override
  public List<WifiDirectDeviceData> getNetworkDevices(final String ssid) {
    // Same filter column as deleteBySSID, so this method returns exactly the rows that a
    // deleteBySSID call with the same argument would remove.
    final String _sql = "SELECT * from wifidirect_device WHERE ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ssid binds SQL NULL and, as with the other equality lookups, matches no rows.
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
      final int _cursorIndexOfPrimaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "primary_device_type");
      final int _cursorIndexOfSecondaryDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "secondary_device_type");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
      final int _cursorIndexOfIsGroupOwner = CursorUtil.getColumnIndexOrThrow(_cursor, "is_group_owner");
      final int _cursorIndexOfIsServiceDiscoveryAvail = CursorUtil.getColumnIndexOrThrow(_cursor, "is_service_discovery_avail");
      final int _cursorIndexOfWpsDisplaySupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_display_supported");
      final int _cursorIndexOfWpsKeypadSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_keypad_supported");
      final int _cursorIndexOfWpsPbcSupported = CursorUtil.getColumnIndexOrThrow(_cursor, "wps_pbc_supported");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // Pre-sized from the match count. An unknown ssid gives an empty list.
      final List<WifiDirectDeviceData> _result = new ArrayList<WifiDirectDeviceData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WifiDirectDeviceData _item;
        final String _tmpMac_address;
        _tmpMac_address = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpPrimaryDeviceType;
        _tmpPrimaryDeviceType = _cursor.getString(_cursorIndexOfPrimaryDeviceType);
        final String _tmpSecondaryDeviceType;
        _tmpSecondaryDeviceType = _cursor.getString(_cursorIndexOfSecondaryDeviceType);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final boolean _tmpCurrent_device;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
        _tmpCurrent_device = _tmp != 0;
        final boolean _tmpIs_group_owner;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsGroupOwner);
        _tmpIs_group_owner = _tmp_1 != 0;
        final boolean _tmpIs_service_discovery_avail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsServiceDiscoveryAvail);
        _tmpIs_service_discovery_avail = _tmp_2 != 0;
        final boolean _tmpWps_display_supported;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfWpsDisplaySupported);
        _tmpWps_display_supported = _tmp_3 != 0;
        final boolean _tmpWps_keypad_supported;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfWpsKeypadSupported);
        _tmpWps_keypad_supported = _tmp_4 != 0;
        final boolean _tmpWps_pbc_supported;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfWpsPbcSupported);
        _tmpWps_pbc_supported = _tmp_5 != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final long _tmpFirst_seen;
        _tmpFirst_seen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLast_seen;
        _tmpLast_seen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustom_name;
        _tmpCustom_name = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        // Builds each record in the fixed eighteen-column order shared with the INSERT and the
        // other readers, so the mapping stays consistent across all query methods.
        _item = new WifiDirectDeviceData(_tmpMac_address,_tmpBssid,_tmpSsid,_tmpHostName,_tmpPrimaryDeviceType,_tmpSecondaryDeviceType,_tmpManufacturer,_tmpCurrent_device,_tmpIs_group_owner,_tmpIs_service_discovery_avail,_tmpWps_display_supported,_tmpWps_keypad_supported,_tmpWps_pbc_supported,_tmpStatus,_tmpFirst_seen,_tmpLast_seen,_tmpCustom_name,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releases the pooled query after the cursor closes, also on the exception path, so repeated
      // lookups do not drain the statement pool.
      _statement.release();
    }
  }
}
