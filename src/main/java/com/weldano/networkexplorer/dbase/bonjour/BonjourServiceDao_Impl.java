/*
 * Stores and reads rows of the SQLite table bonjour_service through Room, turning each row into a
 * BonjourServiceData and back. All writes go through three statement holders built once in the
 * constructor: an insert adapter, an update statement and a delete statement. Each write runs in
 * its own transaction on the shared RoomDatabase. Reads map every column by name into a new
 * BonjourServiceData. They come back either as a plain List on the calling thread or as LiveData
 * that re-queries whenever bonjour_service changes. Rows are picked out by combinations of ip,
 * bssid, ssid and reg_type; only insert, update and deleteAll change stored data.
 */
package com.weldano.networkexplorer.dbase.bonjour;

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
 * Implements BonjourServiceDao against one RoomDatabase and holds no row data itself, only the
 * database handle and three reusable statement holders. The insertion-adapter field is declared
 * without a type argument, so calling insert on it is an unchecked call; the annotation silences
 * that warning.
 */
@SuppressWarnings("unchecked")
public final class BonjourServiceDao_Impl implements BonjourServiceDao {
    /**
     * Database that every statement and query here runs against; it also provides the transaction
     * calls and the invalidation tracker behind the LiveData results.
     */
    private final RoomDatabase __db;

    /**
     * Binds one BonjourServiceData into the prepared INSERT; one instance serves every insert call
     * on this DAO.
     */
    private final EntityInsertionAdapter __insertionAdapterOfBonjourServiceData;

    /**
     * Holder for the reusable UPDATE. Each use must acquire it, bind all thirteen placeholders,
     * run it and release it, so the compiled statement can be handed to the next caller.
     */
    private final SharedSQLiteStatement __updateStatement;

    /**
     * Holder for the unconditional DELETE; like the update holder, every use is an acquire/release
     * pair.
     */
    private final SharedSQLiteStatement __deleteAllStatement;

