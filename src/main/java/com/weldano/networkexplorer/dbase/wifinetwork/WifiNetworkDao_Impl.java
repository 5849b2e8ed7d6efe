/*
 * Stores and reads Wi-Fi network records in the SQLite table wifi_network through a RoomDatabase.
 * Writes go one of two ways: the insertion adapter copies all nineteen fields of a WifiNetworkData
 * into a reusable INSERT OR REPLACE statement, and two shared statements handle the bulk delete
 * and the partial update. Each write runs in its own transaction on the shared __db. Reads turn
 * every cursor row back into a WifiNetworkData, with the columns looked up by name. The two
 * LiveData queries rerun whenever Room reports that wifi_network has changed, so any insert,
 * update or delete here refreshes their observers.
 */
package com.weldano.networkexplorer.dbase.wifinetwork;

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
 * Every method works against the one RoomDatabase handed to the constructor, and the three
 * statement holders below are reused across calls. A single instance can therefore serve all
 * access to the table without compiling the SQL again for each call.
 */
public final class WifiNetworkDao_Impl implements WifiNetworkDao {
  /**
   * Owns the transactions, the statement pool and the invalidation tracker that every read and
   * write below goes through.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement for whole rows, reused for each insert. OR REPLACE means
   * a new row that clashes with an existing one on a unique constraint deletes the old row, so the
   * insert does not fail.
   */
  private final EntityInsertionAdapter<WifiNetworkData> __insertionAdapterOfWifiNetworkData;

