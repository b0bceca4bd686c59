package app.backup.data;

import android.database.Cursor;

import d.w.a0;
import d.w.n0;
import d.w.q0;
import d.w.u0;
import d.y.a.k_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BackupDaoImpl implements BackupDao {
  public final n0 __db;

  public final a0<Backup> __insertionAdapterOfBackup;

  public final u0 __preparedStmtOfUpdateBackup;

  public final u0 __preparedStmtOfDeleteById;

  public BackupDaoImpl(n0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackup = new a0<Backup>(__db) {
      @Override
      public String e() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new Backup with id 0 gets its id from the
        // database. OR ABORT makes a constraint conflict fail this statement.
        return "INSERT OR ABORT INTO `Backup` (`id`,`backData`,`backDateTime`,`backupType`,`backupName`,`gdriveID`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void i(k_2 stmt, Backup value) {
        stmt.K(1, value.getId());
        if (value.getBackData() == null) {
          stmt.w(2);
        } else {
          stmt.o(2, value.getBackData());
        }
        if (value.getBackDateTime() == null) {
          stmt.w(3);
        } else {
          stmt.o(3, value.getBackDateTime());
        }
        if (value.getBackupType() == null) {
          stmt.w(4);
        } else {
          stmt.o(4, value.getBackupType());
        }
        if (value.getBackupName() == null) {
          stmt.w(5);
        } else {
          stmt.o(5, value.getBackupName());
        }
        if (value.getGdriveID() == null) {
          stmt.w(6);
        } else {
          stmt.o(6, value.getGdriveID());
        }
      }
    };
    this.__preparedStmtOfUpdateBackup = new u0(__db) {
      @Override
      public String e() {
        // Placeholder order is gdriveID, backupType, backupName. updateBackup binds in this order,
        // not in its own parameter order.
        final String _query = "UPDATE Backup SET gdriveID = ?, backupType = ? WHERE backupName =?";
        return _query;
      }
    };
    new u0(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM Backup";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new u0(__db) {
      @Override
      public String e() {
        final String _query = "DELETE FROM Backup WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(Backup backup_) {
    __db.d();
    __db.e();
    // The finally block makes __db.i() run even if the insert throws, so each __db.e() is matched.
    try {
      __insertionAdapterOfBackup.j(backup_);
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void updateBackup(String backType, String gdriveId, String name) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfUpdateBackup.b();
    int _argIndex = 1;
    if (gdriveId == null) {
      _stmt.w(_argIndex);
    } else {
      _stmt.o(_argIndex, gdriveId);
    }
    _argIndex = 2;
    if (backType == null) {
      _stmt.w(_argIndex);
    } else {
      _stmt.o(_argIndex, backType);
    }
    _argIndex = 3;
    if (name == null) {
      _stmt.w(_argIndex);
    } else {
      _stmt.o(_argIndex, name);
    }
    __db.e();
    try {
      _stmt.q();
      __db.A();
    } finally {
      __db.i();
      // h(_stmt) sits in finally, so it is reached even when q() throws.
      __preparedStmtOfUpdateBackup.h(_stmt);
    }
  }

  @Override
  public void deleteById(int id) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteById.b();
    int _argIndex = 1;
    _stmt.K(_argIndex, id);
    __db.e();
    try {
      _stmt.q();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteById.h(_stmt);
    }
  }

  @Override
  public List<Backup> getAll() {
    // backData is left out, so every returned Backup has backData null. Cursor indexes 0 to 4
    // follow this select list.
    final q0 _statement = q0.l("Select id, backDateTime, backupType, backupName, gdriveID from Backup", 0);
    __db.d();
    final Cursor _cursor = d.w.x0.b.b(__db, _statement, false, null);
    try {
      // Sized to the row count. An empty table gives an empty list, never null.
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
      _statement.t();
    }
  }

  @Override
  public String getBackData(int id) {
    final q0 _statement = q0.l("Select backData from Backup WHERE id = ?", 1);
    int _argIndex = 1;
    _statement.K(_argIndex, id);
    __db.d();
    final Cursor _cursor = d.w.x0.b.b(__db, _statement, false, null);
    try {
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
      _statement.t();
    }
  }

  @Override
  public List<Backup> findByType(String type) {
    final q0 _statement = q0.l("Select id, backDateTime, backupType, backupName, gdriveID from Backup WHERE backupType = ?", 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.w(_argIndex);
    } else {
      _statement.o(_argIndex, type);
    }
    __db.d();
    final Cursor _cursor = d.w.x0.b.b(__db, _statement, false, null);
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
      _statement.t();
    }
  }

  @Override
  public boolean existsByGdriveId(String backupGdriveId) {
    final q0 _statement = q0.l("SELECT * FROM Backup WHERE gdriveID = ?", 1);
    int _argIndex = 1;
    if (backupGdriveId == null) {
      _statement.w(_argIndex);
    } else {
      _statement.o(_argIndex, backupGdriveId);
    }
    __db.d();
    final Cursor _cursor = d.w.x0.b.b(__db, _statement, false, null);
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
      _statement.t();
    }
  }

  // Empty because every stored field is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