    /**
     * Only the SQL text and binding logic are set up here; no statement runs against the database
     * during construction.
     */
    public BonjourServiceDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBonjourServiceData = new EntityInsertionAdapter<BonjourServiceData>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a new row that clashes with an existing row on a primary
                // key or unique constraint makes SQLite delete the old row and insert this one.
                // All sixteen columns, including custom_name, comments and first_seen, then take
                // the new object's values, even when those are null. The order of the column list
                // fixes which placeholder each value in bind must use.
                return "INSERT OR REPLACE INTO `bonjour_service`(`ip`,`service_name`,`bssid`,`ssid`,`fn_name`,`reg_type`,`domain`,`host_name`,`flags`,`if_index`,`port`,`ipv6`,`last_seen`,`first_seen`,`custom_name`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BonjourServiceData value) {
                if (value.getIp() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIp());
                }

                if (value.getServiceName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getServiceName());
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

                if (value.getFnName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFnName());
                }

                if (value.getRegType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRegType());
                }

                if (value.getDomain() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDomain());
                }

                if (value.getHostname() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getHostname());
                }

                // Flags, interface index and port are bound with no null branch, so every inserted
                // row gets a number in these three columns.
                stmt.bindLong(9, value.getFlags());

                stmt.bindLong(10, value.getIfIndex());

                stmt.bindLong(11, value.getPort());

                if (value.getIpv6() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getIpv6());
                }

                // last_seen is likewise always written as a number; first_seen, just below, is the
                // only numeric column that may be stored as NULL.
                stmt.bindLong(13, value.getLastSeen());

                // first_seen is a boxed Long, so it can be absent. The null branch stores NULL,
                // and every reader checks isNull so that the missing value comes back as null and
                // not as 0.
                if(value.getFirstSeen() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, value.getFirstSeen());
                }

                if (value.getCustomName() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCustomName());
                }

                if (value.getComments() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getComments());
                }
            }
        };
        // The SET list changes only service_name, fn_name, domain, host_name, flags, if_index,
        // port, ipv6 and last_seen. The row is chosen by ip, bssid, ssid and reg_type, which stay
        // as they are. first_seen, custom_name and comments are never written here, so an update
        // keeps whatever those columns held. Placeholders 1–9 are the SET values and 10–13 are the
        // WHERE keys.
        this.__updateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "UPDATE bonjour_service SET service_name = ?, fn_name = ?, domain = ?, host_name = ?, flags= ?, if_index = ?, port= ?, ipv6= ?, last_seen= ? WHERE ip=? AND bssid=? AND ssid=? AND reg_type=?";
                return query;
            }
        };
        // There is no WHERE clause, so running this removes every row of bonjour_service.
        this.__deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE from bonjour_service";
                return query;
            }
        };
    }

    @Override
    public void insert(final BonjourServiceData obj) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If this throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally rolls the insert back, leaving the table unchanged.
            __insertionAdapterOfBonjourServiceData.insert(obj);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Values are bound in SQL order, not parameter order. Positions 1–9 take serviceName, fnName,
     * domain, hostname, flags, ifIndex, port, ipv6 and lastSeen. Positions 10–13 take the keys ip,
     * bssid, ssid and regType, so bssid is bound before ssid even though the signature lists ssid
     * first. The WHERE tests use "=", so a null key binds NULL, matches no row, and the call
     * changes nothing. No row is inserted when nothing matches.
     */
    @Override
    public void update(final String ip, final String serviceName, final String fnName,
                       final String regType, final String domain, final String hostname, final int flags,
                       final int ifIndex, final int port, final String ipv6, final String ssid,
                       final String bssid, final long lastSeen) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. It must be released on every path,
        // which the finally below does; otherwise the holder stays taken and later acquires each
        // compile a fresh statement.
        final SupportSQLiteStatement _stmt = __updateStatement.acquire();
        int _argIndex = 1;
        if (serviceName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, serviceName);
        }
        _argIndex = 2;
        if (fnName == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, fnName);
        }
        _argIndex = 3;
        if (domain == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, domain);
        }
        _argIndex = 4;
        if (hostname == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, hostname);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, flags);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, ifIndex);
        _argIndex = 7;
        _stmt.bindLong(_argIndex, port);
        _argIndex = 8;
        if (ipv6 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ipv6);
        }
        _argIndex = 9;
        _stmt.bindLong(_argIndex, lastSeen);
        // The WHERE keys start here; positions 10 to 13 must keep the order ip, bssid, ssid,
        // reg_type used in the UPDATE text.
        _argIndex = 10;
        if (ip == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ip);
        }
        _argIndex = 11;
        if (bssid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, bssid);
        }
        _argIndex = 12;
        if (ssid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, ssid);
        }
        _argIndex = 13;
        if (regType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, regType);
        }
        // Binding happens before the transaction begins; only the execution runs inside it.
        // executeUpdateDelete returns the number of changed rows, which is dropped here, so a
        // caller cannot tell whether any row matched.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement is released after endTransaction in the same finally, so it goes back
            // to the holder even when the update throws.
            __updateStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __deleteAllStatement.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public LiveData<List<BonjourServiceData>> getAll() {
        final String _sql = "SELECT * from bonjour_service";
        // No arguments are bound. Every re-run of call reuses this statement, so it must stay
        // valid for the whole life of the LiveData, and it is released in finalize rather than
        // after one query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return __db.getInvalidationTracker().createLiveData(new String[] {"bonjour_service"}, false, new Callable<List<BonjourServiceData>>() {
            @Override
            public List<BonjourServiceData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    // Column positions are looked up by name once per query, not once per row.
                    // getColumnIndexOrThrow throws when a column is absent, so a renamed or
                    // dropped column fails loudly here instead of being read from the wrong
                    // position.
                    final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
                    final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
                    final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
                    final int _cursorIndexOfFnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fn_name");
                    final int _cursorIndexOfRegType = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_type");
                    final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
                    final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
                    final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
                    final int _cursorIndexOfIfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "if_index");
                    final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
                    final int _cursorIndexOfIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ipv6");
                    final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
                    final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
                    final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
                    final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
                    // The list is presized from the row count; an empty table gives an empty list,
                    // never null.
                    final List<BonjourServiceData> _result = new ArrayList<BonjourServiceData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BonjourServiceData _item;
                        final String _tmpIp;
                        _tmpIp = _cursor.getString(_cursorIndexOfIp);
                        final String _tmpServiceName;
                        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        final String _tmpBssid;
                        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
                        final String _tmpSsid;
                        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                        final String _tmpFnName;
                        _tmpFnName = _cursor.getString(_cursorIndexOfFnName);
                        final String _tmpRegType;
                        _tmpRegType = _cursor.getString(_cursorIndexOfRegType);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                        final String _tmpHostname;
                        _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
                        final int _tmpFlags;
                        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
                        final int _tmpIfIndex;
                        _tmpIfIndex = _cursor.getInt(_cursorIndexOfIfIndex);
                        final int _tmpPort;
                        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                        final String _tmpIpv6;
                        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
                        final long _tmpLastSeen;
                        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                        final Long _tmpFirstSeen;
                        // getLong on a NULL column reads as 0, which could not be told apart from
                        // a stored 0. Checking isNull first keeps the two cases distinct.
                        if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                            _tmpFirstSeen = null;
                        } else {
                            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
                        }
                        final String _tmpCustomName;
                        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                        final String _tmpComments;
                        _tmpComments = _cursor.getString(_cursorIndexOfComments);
                        // The constructor arguments follow the table's column order. The same
                        // sixteen-argument call appears in every reader, so a new column must be
                        // added to each of them and to the insert binding.
                        _item = new BonjourServiceData(_tmpIp,_tmpServiceName,_tmpBssid,_tmpSsid,_tmpFnName,_tmpRegType,_tmpDomain,_tmpHostname,_tmpFlags,_tmpIfIndex,_tmpPort,_tmpIpv6,_tmpLastSeen,_tmpFirstSeen,_tmpCustomName,_tmpComments);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws. The
                    // statement itself stays acquired for the next re-run.
                    _cursor.close();
                }
            }

            // Releases the statement only when this Callable is garbage-collected, since nothing
            // else marks the point at which the LiveData no longer needs it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<BonjourServiceData>> getAll(final String ssid) {
        final String _sql = "SELECT * from bonjour_service WHERE ssid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ssid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ssid);
        }
        // The tracker watches the whole table, so a change to rows of any ssid re-runs this query,
        // even when the filtered result stays the same.
        return __db.getInvalidationTracker().createLiveData(new String[] {"bonjour_service"}, false, new Callable<List<BonjourServiceData>>() {
            @Override
            public List<BonjourServiceData> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false);
                try {
                    final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
                    final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
                    final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
                    final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
                    final int _cursorIndexOfFnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fn_name");
                    final int _cursorIndexOfRegType = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_type");
                    final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
                    final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
                    final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
                    final int _cursorIndexOfIfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "if_index");
                    final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
                    final int _cursorIndexOfIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ipv6");
                    final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
                    final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
                    final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
                    final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
                    final List<BonjourServiceData> _result = new ArrayList<BonjourServiceData>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final BonjourServiceData _item;
                        final String _tmpIp;
                        _tmpIp = _cursor.getString(_cursorIndexOfIp);
                        final String _tmpServiceName;
                        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                        final String _tmpBssid;
                        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
                        final String _tmpSsid;
                        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                        final String _tmpFnName;
                        _tmpFnName = _cursor.getString(_cursorIndexOfFnName);
                        final String _tmpRegType;
                        _tmpRegType = _cursor.getString(_cursorIndexOfRegType);
                        final String _tmpDomain;
                        _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                        final String _tmpHostname;
                        _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
                        final int _tmpFlags;
                        _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
                        final int _tmpIfIndex;
                        _tmpIfIndex = _cursor.getInt(_cursorIndexOfIfIndex);
                        final int _tmpPort;
                        _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                        final String _tmpIpv6;
                        _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
                        final long _tmpLastSeen;
                        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                        final Long _tmpFirstSeen;
                        if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                            _tmpFirstSeen = null;
                        } else {
                            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
                        }
                        final String _tmpCustomName;
                        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                        final String _tmpComments;
                        _tmpComments = _cursor.getString(_cursorIndexOfComments);
                        _item = new BonjourServiceData(_tmpIp,_tmpServiceName,_tmpBssid,_tmpSsid,_tmpFnName,_tmpRegType,_tmpDomain,_tmpHostname,_tmpFlags,_tmpIfIndex,_tmpPort,_tmpIpv6,_tmpLastSeen,_tmpFirstSeen,_tmpCustomName,_tmpComments);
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

    @Override
    public List<BonjourServiceData> getBonjourServices(final String ssid) {
        final String _sql = "SELECT * from bonjour_service WHERE ssid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (ssid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ssid);
        }
        // The assertion comes after binding and before any database access, matching the write
        // methods.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
            final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            final int _cursorIndexOfFnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fn_name");
            final int _cursorIndexOfRegType = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_type");
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfIfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "if_index");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ipv6");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
            final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
            final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            // No ORDER BY is given, so the order of the list is whatever SQLite produces and may
            // differ from insertion order.
            final List<BonjourServiceData> _result = new ArrayList<BonjourServiceData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BonjourServiceData _item;
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                final String _tmpServiceName;
                _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                final String _tmpBssid;
                _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
                final String _tmpSsid;
                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                final String _tmpFnName;
                _tmpFnName = _cursor.getString(_cursorIndexOfFnName);
                final String _tmpRegType;
                _tmpRegType = _cursor.getString(_cursorIndexOfRegType);
                final String _tmpDomain;
                _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                final String _tmpHostname;
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
                final int _tmpFlags;
                _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
                final int _tmpIfIndex;
                _tmpIfIndex = _cursor.getInt(_cursorIndexOfIfIndex);
                final int _tmpPort;
                _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                final String _tmpIpv6;
                _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
                final long _tmpLastSeen;
                _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                final Long _tmpFirstSeen;
                // As in the LiveData readers, a NULL first_seen becomes a null Long instead of 0.
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                    _tmpFirstSeen = null;
                } else {
                    _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
                }
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final String _tmpComments;
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item = new BonjourServiceData(_tmpIp,_tmpServiceName,_tmpBssid,_tmpSsid,_tmpFnName,_tmpRegType,_tmpDomain,_tmpHostname,_tmpFlags,_tmpIfIndex,_tmpPort,_tmpIpv6,_tmpLastSeen,_tmpFirstSeen,_tmpCustomName,_tmpComments);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The statement is used once, so it is released right after the cursor closes, unlike
            // the LiveData readers that keep theirs until finalize.
            _statement.release();
        }
    }

    @Override
    public List<String> getDistinctSSIDs() {
        final String _sql = "SELECT distinct ssid from bonjour_service";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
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
    public List<BonjourServiceData> find(final String ip, final String ssid, final String regType) {
        final String _sql = "SELECT * from bonjour_service WHERE ip=? AND ssid=? AND reg_type=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (ip == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ip);
        }
        _argIndex = 2;
        if (ssid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ssid);
        }
        // The positions 1 to 3 follow the WHERE clause order ip, ssid, reg_type; swapping two
        // bindings would compare values against the wrong columns.
        _argIndex = 3;
        if (regType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, regType);
        }
        __db.assertNotSuspendingTransaction();
        // The query runs once on the calling thread; later inserts or updates do not affect the
        // returned list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
            final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            final int _cursorIndexOfFnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fn_name");
            final int _cursorIndexOfRegType = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_type");
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfIfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "if_index");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ipv6");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
            final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
            final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final List<BonjourServiceData> _result = new ArrayList<BonjourServiceData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BonjourServiceData _item;
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                final String _tmpServiceName;
                _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                final String _tmpBssid;
                _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
                final String _tmpSsid;
                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                final String _tmpFnName;
                _tmpFnName = _cursor.getString(_cursorIndexOfFnName);
                final String _tmpRegType;
                _tmpRegType = _cursor.getString(_cursorIndexOfRegType);
                final String _tmpDomain;
                _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                final String _tmpHostname;
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
                final int _tmpFlags;
                _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
                final int _tmpIfIndex;
                _tmpIfIndex = _cursor.getInt(_cursorIndexOfIfIndex);
                final int _tmpPort;
                _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                final String _tmpIpv6;
                _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
                final long _tmpLastSeen;
                _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                final Long _tmpFirstSeen;
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                    _tmpFirstSeen = null;
                } else {
                    _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
                }
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final String _tmpComments;
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item = new BonjourServiceData(_tmpIp,_tmpServiceName,_tmpBssid,_tmpSsid,_tmpFnName,_tmpRegType,_tmpDomain,_tmpHostname,_tmpFlags,_tmpIfIndex,_tmpPort,_tmpIpv6,_tmpLastSeen,_tmpFirstSeen,_tmpCustomName,_tmpComments);
                _result.add(_item);
            }
            // An empty list, never null, means no row had all three values.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<BonjourServiceData> find(final String ip, final String bssid) {
        final String _sql = "SELECT * from bonjour_service WHERE ip=? AND bssid=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        // The statement is acquired from Room's pool and returned in the finally after the cursor
        // closes, even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfIp = CursorUtil.getColumnIndexOrThrow(_cursor, "ip");
            final int _cursorIndexOfServiceName = CursorUtil.getColumnIndexOrThrow(_cursor, "service_name");
            final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
            final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
            final int _cursorIndexOfFnName = CursorUtil.getColumnIndexOrThrow(_cursor, "fn_name");
            final int _cursorIndexOfRegType = CursorUtil.getColumnIndexOrThrow(_cursor, "reg_type");
            final int _cursorIndexOfDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "domain");
            final int _cursorIndexOfHostname = CursorUtil.getColumnIndexOrThrow(_cursor, "host_name");
            final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
            final int _cursorIndexOfIfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "if_index");
            final int _cursorIndexOfPort = CursorUtil.getColumnIndexOrThrow(_cursor, "port");
            final int _cursorIndexOfIpv6 = CursorUtil.getColumnIndexOrThrow(_cursor, "ipv6");
            final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
            final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
            final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
            final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
            final List<BonjourServiceData> _result = new ArrayList<BonjourServiceData>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final BonjourServiceData _item;
                final String _tmpIp;
                _tmpIp = _cursor.getString(_cursorIndexOfIp);
                final String _tmpServiceName;
                _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
                final String _tmpBssid;
                _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
                final String _tmpSsid;
                _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
                final String _tmpFnName;
                _tmpFnName = _cursor.getString(_cursorIndexOfFnName);
                final String _tmpRegType;
                _tmpRegType = _cursor.getString(_cursorIndexOfRegType);
                final String _tmpDomain;
                _tmpDomain = _cursor.getString(_cursorIndexOfDomain);
                final String _tmpHostname;
                _tmpHostname = _cursor.getString(_cursorIndexOfHostname);
                final int _tmpFlags;
                _tmpFlags = _cursor.getInt(_cursorIndexOfFlags);
                final int _tmpIfIndex;
                _tmpIfIndex = _cursor.getInt(_cursorIndexOfIfIndex);
                final int _tmpPort;
                _tmpPort = _cursor.getInt(_cursorIndexOfPort);
                final String _tmpIpv6;
                _tmpIpv6 = _cursor.getString(_cursorIndexOfIpv6);
                final long _tmpLastSeen;
                _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
                final Long _tmpFirstSeen;
                // A stored NULL first_seen comes back as a null Long here, keeping "never
                // recorded" apart from 0.
                if (_cursor.isNull(_cursorIndexOfFirstSeen)) {
                    _tmpFirstSeen = null;
                } else {
                    _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
                }
                final String _tmpCustomName;
                _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
                final String _tmpComments;
                _tmpComments = _cursor.getString(_cursorIndexOfComments);
                _item = new BonjourServiceData(_tmpIp,_tmpServiceName,_tmpBssid,_tmpSsid,_tmpFnName,_tmpRegType,_tmpDomain,_tmpHostname,_tmpFlags,_tmpIfIndex,_tmpPort,_tmpIpv6,_tmpLastSeen,_tmpFirstSeen,_tmpCustomName,_tmpComments);
                _result.add(_item);
            }
            // Each row becomes a separate object; changing one in memory does not change the table
            // until it is written back through insert or update.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
