/*
 * Stores and reads Backup rows through a RoomDatabase. Writes run inside a transaction begun and
 * ended in the same method, and reads run one query and map cursor columns by position onto fresh
 * Backup objects. The constructor builds the insertion adapter and the shared update and delete
 * statements once. Each write acquires a shared statement, binds it, executes it and releases it
 * in finally so later calls can reuse it. The list queries leave backData out, so callers fetch it
 * per id through getBackupDataById, and no method needs another to be called first.
 */
package app.backup.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackupDaoImpl implements BackupDao {
  // The database that the statements are compiled against and that every method queries or wraps
  // in a transaction.
  public final RoomDatabase __db;

  // Binds Backup fields to the INSERT placeholders in column-list order; each null String field is
  // bound as SQL NULL rather than skipped.
  public final EntityInsertionAdapter<Backup> __insertionAdapterOfBackup;

  // Compiled once and reused by updateBackup through acquire and release.
  public final SharedSQLiteStatement __preparedStmtOfUpdateBackup;

  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public BackupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackup = new EntityInsertionAdapter<Backup>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the int default of a new Backup, into NULL, so such a row
        // goes in without an explicit id; OR ABORT makes a constraint conflict throw and abort the
        // statement.
        return "INSERT OR ABORT INTO `Backup` (`id`,`backData`,`backDateTime`,`backupType`,`backupName`,`gdriveID`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Backup value) {
        // bindLong widens the int id; the SQL, not this code, turns 0 into NULL.
        stmt.bindLong(1, value.getId());
        if (value.getBackData() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBackData());
        }
        if (value.getBackDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBackDateTime());
        }
        if (value.getBackupType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBackupType());
        }
        if (value.getBackupName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBackupName());
        }
        if (value.getGdriveID() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGdriveID());
        }
      }
    };
    this.__preparedStmtOfUpdateBackup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is gdriveID, backupType, backupName, which differs from updateBackup's
        // parameter order; the binding below follows the SQL.
        final String _query = "UPDATE Backup SET gdriveID = ?, backupType = ? WHERE backupName =?";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Backup";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Backup WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Backup backup_) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The finally block ends the transaction even if the insert throws.
    try {
      // If this throws, setTransactionSuccessful is skipped, so endTransaction rolls the insert
      // back.
      __insertionAdapterOfBackup.insert(backup_);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBackup(String backType, String gdriveId, String name) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be released after use so the
    // next call can take it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackup.acquire();
    int _argIndex = 1;
    // gdriveId goes to placeholder 1 and backType to 2: updateBackup("auto", "abc", "n1") sets
    // gdriveID='abc' and backupType='auto' on rows named n1.
    if (gdriveId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gdriveId);
    }
    _argIndex = 2;
    if (backType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backType);
    }
    _argIndex = 3;
    // Every row whose backupName equals name is updated, so several rows or none may change; a
    // null name binds NULL, which matches no row under SQL equality.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so an unknown name goes unreported.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release(_stmt) sits in finally, so it is reached even when executeUpdateDelete() throws.
      __preparedStmtOfUpdateBackup.release(_stmt);
    }
  }

  @Override
  public void deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // An id with no row deletes nothing and raises no error.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Backup> getBackupWithoutData() {
    // backData is absent from the column list, so each returned Backup keeps it null; the cursor
    // is then read by position 0 to 4 in this SELECT order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select id, backDateTime, backupType, backupName, gdriveID from Backup", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Presized to the row count; an empty table gives an empty list, not null.
      final List<Backup> _result = new ArrayList<Backup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Backup _item;
        _item = new Backup();
        final int _tmpId;
        // id is read without an isNull check, while each String column below maps SQL NULL to Java
        // null.
        _tmpId = _cursor.getInt(0);
        _item.setId(_tmpId);
        final String _tmpBackDateTime;
        if (_cursor.isNull(1)) {
          _tmpBackDateTime = null;
        } else {
          _tmpBackDateTime = _cursor.getString(1);
        }
        _item.setBackDateTime(_tmpBackDateTime);
        final String _tmpBackupType;
        if (_cursor.isNull(2)) {
          _tmpBackupType = null;
        } else {
          _tmpBackupType = _cursor.getString(2);
        }
        _item.setBackupType(_tmpBackupType);
        final String _tmpBackupName;
        if (_cursor.isNull(3)) {
          _tmpBackupName = null;
        } else {
          _tmpBackupName = _cursor.getString(3);
        }
        _item.setBackupName(_tmpBackupName);
        final String _tmpGdriveID;
        if (_cursor.isNull(4)) {
          _tmpGdriveID = null;
        } else {
          _tmpGdriveID = _cursor.getString(4);
        }
        _item.setGdriveID(_tmpGdriveID);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and returning the query object to its
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getBackupDataById(int id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select backData from Backup WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Null comes back both when no row has this id and when that row's backData is NULL, so
      // callers cannot tell the two apart.
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Backup> getAllWithoutData(String type) {
    // Same mapping as getBackupWithoutData, limited to one backupType; a null type binds NULL,
    // which matches no row and gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select id, backDateTime, backupType, backupName, gdriveID from Backup WHERE backupType = ?", 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Backup> _result = new ArrayList<Backup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Backup _item;
        _item = new Backup();
        final int _tmpId;
        _tmpId = _cursor.getInt(0);
        _item.setId(_tmpId);
        final String _tmpBackDateTime;
        if (_cursor.isNull(1)) {
          _tmpBackDateTime = null;
        } else {
          _tmpBackDateTime = _cursor.getString(1);
        }
        _item.setBackDateTime(_tmpBackDateTime);
        final String _tmpBackupType;
        if (_cursor.isNull(2)) {
          _tmpBackupType = null;
        } else {
          _tmpBackupType = _cursor.getString(2);
        }
        _item.setBackupType(_tmpBackupType);
        final String _tmpBackupName;
        if (_cursor.isNull(3)) {
          _tmpBackupName = null;
        } else {
          _tmpBackupName = _cursor.getString(3);
        }
        _item.setBackupName(_tmpBackupName);
        final String _tmpGdriveID;
        if (_cursor.isNull(4)) {
          _tmpGdriveID = null;
        } else {
          _tmpGdriveID = _cursor.getString(4);
        }
        _item.setGdriveID(_tmpGdriveID);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsByDriveId(String backupGdriveId) {
    // SELECT * puts the table's first column at index 0; the result is true only when a row
    // matches and that column holds a non-zero integer, so a first column of 5 gives true and no
    // match gives false.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Backup WHERE gdriveID = ?", 1);
    int _argIndex = 1;
    if (backupGdriveId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, backupGdriveId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every Backup field is int or String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