  /**
   * Shared statement that empties the table. Each deleteAll call takes it out with acquire and
   * must hand it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared statement for the partial update, used with the same acquire and release pairing as the
   * delete statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  /**
   * Only wires up the SQL text and the bind logic; no query runs here. Each statement supplies its
   * SQL through createQuery when it is first needed.
   */
  public WifiNetworkDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWifiNetworkData = new EntityInsertionAdapter<WifiNetworkData>(__db) {
      @Override
      public String createQuery() {
        // The order of the nineteen columns here fixes the bind indexes 1 to 19 used in bind
        // below. Adding, removing or moving a column means renumbering every bind call to match,
        // or values land in the wrong columns.
        return "INSERT OR REPLACE INTO `wifi_network`(`bssid`,`ssid`,`capabilities`,`manufacturer`,`channel`,`fine_signal_level`,`coarse_signal_level`,`frequency`,`signal_level`,`channel_width`,`operator_friendly_name`,`venue_name`,`passpoint_network`,`mc_responder`,`current_network`,`first_seen`,`last_seen`,`custom_name`,`comments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WifiNetworkData value) {
        if (value.getBssid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBssid());
        }
        if (value.getSsid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSsid());
        }
        if (value.getCapabilities() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCapabilities());
        }
        if (value.getManufacturer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getManufacturer());
        }
        // The int getters widen to long for bindLong, so any int value is stored without loss.
        stmt.bindLong(5, value.getChannel());
        stmt.bindLong(6, value.getFineSignalLevel());
        stmt.bindLong(7, value.getCoarseSignalLevel());
        stmt.bindLong(8, value.getFrequency());
        stmt.bindLong(9, value.getSignalLevel());
        stmt.bindLong(10, value.getChannelWidth());
        if (value.getOperatorFriendlyName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getOperatorFriendlyName());
        }
        if (value.getVenueName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVenueName());
        }
        stmt.bindLong(13, value.getPasspointNetwork());
        stmt.bindLong(14, value.getMcResponder());
        final int _tmp;
        // SQLite has no boolean type, so current_network is stored as 1 for true and 0 for false.
        // The readers below turn it back with != 0.
        _tmp = value.getCurrentNetwork() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        // first_seen and last_seen are longs and keep their full range. The >= filter in the
        // readers compares against last_seen.
        stmt.bindLong(16, value.getFirstSeen());
        stmt.bindLong(17, value.getLastSeen());
        if (value.getCustomName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getCustomName());
        }
        if (value.getComments() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getComments());
        }
      }
    };
    // The DELETE has no WHERE clause, so every row in wifi_network is removed whatever its values.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from wifi_network";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only nine columns, identified by bssid. manufacturer, operator_friendly_name,
        // venue_name, passpoint_network, mc_responder, current_network, first_seen, custom_name
        // and comments keep their stored values. If no row has the given bssid, nothing is written
        // and no row is created.
        final String _query = "UPDATE wifi_network SET ssid = ?, capabilities = ?, channel= ?, fine_signal_level= ?, coarse_signal_level= ?,frequency= ?, signal_level= ?, channel_width= ?, last_seen= ? WHERE bssid=?";
        return _query;
      }
    };
  }

  /**
   * Writes one full row in its own transaction. If the adapter throws, setTransactionSuccessful is
   * never reached, and endTransaction in the finally block rolls the insert back.
   */
  @Override
  public void insert(final WifiNetworkData wifiNetworkData) {
    // Fails fast if the call comes from inside a suspending transaction, where a blocking call
    // like this one is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWifiNetworkData.insert(wifiNetworkData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block,
    // so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows that executeUpdateDelete returns is dropped. Callers cannot tell
      // an empty table apart from a full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Overwrites the nine scan-related columns of the row whose bssid matches, taking the values in
   * the same order as the placeholders in the UPDATE text.
   */
  @Override
  public void update(final String bssid, final String ssid, final String capabilities,
      final int channel, final int fineSignalLevel, final int coarseSignalLevel,
      final int frequency, final int signalLevel, final int channelWidth,
      final long lastSeen) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Indexes 1 to 9 follow the SET list, and bssid binds last at 10 because it belongs to the
    // WHERE clause. Reordering the SQL means changing these numbers.
    int _argIndex = 1;
    // A null ssid or capabilities is stored as SQL NULL and overwrites any previous text in that
    // column.
    if (ssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ssid);
    }
    _argIndex = 2;
    if (capabilities == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, capabilities);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, channel);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, fineSignalLevel);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, coarseSignalLevel);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, frequency);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, signalLevel);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, channelWidth);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, lastSeen);
    _argIndex = 10;
    // A null bssid binds NULL, and in SQL bssid=NULL is never true. The update then matches no
    // rows and changes nothing, and no error is raised.
    if (bssid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bssid);
    }
    // Binding happens before the transaction opens, so only the execution itself runs inside it.
    // endTransaction then runs before release in the finally block.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Returns a LiveData that runs the query when it is observed and runs it again each time
   * wifi_network is invalidated by a write. Rows come with the highest fine_signal_level first, so
   * a row with 5 comes before one with 3.
   */
  @Override
  public LiveData<List<WifiNetworkData>> getAll() {
    final String _sql = "SELECT * from wifi_network ORDER BY fine_signal_level DESC";
    // The query has no arguments and is acquired once, then reused for every rerun of the callable
    // below. It is released only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the table wifi_network is watched, and false means the callable runs outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_network"}, false, new Callable<List<WifiNetworkData>>() {
      @Override
      public List<WifiNetworkData> call() throws Exception {
        // A fresh cursor is opened on each run, so every emission reflects the table as it stands
        // at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Looking up each index by name keeps the mapping right whatever order SELECT * returns
          // the columns in. A missing column throws instead of reading the wrong data.
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
          final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
          final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
          final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
          final int _cursorIndexOfChannelWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_width");
          final int _cursorIndexOfOperatorFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_friendly_name");
          final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_name");
          final int _cursorIndexOfPasspointNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "passpoint_network");
          final int _cursorIndexOfMcResponder = CursorUtil.getColumnIndexOrThrow(_cursor, "mc_responder");
          final int _cursorIndexOfCurrentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "current_network");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          // The list is sized to the row count. An empty table yields an empty list, never null.
          final List<WifiNetworkData> _result = new ArrayList<WifiNetworkData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WifiNetworkData _item;
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpCapabilities;
            _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final int _tmpFineSignalLevel;
            _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
            final int _tmpCoarseSignalLevel;
            _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            final int _tmpSignalLevel;
            _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
            final int _tmpChannelWidth;
            _tmpChannelWidth = _cursor.getInt(_cursorIndexOfChannelWidth);
            final String _tmpOperatorFriendlyName;
            _tmpOperatorFriendlyName = _cursor.getString(_cursorIndexOfOperatorFriendlyName);
            final String _tmpVenueName;
            _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
            final int _tmpPasspointNetwork;
            _tmpPasspointNetwork = _cursor.getInt(_cursorIndexOfPasspointNetwork);
            final int _tmpMcResponder;
            _tmpMcResponder = _cursor.getInt(_cursorIndexOfMcResponder);
            final boolean _tmpCurrentNetwork;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentNetwork);
            // Any nonzero stored value counts as true, not only 1.
            _tmpCurrentNetwork = _tmp != 0;
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            // The arguments follow the parameter order of the WifiNetworkData constructor. Two
            // adjacent ints or strings swapped here would compile and still put data in the wrong
            // field.
            _item = new WifiNetworkData(_tmpBssid,_tmpSsid,_tmpCapabilities,_tmpManufacturer,_tmpChannel,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpFrequency,_tmpSignalLevel,_tmpChannelWidth,_tmpOperatorFriendlyName,_tmpVenueName,_tmpPasspointNetwork,_tmpMcResponder,_tmpCurrentNetwork,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement stays alive for the next
          // invalidation.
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
   * Same as getAll but keeps only rows with last_seen at or above timeStarted. With timeStarted
   * 1000, rows seen at 1000 and 1500 are kept and one seen at 999 is dropped.
   */
  @Override
  public LiveData<List<WifiNetworkData>> getWifiNetworks(final long timeStarted) {
    final String _sql = "SELECT * from wifi_network WHERE last_seen >= ? ORDER BY fine_signal_level DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The cutoff is bound once, when the LiveData is created, and every rerun uses the same value.
    // Moving the window forward takes a new call and a new LiveData.
    _statement.bindLong(_argIndex, timeStarted);
    // Any write to wifi_network, including rows that fall outside the filter, reruns this query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"wifi_network"}, false, new Callable<List<WifiNetworkData>>() {
      @Override
      public List<WifiNetworkData> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
          final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
          final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
          final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
          final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
          final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
          final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
          final int _cursorIndexOfChannelWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_width");
          final int _cursorIndexOfOperatorFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_friendly_name");
          final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_name");
          final int _cursorIndexOfPasspointNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "passpoint_network");
          final int _cursorIndexOfMcResponder = CursorUtil.getColumnIndexOrThrow(_cursor, "mc_responder");
          final int _cursorIndexOfCurrentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "current_network");
          final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
          final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
          final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
          final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
          // The list is sized to the filtered row count. If no row passes the cutoff, the result
          // is an empty list.
          final List<WifiNetworkData> _result = new ArrayList<WifiNetworkData>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final WifiNetworkData _item;
            final String _tmpBssid;
            _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
            final String _tmpSsid;
            _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
            final String _tmpCapabilities;
            _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
            final String _tmpManufacturer;
            _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            final int _tmpChannel;
            _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
            final int _tmpFineSignalLevel;
            _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
            final int _tmpCoarseSignalLevel;
            _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
            final int _tmpFrequency;
            _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
            final int _tmpSignalLevel;
            _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
            final int _tmpChannelWidth;
            _tmpChannelWidth = _cursor.getInt(_cursorIndexOfChannelWidth);
            final String _tmpOperatorFriendlyName;
            _tmpOperatorFriendlyName = _cursor.getString(_cursorIndexOfOperatorFriendlyName);
            final String _tmpVenueName;
            _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
            final int _tmpPasspointNetwork;
            _tmpPasspointNetwork = _cursor.getInt(_cursorIndexOfPasspointNetwork);
            final int _tmpMcResponder;
            _tmpMcResponder = _cursor.getInt(_cursorIndexOfMcResponder);
            final boolean _tmpCurrentNetwork;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentNetwork);
            // Decodes the 1 or 0 written by the insert adapter, and treats any other nonzero value
            // as true as well.
            _tmpCurrentNetwork = _tmp != 0;
            final long _tmpFirstSeen;
            _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
            final long _tmpLastSeen;
            _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
            final String _tmpCustomName;
            _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
            final String _tmpComments;
            _tmpComments = _cursor.getString(_cursorIndexOfComments);
            _item = new WifiNetworkData(_tmpBssid,_tmpSsid,_tmpCapabilities,_tmpManufacturer,_tmpChannel,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpFrequency,_tmpSignalLevel,_tmpChannelWidth,_tmpOperatorFriendlyName,_tmpVenueName,_tmpPasspointNetwork,_tmpMcResponder,_tmpCurrentNetwork,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after each run while _statement keeps its bound cutoff for later
          // runs. The statement is released only through finalize below.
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
   * Runs the same filtered, sorted query as getWifiNetworks, but blocks on the calling thread and
   * returns a one-off snapshot. It is not updated when the table changes later.
   */
  @Override
  public List<WifiNetworkData> getWifiNetworksData(final long timeStarted) {
    final String _sql = "SELECT * from wifi_network WHERE last_seen >= ? ORDER BY fine_signal_level DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeStarted);
    // The check runs after binding but before the query, so a call from inside a suspending
    // transaction fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
      final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      final int _cursorIndexOfChannelWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_width");
      final int _cursorIndexOfOperatorFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_friendly_name");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_name");
      final int _cursorIndexOfPasspointNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "passpoint_network");
      final int _cursorIndexOfMcResponder = CursorUtil.getColumnIndexOrThrow(_cursor, "mc_responder");
      final int _cursorIndexOfCurrentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "current_network");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // The snapshot has one entry per row with last_seen at or above timeStarted. A cutoff
      // later than every stored last_seen yields an empty list.
      final List<WifiNetworkData> _result = new ArrayList<WifiNetworkData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WifiNetworkData _item;
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpCapabilities;
        _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        final int _tmpFineSignalLevel;
        _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
        final int _tmpCoarseSignalLevel;
        _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        final int _tmpSignalLevel;
        _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
        final int _tmpChannelWidth;
        _tmpChannelWidth = _cursor.getInt(_cursorIndexOfChannelWidth);
        final String _tmpOperatorFriendlyName;
        _tmpOperatorFriendlyName = _cursor.getString(_cursorIndexOfOperatorFriendlyName);
        final String _tmpVenueName;
        _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        final int _tmpPasspointNetwork;
        _tmpPasspointNetwork = _cursor.getInt(_cursorIndexOfPasspointNetwork);
        final int _tmpMcResponder;
        _tmpMcResponder = _cursor.getInt(_cursorIndexOfMcResponder);
        final boolean _tmpCurrentNetwork;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentNetwork);
        _tmpCurrentNetwork = _tmp != 0;
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiNetworkData(_tmpBssid,_tmpSsid,_tmpCapabilities,_tmpManufacturer,_tmpChannel,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpFrequency,_tmpSignalLevel,_tmpChannelWidth,_tmpOperatorFriendlyName,_tmpVenueName,_tmpPasspointNetwork,_tmpMcResponder,_tmpCurrentNetwork,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled statement are released here, because no LiveData keeps the
      // statement for a rerun.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row whose bssid equals the argument, as a list that may hold zero, one or more
   * entries. The query has no ORDER BY, so the order of several matches is not defined.
   */
  @Override
  public List<WifiNetworkData> get(final String bssid) {
    final String _sql = "SELECT * from wifi_network WHERE bssid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bssid binds NULL, and since bssid=NULL never matches in SQL, the result is always an
    // empty list.
    if (bssid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bssid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfBssid = CursorUtil.getColumnIndexOrThrow(_cursor, "bssid");
      final int _cursorIndexOfSsid = CursorUtil.getColumnIndexOrThrow(_cursor, "ssid");
      final int _cursorIndexOfCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "capabilities");
      final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfFineSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fine_signal_level");
      final int _cursorIndexOfCoarseSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "coarse_signal_level");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfSignalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "signal_level");
      final int _cursorIndexOfChannelWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_width");
      final int _cursorIndexOfOperatorFriendlyName = CursorUtil.getColumnIndexOrThrow(_cursor, "operator_friendly_name");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venue_name");
      final int _cursorIndexOfPasspointNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "passpoint_network");
      final int _cursorIndexOfMcResponder = CursorUtil.getColumnIndexOrThrow(_cursor, "mc_responder");
      final int _cursorIndexOfCurrentNetwork = CursorUtil.getColumnIndexOrThrow(_cursor, "current_network");
      final int _cursorIndexOfFirstSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "first_seen");
      final int _cursorIndexOfLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_name");
      final int _cursorIndexOfComments = CursorUtil.getColumnIndexOrThrow(_cursor, "comments");
      // When no row has the given bssid, the loop never runs and an empty list is returned rather
      // than null.
      final List<WifiNetworkData> _result = new ArrayList<WifiNetworkData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WifiNetworkData _item;
        final String _tmpBssid;
        _tmpBssid = _cursor.getString(_cursorIndexOfBssid);
        final String _tmpSsid;
        _tmpSsid = _cursor.getString(_cursorIndexOfSsid);
        final String _tmpCapabilities;
        _tmpCapabilities = _cursor.getString(_cursorIndexOfCapabilities);
        final String _tmpManufacturer;
        _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        final int _tmpFineSignalLevel;
        _tmpFineSignalLevel = _cursor.getInt(_cursorIndexOfFineSignalLevel);
        final int _tmpCoarseSignalLevel;
        _tmpCoarseSignalLevel = _cursor.getInt(_cursorIndexOfCoarseSignalLevel);
        final int _tmpFrequency;
        _tmpFrequency = _cursor.getInt(_cursorIndexOfFrequency);
        final int _tmpSignalLevel;
        _tmpSignalLevel = _cursor.getInt(_cursorIndexOfSignalLevel);
        final int _tmpChannelWidth;
        _tmpChannelWidth = _cursor.getInt(_cursorIndexOfChannelWidth);
        final String _tmpOperatorFriendlyName;
        _tmpOperatorFriendlyName = _cursor.getString(_cursorIndexOfOperatorFriendlyName);
        final String _tmpVenueName;
        _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        final int _tmpPasspointNetwork;
        _tmpPasspointNetwork = _cursor.getInt(_cursorIndexOfPasspointNetwork);
        final int _tmpMcResponder;
        _tmpMcResponder = _cursor.getInt(_cursorIndexOfMcResponder);
        final boolean _tmpCurrentNetwork;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentNetwork);
        // Like the other readers, maps a stored 0 to false and anything else to true.
        _tmpCurrentNetwork = _tmp != 0;
        final long _tmpFirstSeen;
        _tmpFirstSeen = _cursor.getLong(_cursorIndexOfFirstSeen);
        final long _tmpLastSeen;
        _tmpLastSeen = _cursor.getLong(_cursorIndexOfLastSeen);
        final String _tmpCustomName;
        _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        final String _tmpComments;
        _tmpComments = _cursor.getString(_cursorIndexOfComments);
        _item = new WifiNetworkData(_tmpBssid,_tmpSsid,_tmpCapabilities,_tmpManufacturer,_tmpChannel,_tmpFineSignalLevel,_tmpCoarseSignalLevel,_tmpFrequency,_tmpSignalLevel,_tmpChannelWidth,_tmpOperatorFriendlyName,_tmpVenueName,_tmpPasspointNetwork,_tmpMcResponder,_tmpCurrentNetwork,_tmpFirstSeen,_tmpLastSeen,_tmpCustomName,_tmpComments);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and then releases the statement, both in the finally block, so neither
      // leaks if building a WifiNetworkData throws partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
