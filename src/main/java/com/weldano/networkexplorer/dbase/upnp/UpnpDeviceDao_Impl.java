/*
 * Stores and reads UPnP device sightings in the SQLite table upnp_device through Room. Writes go
 * through an insertion adapter and one shared DELETE statement, both built once in the
 * constructor, and each write runs in its own transaction on the shared RoomDatabase. Reads look
 * up every column by name and rebuild one UpnpDeviceData per row. find and get run once on the
 * calling thread, while getAll returns LiveData that re-runs its query whenever upnp_device
 * changes.
 */
package com.weldano.networkexplorer.dbase.upnp;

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
 * Implements UpnpDeviceDao over one RoomDatabase; all fields are created in the constructor and
 * reused for every call, so one instance can serve every caller of that database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UpnpDeviceDao_Impl implements UpnpDeviceDao {
  // Database that every write transaction and query runs against; its invalidation tracker also
  // drives the LiveData read.
  private final RoomDatabase __db;

  // Binds an UpnpDeviceData into the nine-placeholder insert statement; used only by insert.
  private final EntityInsertionAdapter<UpnpDeviceData> __insertionAdapterOfUpnpDeviceData;

  // Pooled DELETE statement that takes no parameters; acquired and released on each deleteAll
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UpnpDeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR REPLACE means a row that clashes on the (ip, name, bssid) key is deleted and this one is
    // written in its place, so insert also works as an upsert.
    this.__insertionAdapterOfUpnpDeviceData = new EntityInsertionAdapter<UpnpDeviceData>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below; ip is 1 and last_seen is 9.
        return "INSERT OR REPLACE INTO `upnp_device`(`ip`,`name`,`bssid`,`ssid`,`device_type`,`location_url`,`manufacturer`,`model_name`,`last_seen`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpnpDeviceData value) {
        if (value.getIp() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIp());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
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
        if (value.getDeviceType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDeviceType());
        }
        if (value.getLocationUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocationUrl());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getManufacturer());
        }
        if (value.getModelName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelName());
        }
        // last_seen is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(9, value.getLastSeen());
      }
    };
    // The statement has no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from upnp_device";
        return _query;
      }
    };
  }

  @Override
  public void insert(final UpnpDeviceData upnpDeviceData) {
    // This blocking call must not run inside a suspending transaction, and Room checks that before
    // doing any work.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfUpnpDeviceData.insert(upnpDeviceData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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

  @Override
  public List<UpnpDeviceData> find(final String ip, final String bssid) {
    final String _sql = "SELECT * from upnp_device WHERE ip=? AND bssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Positions 1 and 2 follow the WHERE clause order ip, bssid. A null argument binds NULL, which
    // never matches under =, so the result is then empty.
    int _argIndex = 1;
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    _argIndex = 2;
    if (bssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfLocationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "location_url");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "model_name");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      // Several rows can match, one per device name seen at this ip on this bssid.
      final List<UpnpDeviceData> _result = new ArrayList<UpnpDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UpnpDeviceData _item;
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpLocationUrl;
        _tmpLocationUrl = _cursor.getString(_cursorIndexOfLocationUrl);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final String _tmpModelName;
        _tmpModelName = _cursor.getString(_cursorIndexOfModelName);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        // The constructor arguments follow the entity's primary-constructor order, which is also
        // the insert column order.
        _item = new UpnpDeviceData(_tmpIp,_tmpName,_tmpBssid,_tmpSsid,_tmpDeviceType,_tmpLocationUrl,_tmpManufacturer,_tmpModelName,_tmpLastSeen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UpnpDeviceData> get(final String ip) {
    final String _sql = "SELECT * from upnp_device WHERE ip=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ip binds NULL, and ip=NULL never matches, so the result is then always empty.
    if (ip == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ip);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
      final int _cursorIndexOfLocationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "location_url");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "model_name");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final List<UpnpDeviceData> _result = new ArrayList<UpnpDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UpnpDeviceData _item;
        final String _tmpIp;
        _tmpIp = _cursor.getString(_cursorIndexOfIp);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpDeviceType;
        _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
        final String _tmpLocationUrl;
        _tmpLocationUrl = _cursor.getString(_cursorIndexOfLocationUrl);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final String _tmpModelName;
        _tmpModelName = _cursor.getString(_cursorIndexOfModelName);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        _item = new UpnpDeviceData(_tmpIp,_tmpName,_tmpBssid,_tmpSsid,_tmpDeviceType,_tmpLocationUrl,_tmpManufacturer,_tmpModelName,_tmpLastSeen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<UpnpDeviceData>> getAll() {
    final String _sql = "SELECT * from upnp_device";
    // Zero arguments, since the query has no placeholders. The statement is kept for as long as
    // the LiveData may re-run it and is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only upnp_device, and false means the query is not wrapped in a
    // transaction. The callable runs again after any write to the table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"upnp_device"}, false, new Callable<List<UpnpDeviceData>>() {
      @Override
      public List<UpnpDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfDeviceType = CursorUtil.getColumnIndexOrThrow(_cursor, "device_type");
          final int _cursorIndexOfLocationUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "location_url");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "model_name");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final List<UpnpDeviceData> _result = new ArrayList<UpnpDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UpnpDeviceData _item;
            final String _tmpIp;
            _tmpIp = _cursor.getString(_cursorIndexOfIp);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpDeviceType;
            _tmpDeviceType = _cursor.getString(_cursorIndexOfDeviceType);
            final String _tmpLocationUrl;
            _tmpLocationUrl = _cursor.getString(_cursorIndexOfLocationUrl);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final String _tmpModelName;
            _tmpModelName = _cursor.getString(_cursorIndexOfModelName);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            _item = new UpnpDeviceData(_tmpIp,_tmpName,_tmpBssid,_tmpSsid,_tmpDeviceType,_tmpLocationUrl,_tmpManufacturer,_tmpModelName,_tmpLastSeen);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays open for the next re-run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
