/*
 * Stores and reads devices found on Wi-Fi networks in the SQLite table wifi_device through Room,
 * turning each row into a WifiDeviceData and back. Writes go through an insertion adapter and three
 * shared statements (the partial update, the delete by ssid and the full delete), all built once in
 * the constructor; each write runs in its own transaction on the shared RoomDatabase, and each
 * pooled statement is handed back in a finally block. Reads look up every column by name and
 * rebuild one WifiDeviceData per row, turning the 0/1 current_device column back into a boolean.
 * The two getAll methods return LiveData that re-runs the query whenever wifi_device changes; the
 * other reads run once on the calling thread.
 */
package com.weldano.networkexplorer.dbase.wifidevice;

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
 * Implements WifiDeviceDao over one RoomDatabase; all fields are created in the constructor and
 * reused for every call, so one instance can serve every caller of that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WifiDeviceDao_Impl implements WifiDeviceDao {
  // Database that every write transaction and query runs against; its invalidation tracker also
  // drives the LiveData reads.
  private final RoomDatabase __db;

  // Binds a WifiDeviceData into the fifteen-placeholder insert statement; used only by insert.
  private final EntityInsertionAdapter<WifiDeviceData> __insertionAdapterOfWifiDeviceData;

  // Pooled UPDATE statement with nine parameters, rebound on every update call before it runs.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  // Pooled DELETE keyed on ssid; it takes one placeholder.
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySSID;

  // Pooled DELETE with no WHERE clause and no placeholders.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WifiDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that clashes on the (ip, mac_address, bssid) key is deleted and this
    // one is written in its place, so every column, including first_seen, custom_name and
    // comments, takes the value of the object passed in.
    this.__insertionAdapterOfWifiDeviceData = new EntityInsertionAdapter<WifiDeviceData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below; ip is 1 and comments is 15.
        return "INSERT OR REPLACE INTO `wifi_device`(`ip`,`mac_address`,`bssid`,`ssid`,`host_name`,`bonjour_service_name`,`manufacturer`,`current_device`,`upnp_name`,`upnp_manufacturer`,`upnp_model_name`,`first_seen`,`last_seen`,`custom_name`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiDeviceData value) {
        if (value.getIp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIp());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMacAddress());
        }
        if (value.getBssid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBssid());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSsid());
        }
        if (value.getHostName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getHostName());
        }
        if (value.getBonjourServiceName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBonjourServiceName());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getManufacturer());
        }
        // SQLite has no boolean type, so current_device is stored as 1 for true and 0 for false;
        // the readers below turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.getCurrentDevice() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        if (value.getUpnpName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUpnpName());
        }
        if (value.getUpnpManufacturer() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpnpManufacturer());
        }
        if (value.getUpnpModelName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpnpModelName());
        }
        stmt.bindLong(12, value.getFirstSeen());
        stmt.bindLong(13, value.getLastSeen());
        if (value.getCustomName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCustomName());
        }
        if (value.getComments() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getComments());
        }
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 are the SET values and 7 to 9 are ip, mac_address and ssid in the
        // WHERE clause. Columns not listed keep their stored values, and if no row matches
        // nothing is changed and no row is inserted.
        final String _query = "UPDATE wifi_device SET host_name= ?, bonjour_service_name= ?, upnp_name= ?, upnp_manufacturer= ?, upnp_model_name= ?, last_seen= ? WHERE ip =? AND mac_address=? AND ssid=?";
        return _query;
      }
    };
    // Deletes every row whose ssid equals the bound value; it can remove zero, one or many rows.
    this.__preparedStmtOfDeleteBySSID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from wifi_device WHERE ssid=?";
        return _query;
      }
    };
    // The statement has no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from wifi_device";
        return _query;
      }
    };
  }

  @Override
  public void insert(final WifiDeviceData wifiDeviceData) {
    // This blocking call must not run inside a suspending transaction, and Room checks that before
    // doing any work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfWifiDeviceData.insert(wifiDeviceData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Values are bound in SQL order, not parameter order: positions 1 to 6 take hostname,
   * bonjourServiceName, upnpName, upnpManufacturer, upnpModelName and lastSeen, and positions 7 to
   * 9 take the keys ip, macAddress and ssid.
   */
  @Override
  public void update(final String ip, final String macAddress, final String ssid,
      final String hostname, final String bonjourServiceName, final String upnpName,
      final String upnpManufacturer, final String upnpModelName, final long lastSeen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    int _argIndex = 1;
    if (hostname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hostname);
    }
    _argIndex = 2;
    if (bonjourServiceName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bonjourServiceName);
    }
    _argIndex = 3;
    if (upnpName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upnpName);
    }
    _argIndex = 4;
    if (upnpManufacturer == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upnpManufacturer);
    }
    _argIndex = 5;
    if (upnpModelName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upnpModelName);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, lastSeen);
    // The WHERE keys start here. A null key binds NULL, which never matches under =, so the
    // update then changes no row and raises no error.
    _argIndex = 7;
    if (ip == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ip);
    }
    _argIndex = 8;
    if (macAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, macAddress);
    }
    _argIndex = 9;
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
      // Released after endTransaction in the same finally, so the statement goes back to the pool
      // even when the update throws.
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void deleteBySSID(final String ssid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySSID.acquire();
    int _argIndex = 1;
    // A null ssid binds NULL; ssid = NULL is never true in SQL, so that call deletes nothing.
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

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // no other caller reuses it while it is running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that runs the query when it is observed and runs it again each time
   * wifi_device is invalidated by a write.
   */
  @Override
  public LiveData<List<WifiDeviceData>> getAll() {
    final String _sql = "SELECT * from wifi_device";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_device"}, false, new Callable<List<WifiDeviceData>>() {
      @Override
      public List<WifiDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
          final int _cursorIndexOfBonjourServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "bonjour_service_name");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
          final int _cursorIndexOfUpnpName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_name");
          final int _cursorIndexOfUpnpManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_manufacturer");
          final int _cursorIndexOfUpnpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_model_name");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final List<WifiDeviceData> _result = new ArrayList<WifiDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WifiDeviceData _item;
            final String _tmpIp;
            _tmpIp = _cursor.getString(_cursorIndexOfIp);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpHostName;
            _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            final String _tmpBonjourServiceName;
            _tmpBonjourServiceName = _cursor.getString(_cursorIndexOfBonjourServiceName);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final boolean _tmpCurrentDevice;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
            _tmpCurrentDevice = _tmp != 0;
            final String _tmpUpnpName;
            _tmpUpnpName = _cursor.getString(_cursorIndexOfUpnpName);
            final String _tmpUpnpManufacturer;
            _tmpUpnpManufacturer = _cursor.getString(_cursorIndexOfUpnpManufacturer);
            final String _tmpUpnpModelName;
            _tmpUpnpModelName = _cursor.getString(_cursorIndexOfUpnpModelName);
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            _item = new WifiDeviceData(_tmpIp,_tmpMacAddress,_tmpBssid,_tmpSsid,_tmpHostName,_tmpBonjourServiceName,_tmpManufacturer,_tmpCurrentDevice,_tmpUpnpName,_tmpUpnpManufacturer,_tmpUpnpModelName,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next re-run and is
          // released in finalize.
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
   * Same LiveData behaviour as getAll(), limited to the rows of one ssid.
   */
  @Override
  public LiveData<List<WifiDeviceData>> getAll(final String ssid) {
    final String _sql = "SELECT * from wifi_device WHERE ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The ssid is bound once, when the LiveData is created, and stays fixed for its lifetime.
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_device"}, false, new Callable<List<WifiDeviceData>>() {
      @Override
      public List<WifiDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
          final int _cursorIndexOfBonjourServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "bonjour_service_name");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
          final int _cursorIndexOfUpnpName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_name");
          final int _cursorIndexOfUpnpManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_manufacturer");
          final int _cursorIndexOfUpnpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_model_name");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final List<WifiDeviceData> _result = new ArrayList<WifiDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WifiDeviceData _item;
            final String _tmpIp;
            _tmpIp = _cursor.getString(_cursorIndexOfIp);
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpHostName;
            _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
            final String _tmpBonjourServiceName;
            _tmpBonjourServiceName = _cursor.getString(_cursorIndexOfBonjourServiceName);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final boolean _tmpCurrentDevice;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
            _tmpCurrentDevice = _tmp != 0;
            final String _tmpUpnpName;
            _tmpUpnpName = _cursor.getString(_cursorIndexOfUpnpName);
            final String _tmpUpnpManufacturer;
            _tmpUpnpManufacturer = _cursor.getString(_cursorIndexOfUpnpManufacturer);
            final String _tmpUpnpModelName;
            _tmpUpnpModelName = _cursor.getString(_cursorIndexOfUpnpModelName);
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            _item = new WifiDeviceData(_tmpIp,_tmpMacAddress,_tmpBssid,_tmpSsid,_tmpHostName,_tmpBonjourServiceName,_tmpManufacturer,_tmpCurrentDevice,_tmpUpnpName,_tmpUpnpManufacturer,_tmpUpnpModelName,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next re-run and is
          // released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<WifiDeviceData> getWifiDevices(final String ssid) {
    final String _sql = "SELECT * from wifi_device WHERE ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
      final int _cursorIndexOfBonjourServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "bonjour_service_name");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
      final int _cursorIndexOfUpnpName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_name");
      final int _cursorIndexOfUpnpManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_manufacturer");
      final int _cursorIndexOfUpnpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_model_name");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // An unknown ssid gives an empty list, never null.
      final List<WifiDeviceData> _result = new ArrayList<WifiDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WifiDeviceData _item;
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpBonjourServiceName;
        _tmpBonjourServiceName = _cursor.getString(_cursorIndexOfBonjourServiceName);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final boolean _tmpCurrentDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
        _tmpCurrentDevice = _tmp != 0;
        final String _tmpUpnpName;
        _tmpUpnpName = _cursor.getString(_cursorIndexOfUpnpName);
        final String _tmpUpnpManufacturer;
        _tmpUpnpManufacturer = _cursor.getString(_cursorIndexOfUpnpManufacturer);
        final String _tmpUpnpModelName;
        _tmpUpnpModelName = _cursor.getString(_cursorIndexOfUpnpModelName);
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiDeviceData(_tmpIp,_tmpMacAddress,_tmpBssid,_tmpSsid,_tmpHostName,_tmpBonjourServiceName,_tmpManufacturer,_tmpCurrentDevice,_tmpUpnpName,_tmpUpnpManufacturer,_tmpUpnpModelName,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getDistinctSSIDs() {
    final String _sql = "SELECT distinct ssid from wifi_device";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The query selects a single column, so each row's value is read from index 0.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WifiDeviceData> get(final String ip, final String macAddress, final String ssid) {
    final String _sql = "SELECT * from wifi_device WHERE ip =? AND mac_address=? AND ssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Positions 1 to 3 follow the WHERE clause order ip, mac_address, ssid.
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    _argIndex = 2;
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    _argIndex = 3;
    if (ssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
      final int _cursorIndexOfBonjourServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "bonjour_service_name");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfCurrentDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "current_device");
      final int _cursorIndexOfUpnpName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_name");
      final int _cursorIndexOfUpnpManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_manufacturer");
      final int _cursorIndexOfUpnpModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "upnp_model_name");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // No row with all three values gives an empty list, which callers use to choose insert over
      // update.
      final List<WifiDeviceData> _result = new ArrayList<WifiDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WifiDeviceData _item;
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpHostName;
        _tmpHostName = _cursor.getString(_cursorIndexOfHostName);
        final String _tmpBonjourServiceName;
        _tmpBonjourServiceName = _cursor.getString(_cursorIndexOfBonjourServiceName);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final boolean _tmpCurrentDevice;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentDevice);
        _tmpCurrentDevice = _tmp != 0;
        final String _tmpUpnpName;
        _tmpUpnpName = _cursor.getString(_cursorIndexOfUpnpName);
        final String _tmpUpnpManufacturer;
        _tmpUpnpManufacturer = _cursor.getString(_cursorIndexOfUpnpManufacturer);
        final String _tmpUpnpModelName;
        _tmpUpnpModelName = _cursor.getString(_cursorIndexOfUpnpModelName);
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiDeviceData(_tmpIp,_tmpMacAddress,_tmpBssid,_tmpSsid,_tmpHostName,_tmpBonjourServiceName,_tmpManufacturer,_tmpCurrentDevice,_tmpUpnpName,_tmpUpnpManufacturer,_tmpUpnpModelName,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
