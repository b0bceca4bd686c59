package com.bin.calllogs.db;

import android.content.Context;
import app.backup.data.BackupDao;
import app.backup.data.BackupDaoImpl;
import app.backup.data.CallDaoImpl;
import app.backup.data.CallLogDao;
import d.w.f0;
import d.w.n0;
import d.w.p0;
import d.w.x;
import d.w.x0.e_2;
import d.y.a.g_2;
import d.y.a.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Opens the Calls and Backup tables at schema version 1. Each DAO is created lazily, once per
 * database object.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * These are volatile because the getters read them outside the lock, so another thread sees
     * either null or a fully constructed DAO.
     */
    public volatile CallLogDao backupDao;
    public volatile BackupDao callDao;

    @Override
    public h_2 h(x configuration) {
        // Schema version 1: creates, drops and validates the Calls and Backup tables.
        p0 _openCallback = new p0(configuration, new p0.b(1) {
            @Override
            public void a(g_2 _db) {
                // The columns here must match the expected sets built in g(), including the
                // spelling callLogsUniueId, or validation fails.
                _db.n("CREATE TABLE IF NOT EXISTS `Calls` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callId` TEXT, `callerName` TEXT, `phNumber` TEXT, `callDayTime` TEXT, `callDateInMilliSeconds` TEXT, `callDurationInMilliSeconds` TEXT, `dir` TEXT, `callDuration` TEXT, `subscriptionId` TEXT, `callLogsUniueId` TEXT, `callLocation` TEXT)");
                _db.n("CREATE TABLE IF NOT EXISTS `Backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backData` TEXT, `backDateTime` TEXT, `backupType` TEXT, `backupName` TEXT, `gdriveID` TEXT)");
                _db.n("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The same hash is passed as the first string to the open callback below; keep the
                // two equal.
                _db.n("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a513030f66af66a827b58a7bcf7efee')");
            }

            @Override
            public void b(g_2 _db) {
                // Both tables are dropped, losing their rows, before any registered callback runs.
                _db.n("DROP TABLE IF EXISTS `Calls`");
                _db.n("DROP TABLE IF EXISTS `Backup`");
                // The callback list g may be null, in which case notification is skipped; the
                // loops in c and d do the same.
                if (AppDatabase_Impl.this.g != null) {
                    for (n0.b callback : (List<n0.b>) AppDatabase_Impl.this.g) {
                        callback.b(_db);
                    }
                }
            }

            @Override
            public void c(g_2 _db) {
                if (AppDatabase_Impl.this.g != null) {
                    for (n0.b callback : (List<n0.b>) AppDatabase_Impl.this.g) {
                        callback.a(_db);
                    }
                }
            }

            @Override
            public void d(g_2 _db) {
                // The handle is stored first, so it is already set when v and the callbacks run.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.v(_db);
                if (AppDatabase_Impl.this.g != null) {
                    for (n0.b callback : (List<n0.b>) AppDatabase_Impl.this.g) {
                        callback.c(_db);
                    }
                }
            }

            @Override
            public void f(g_2 _db) {
                d.w.x0.b.a(_db);
            }

            @Override
            public p0.c_2 g(g_2 _db) {
                // The capacity of 12 is the Calls column count, and Backup uses 6. Only id is
                // INTEGER, not null and primary-key position 1; the others are nullable TEXT with
                // position 0.
                HashMap<String, e_2.a> _columnsCalls = new HashMap<>(12);
                _columnsCalls.put("id", new e_2.a("id", "INTEGER", true, 1, null, 1));
                _columnsCalls.put("callId", new e_2.a("callId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callerName", new e_2.a("callerName", "TEXT", false, 0, null, 1));
                _columnsCalls.put("phNumber", new e_2.a("phNumber", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDayTime", new e_2.a("callDayTime", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDateInMilliSeconds", new e_2.a("callDateInMilliSeconds", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDurationInMilliSeconds", new e_2.a("callDurationInMilliSeconds", "TEXT", false, 0, null, 1));
                _columnsCalls.put("dir", new e_2.a("dir", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDuration", new e_2.a("callDuration", "TEXT", false, 0, null, 1));
                _columnsCalls.put("subscriptionId", new e_2.a("subscriptionId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callLogsUniueId", new e_2.a("callLogsUniueId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callLocation", new e_2.a("callLocation", "TEXT", false, 0, null, 1));
                HashSet<e_2.c_2> _foreignKeysCalls = new HashSet<>(0);
                HashSet<e_2.e_3> _indicesCalls = new HashSet<>(0);
                e_2 _infoCalls = new e_2("Calls", _columnsCalls, _foreignKeysCalls, _indicesCalls);
                e_2 _existingCalls = e_2.a(_db, "Calls");
                // Calls is checked first; on a mismatch Backup is never read, so only the first
                // differing table is reported.
                if (_infoCalls.equals(_existingCalls)) {
                    HashMap<String, e_2.a> _columnsBackup = new HashMap<>(6);
                    _columnsBackup.put("id", new e_2.a("id", "INTEGER", true, 1, null, 1));
                    _columnsBackup.put("backData", new e_2.a("backData", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backDateTime", new e_2.a("backDateTime", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backupType", new e_2.a("backupType", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backupName", new e_2.a("backupName", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("gdriveID", new e_2.a("gdriveID", "TEXT", false, 0, null, 1));
                    HashSet<e_2.c_2> _foreignKeysBackup = new HashSet<>(0);
                    HashSet<e_2.e_3> _indicesBackup = new HashSet<>(0);
                    e_2 _infoBackup = new e_2("Backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
                    e_2 _existingBackup = e_2.a(_db, "Backup");
                    if (_infoBackup.equals(_existingBackup)) {
                        // Both tables match, so the result is valid and carries no message.
                        return new p0.c_2(true, null);
                    }
                    String str2 = "Backup(com.bin.calllogs.db.Backup).\n Expected:\n";
                    return new p0.c_2(false, str2 + _infoBackup + "\n Found:\n" + _existingBackup);
                }
                String str2 = "Calls(com.bin.calllogs.db.Calls).\n Expected:\n";
                return new p0.c_2(false, str2 + _infoCalls + "\n Found:\n" + _existingCalls);
            }

            @Override
            public void e(g_2 _db) {
            }
        }, "9a513030f66af66a827b58a7bcf7efee", "06be73876795218aa338559e21b53cb8");
        Context context = configuration.a;
        h_2.b.a builder = h_2.b.a(context);
        builder.c(configuration.b);
        builder.b(_openCallback);
        return configuration.c.a(builder.a());
    }

    @Override
    public f0 g() {
        // These table names must match those created in a().
        return new f0(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Calls", "Backup");
    }

    @Override
    public List<d.w.w0.a> j(Map<Class<? extends Object>, Object> autoMigrationSpecs) {
        // This always returns a fresh empty list, whatever specs are passed.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends Object>> o() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> p() {
        // Each DAO interface maps to the converter list its implementation reports.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CallLogDao.class, CallDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BackupDao.class, BackupDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BackupDao callDao() {
        if (this.callDao != null) {
            return this.callDao;
        }
        // The null check is repeated under the lock, so two racing threads still end up sharing
        // one instance.
        synchronized (this) {
            if (this.callDao == null) {
                this.callDao = new BackupDaoImpl(this);
            }
            BackupDao backupDao = this.callDao;
            return backupDao;
        }
    }

    @Override
    public CallLogDao backupDao() {
        if (this.backupDao != null) {
            return this.backupDao;
        }
        // This is the same double-checked creation as callDao().
        synchronized (this) {
            if (this.backupDao == null) {
                this.backupDao = new CallDaoImpl(this);
            }
            CallLogDao callLogDao = this.backupDao;
            return callLogDao;
        }
    }
}
