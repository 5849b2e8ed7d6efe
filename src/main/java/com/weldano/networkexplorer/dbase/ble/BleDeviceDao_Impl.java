/*
 * Stores and reads BLE device records in the ble_device table of a RoomDatabase. The three writes
 * (insert, deleteAll, update) each run one statement inside its own transaction, which is rolled
 * back if the statement throws. Every read turns cursor rows into BleDeviceData objects with the
 * same twelve-column mapping that insert writes. getAll and getBleDevices return LiveData that
 * re-queries whenever ble_device changes, while getBleDevicesData and get query once and block the
 * calling thread. Pooled statements are acquired per call and must be released in a finally block
 * so they can be reused after a failure.
 */
package com.weldano.networkexplorer.dbase.ble;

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
 * Implements BleDeviceDao over one RoomDatabase; all fields are created in the constructor and
 * reused for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BleDeviceDao_Impl implements BleDeviceDao {
  // Database that every write transaction and query runs against; its invalidation tracker also
  // drives the LiveData reads.
  private final RoomDatabase db;

  // Binds a BleDeviceData into the twelve-placeholder insert statement; used only by insert.
  private final EntityInsertionAdapter __insertionAdapterOfBleDeviceData;

  // Pooled DELETE statement that takes no parameters; acquired and released on each deleteAll
  // call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Pooled UPDATE statement with four parameters, rebound on every update call before it runs.
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public BleDeviceDao_Impl(RoomDatabase db) {
    this.db = db;
    // OR REPLACE means a row that clashes on a primary key or unique constraint is replaced.
    // Insert therefore also works as an upsert, and it overwrites every column, including
    // first_seen, custom_name and comments, with the values in the object passed in.
    this.__insertionAdapterOfBleDeviceData = new EntityInsertionAdapter<BleDeviceData>(db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below; mac_address is 1 and
        // signal_level is 12, so a column added or moved here must also be moved in bind().
        return "INSERT OR REPLACE INTO `ble_device`(`mac_address`,`name`,`bond_state`,`device_class`,`manufacturer`,`first_seen`,`last_seen`,`custom_name`,`comments`,`fine_signal_level`,`coarse_signal_level`,`signal_level`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BleDeviceData value) {
        // Nullable string fields use bindNull for null and bindString otherwise, so a null field
        // is stored as SQL NULL and reads back as null.
        if (value.getMacAddress() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMacAddress());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // Bond state, device class and the two timestamps are primitives, so they are always bound
        // as numbers and never as NULL.
        stmt.bindLong(3, value.getBondState());
        stmt.bindLong(4, value.getDeviceClass());
        if (value.getManufacturer() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getManufacturer());
        }
        stmt.bindLong(6, value.getFirstSeen());
        stmt.bindLong(7, value.getLastSeen());
        if (value.getCustomName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCustomName());
        }
        if (value.getComments() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getComments());
        }
        // The three signal levels are Integer objects. Null is stored as NULL and any other value
        // is unboxed into a long, so the readers' isNull checks can tell a missing level apart
        // from 0.
        if (value.getFineSignalLevel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getFineSignalLevel());
        }
        if (value.getCoarseSignalLevel() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCoarseSignalLevel());
        }
        if (value.getSignalLevel() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getSignalLevel());
        }
      }
    };
    // The statement has no WHERE clause, so it empties the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ble_device";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Only bond_state, device_class and last_seen change. The name, the custom fields and
        // first_seen keep their stored values. If no row has this mac_address, nothing is changed
        // and no row is inserted.
        final String _query = "UPDATE ble_device SET bond_state = ?, device_class= ?, last_seen= ? WHERE mac_address=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BleDeviceData device) {
    // This blocking call must not run inside a suspending transaction, and Room checks that before
    // doing any work.
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      this.__insertionAdapterOfBleDeviceData.insert(device);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released only after it ends, so
    // no other caller reuses it while it is running.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.db.beginTransaction();
    try {
      // The number of deleted rows is discarded; an empty table is not an error.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // The release is in the finally block, so the pooled statement comes back even when the
      // delete throws.
      this.__preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void update(final String macAddress, final int bondStatus, final int deviceClass,
      final long lastSeen) {
    this.db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdate.acquire();
    // Bind indices follow the placeholder order in the UPDATE text: bond_state, device_class,
    // last_seen, then mac_address in the WHERE clause.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bondStatus);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deviceClass);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lastSeen);
    _argIndex = 4;
    // A null macAddress binds NULL, and mac_address=NULL is never true in SQL, so the update then
    // matches no rows.
    if (macAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, macAddress);
    }
    this.db.beginTransaction();
    try {
      // Rows affected is ignored, so callers cannot tell whether a device was actually updated.
      _stmt.executeUpdateDelete();
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
      // Released after endTransaction, just as in deleteAll, so the bound statement goes back to
      // the pool only when the transaction is finished.
      this.__preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BleDeviceData>> getAll() {
    final String _sql = "SELECT * from ble_device";
    // Zero arguments, since the query has no placeholders. The statement is kept for as long as
    // the LiveData may re-run it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only ble_device, and false means the query is not wrapped in a
    // transaction. The callable runs while the LiveData has observers and runs again after any
    // write to the table, including insert, update and deleteAll.
    return this.db.getInvalidationTracker().createLiveData(new String[]{"ble_device"}, false, new Callable<List<BleDeviceData>>() {
      @Override
      public List<BleDeviceData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(BleDeviceDao_Impl.this.db, _statement, false);
        try {
          // Column indexes are looked up by name on each run, so a renamed or missing column
          // throws here rather than reading the wrong field.
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBondState = CursorUtil.getColumnIndexOrThrow(_cursor, "bond_state");
          final int _cursorIndexOfDeviceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "device_class");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
          final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
          final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
          // The list is sized to the row count, so an empty table yields an empty list and never
          // null.
          final List<BleDeviceData> _result = new ArrayList<BleDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BleDeviceData _item;
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpBondState;
            // Bond state, device class and the timestamps are read as primitives without a null
            // check, which matches insert always binding them as numbers.
            _tmpBondState = _cursor.getInt(_cursorIndexOfBondState);
            final int _tmpDeviceClass;
            _tmpDeviceClass = _cursor.getInt(_cursorIndexOfDeviceClass);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            final Integer _tmpFineSignalLevel;
            // A null check comes before getInt so a stored NULL becomes a null Integer instead of
            // 0.
            if (_cursor.isNull(_cursorIndexOfFineSignalLevel)) {
              _tmpFineSignalLevel = null;
            } else {
              _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
            }
            final Integer _tmpCoarseSignalLevel;
            if (_cursor.isNull(_cursorIndexOfCoarseSignalLevel)) {
              _tmpCoarseSignalLevel = null;
            } else {
              _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
            }
            final Integer _tmpSignalLevel;
            if (_cursor.isNull(_cursorIndexOfSignalLevel)) {
              _tmpSignalLevel = null;
            } else {
              _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
            }
            // The constructor arguments follow the insert column order. Changing the order of
            // BleDeviceData's constructor parameters needs the same change in all four readers.
            _item = new BleDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, but the statement stays open for the next time
          // the data changes.
          _cursor.close();
        }
      }

      // The shared statement is released only when the callable is garbage-collected, because the
      // LiveData may re-run the query at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<BleDeviceData>> getBleDevices(final long minLastSeen) {
    // Returns devices last seen at or after minLastSeen, with the same mapping and LiveData
    // behaviour as getAll.
    final String _sql = "SELECT * from ble_device WHERE last_seen >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The threshold is bound once, when the LiveData is created, and stays fixed for its lifetime.
    // With minLastSeen 1000, a row seen at 1000 or 1500 is included and one seen at 999 is left
    // out. A new threshold needs a new call.
    _statement.bindLong(_argIndex, minLastSeen);
    return this.db.getInvalidationTracker().createLiveData(new String[]{"ble_device"}, false, new Callable<List<BleDeviceData>>() {
      @Override
      public List<BleDeviceData> call() throws Exception {
        // Each re-run uses the statement bound above, so later changes to the table are filtered
        // against the original threshold.
        final Cursor _cursor = DBUtil.query(BleDeviceDao_Impl.this.db, _statement, false);
        try {
          final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBondState = CursorUtil.getColumnIndexOrThrow(_cursor, "bond_state");
          final int _cursorIndexOfDeviceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "device_class");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
          final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
          final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
          // No rows at or after the threshold gives an empty list.
          final List<BleDeviceData> _result = new ArrayList<BleDeviceData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BleDeviceData _item;
            final String _tmpMacAddress;
            _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpBondState;
            _tmpBondState = _cursor.getInt(_cursorIndexOfBondState);
            final int _tmpDeviceClass;
            _tmpDeviceClass = _cursor.getInt(_cursorIndexOfDeviceClass);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            final Integer _tmpFineSignalLevel;
            if (_cursor.isNull(_cursorIndexOfFineSignalLevel)) {
              _tmpFineSignalLevel = null;
            } else {
              _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
            }
            final Integer _tmpCoarseSignalLevel;
            if (_cursor.isNull(_cursorIndexOfCoarseSignalLevel)) {
              _tmpCoarseSignalLevel = null;
            } else {
              _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
            }
            final Integer _tmpSignalLevel;
            if (_cursor.isNull(_cursorIndexOfSignalLevel)) {
              _tmpSignalLevel = null;
            } else {
              _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
            }
            _item = new BleDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement is released by finalize below.
          _cursor.close();
        }
      }

      // Releases the bound statement once the callable can no longer be invoked.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<BleDeviceData> getBleDevicesData(final long minLastSeen) {
    final String _sql = "SELECT * from ble_device WHERE last_seen >= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, minLastSeen);
    // This is a blocking read, so it must not be called from inside a suspending transaction.
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBondState = CursorUtil.getColumnIndexOrThrow(_cursor, "bond_state");
      final int _cursorIndexOfDeviceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "device_class");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
      final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      // An empty list means no device has last_seen at or after minLastSeen.
      final List<BleDeviceData> _result = new ArrayList<BleDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BleDeviceData _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpBondState;
        _tmpBondState = _cursor.getInt(_cursorIndexOfBondState);
        final int _tmpDeviceClass;
        _tmpDeviceClass = _cursor.getInt(_cursorIndexOfDeviceClass);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        final Integer _tmpFineSignalLevel;
        if (_cursor.isNull(_cursorIndexOfFineSignalLevel)) {
          _tmpFineSignalLevel = null;
        } else {
          _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
        }
        final Integer _tmpCoarseSignalLevel;
        if (_cursor.isNull(_cursorIndexOfCoarseSignalLevel)) {
          _tmpCoarseSignalLevel = null;
        } else {
          _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
        }
        final Integer _tmpSignalLevel;
        if (_cursor.isNull(_cursorIndexOfSignalLevel)) {
          _tmpSignalLevel = null;
        } else {
          _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
        }
        _item = new BleDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the statement is released, since nothing else holds
      // this one-shot statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BleDeviceData> get(final String macAddress) {
    final String _sql = "SELECT * from ble_device WHERE mac_address=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null macAddress binds NULL, and mac_address=NULL never matches, so the result is then
    // always empty.
    if (macAddress == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, macAddress);
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.db, _statement, false);
    try {
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_address");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBondState = CursorUtil.getColumnIndexOrThrow(_cursor, "bond_state");
      final int _cursorIndexOfDeviceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "device_class");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
      final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      // The list can hold more than one row only if mac_address allows duplicates; callers that
      // expect one device usually take the first element.
      final List<BleDeviceData> _result = new ArrayList<BleDeviceData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BleDeviceData _item;
        final String _tmpMacAddress;
        _tmpMacAddress = _cursor.getString(_cursorIndexOfMacAddress);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpBondState;
        _tmpBondState = _cursor.getInt(_cursorIndexOfBondState);
        final int _tmpDeviceClass;
        _tmpDeviceClass = _cursor.getInt(_cursorIndexOfDeviceClass);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        final Integer _tmpFineSignalLevel;
        if (_cursor.isNull(_cursorIndexOfFineSignalLevel)) {
          _tmpFineSignalLevel = null;
        } else {
          _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
        }
        final Integer _tmpCoarseSignalLevel;
        if (_cursor.isNull(_cursorIndexOfCoarseSignalLevel)) {
          _tmpCoarseSignalLevel = null;
        } else {
          _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
        }
        final Integer _tmpSignalLevel;
        if (_cursor.isNull(_cursorIndexOfSignalLevel)) {
          _tmpSignalLevel = null;
        } else {
          _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
        }
        // Same mapping as the other readers, so the same constructor order applies.
        _item = new BleDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so the statement is returned even if reading a column throws.
      _statement.release();
    }
  }
}
