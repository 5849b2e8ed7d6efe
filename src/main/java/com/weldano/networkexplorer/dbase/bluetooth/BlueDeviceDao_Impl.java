/*
 * Keeps Bluetooth device records in the single `blue_device` table of a Room database and maps
 * them to and from BlueDeviceData objects. Writes replace a whole record, clear the table, or
 * update three columns of the row matching an address. Each write runs in its own transaction,
 * using SQL that is compiled once and borrowed and returned around every call. Reads look up
 * columns by name and rebuild one object per row. Two of the reads return LiveData that re-runs
 * the query whenever `blue_device` changes, and the other two run at once on the calling thread.
 */
package com.weldano.networkexplorer.dbase.bluetooth;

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
 * Every field is final and set in the constructor, so an instance keeps no per-call state beyond
 * the statements it borrows and returns. One instance can therefore serve all callers of the
 * database it was built with.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlueDeviceDao_Impl implements BlueDeviceDao {
    // The one database handle behind every transaction, query and change notification below; all
    // three write helpers are bound to it.
    private final RoomDatabase __db;

    // Turns one BlueDeviceData into the twelve bound parameters of an insert-or-replace, so insert
    // only has to hand over the object.
    private final EntityInsertionAdapter<BlueDeviceData> __insertionAdapterOfBlueDeviceData;

    // A reusable delete statement; deleteAll must take it with acquire and give it back with
    // release on every path.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // A reusable three-column update; it is borrowed per call like the delete statement, and its
    // four parameters are rebound on each use.
    private final SharedSQLiteStatement __preparedStmtOfUpdate;

    // The constructor only builds the helpers, each supplying its SQL text through createQuery,
    // and no statement is executed until insert, deleteAll or update is called.
    public BlueDeviceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBlueDeviceData = new EntityInsertionAdapter<BlueDeviceData>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that clashes on a unique or primary-key constraint is
                // removed and this one written instead. So first_seen, custom_name and comments
                // take whatever the passed object holds rather than keeping stored values. The
                // column order here fixes the parameter positions 1 to 12 used in bind.
                return "INSERT OR REPLACE INTO `blue_device`(`mac_address`,`name`,`bond_state`,`device_class`,`manufacturer`,`first_seen`,`last_seen`,`custom_name`,`comments`,`fine_signal_level`,`coarse_signal_level`,`signal_level`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BlueDeviceData value) {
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
                // The int values widen to long for binding, and the read paths narrow them back
                // with getInt.
                stmt.bindLong(3, value.getBondState());
                stmt.bindLong(4, value.getDeviceClass());
                if (value.getManufacturer() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getManufacturer());
                }
                // These two timestamps are longs; getBlueDevices and getBlueDevicesData filter on
                // last_seen, so the value written here decides which scans a device shows up in.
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
                // Binding NULL rather than 0 for a missing signal level lets the readers, which
                // test isNull first, give back null instead of a false zero reading.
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
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause every row goes, and any LiveData from getAll or
                // getBlueDevices is re-run afterwards and then emits an empty list.
                final String _query = "DELETE from blue_device";
                return _query;
            }
        };
        this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders are, in order, bond_state, device_class, last_seen and mac_address,
                // matching the binds in update. All other columns keep their stored values, and if
                // no row has the address nothing changes and no row is inserted.
                final String _query = "UPDATE blue_device SET bond_state = ?, device_class= ?, last_seen= ? WHERE mac_address=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final BlueDeviceData blueDeviceData) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBlueDeviceData.insert(blueDeviceData);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and returned only in the finally block,
        // after endTransaction, so it goes back for reuse even when the delete throws.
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
    public void update(final String macAddress, final int bondState, final int deviceClass,
            final long lastSeen) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bondState);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceClass);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, lastSeen);
        _argIndex = 4;
        // A null address binds NULL, and `mac_address = NULL` is never true in SQL, so such a call
        // updates no row and reports no error.
        if (macAddress == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, macAddress);
        }
        __db.beginTransaction();
        try {
            // The returned count of changed rows is discarded, so the caller cannot tell whether
            // the address matched any row.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdate.release(_stmt);
        }
    }

    @Override
    public LiveData<List<BlueDeviceData>> getAll() {
        final String _sql = "SELECT * from blue_device";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Watching only `blue_device` with inTransaction false, the LiveData runs the callable
        // when it becomes active. It runs again after any committed write to that table, including
        // those made through insert, update and deleteAll.
        return __db.getInvalidationTracker().createLiveData(new String[]{"blue_device"}, false, new Callable<List<BlueDeviceData>>() {
            @Override
            public List<BlueDeviceData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per run rather than per row.
                    // getColumnIndexOrThrow throws if a column is missing, so a schema that no
                    // longer matches fails at once instead of filling fields from the wrong
                    // column.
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
                    // getCount sizes the list up front, so an empty table gives an empty list
                    // rather than null.
                    final List<BlueDeviceData> _result = new ArrayList<BlueDeviceData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BlueDeviceData _item;
                        final String _tmpMacAddress;
                        // getString returns null for a NULL column, so nullable text columns come
                        // back as null, matching how bind stored them.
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
                        // isNull is checked first because getInt on a NULL column cannot return
                        // null; this keeps a missing signal level null across a write and a read.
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
                        // The constructor takes the twelve values in column order; reordering
                        // either side would put values into the wrong fields without any compile
                        // error when the types match.
                        _item = new BlueDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including a throw from the column
                    // lookup, but the statement stays open here because later re-runs need it.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The shared query goes back only when the callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<BlueDeviceData>> getBlueDevices(final long curScanStartTime) {
        final String _sql = "SELECT * from blue_device WHERE last_seen >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, curScanStartTime);
        // This is the same change-driven re-run as getAll, limited to devices whose last_seen is
        // at or after the bound time.
        return __db.getInvalidationTracker().createLiveData(new String[]{"blue_device"}, false, new Callable<List<BlueDeviceData>>() {
            @Override
            public List<BlueDeviceData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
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
                    // Each run builds a new list, so observers get a fresh list after every change
                    // rather than one that is edited in place.
                    final List<BlueDeviceData> _result = new ArrayList<BlueDeviceData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BlueDeviceData _item;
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
                        _item = new BlueDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here, and the bound query stays alive for the next
                    // re-run.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // This releases the filtered query once the callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public List<BlueDeviceData> getBlueDevicesData(final long curScanStartTime) {
        final String _sql = "SELECT * from blue_device WHERE last_seen >= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, curScanStartTime);
        // The check runs after binding but before the query, so a call made from inside a
        // suspending transaction fails without touching the database.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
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
            // The list is sized from the cursor; when no device has last_seen at or after the
            // threshold the result is empty.
            final List<BlueDeviceData> _result = new ArrayList<BlueDeviceData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BlueDeviceData _item;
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
                // Signal levels are read with the same null guard as the LiveData paths, so both
                // kinds of read give identical objects for the same row.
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
                _item = new BlueDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // Because this query is used only once, it is released right after the cursor is
            // closed, in the same finally block.
            _statement.release();
        }
    }

    @Override
    public List<BlueDeviceData> get(final String macAddress) {
        final String _sql = "SELECT * from blue_device WHERE mac_address=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null address binds NULL, which equals nothing in SQL, so get(null) always returns an
        // empty list.
        if (macAddress == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, macAddress);
        }
        // The query runs on the calling thread after the suspending-transaction check, like
        // getBlueDevicesData.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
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
            final List<BlueDeviceData> _result = new ArrayList<BlueDeviceData>(_cursor.getCount());
            // The loop rebuilds each matching row with the same column mapping as the other reads,
            // so every field comes back exactly as bind stored it.
            while(_cursor.moveToNext()) {
                final BlueDeviceData _item;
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
                _item = new BlueDeviceData(_tmpMacAddress,_tmpName,_tmpBondState,_tmpDeviceClass,_tmpManufacturer,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpSignalLevel);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the statement is released; both happen even when
            // building a row throws.
            _statement.release();
        }
    }
}
