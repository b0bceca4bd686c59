/*
 * Implements AppDatabase on Room. It builds the SQLite open helper, whose delegate creates, drops
 * and validates the Calls and Backup tables at schema version 1. It also lazily creates one DAO
 * instance of each kind bound to this database. Room calls createOpenHelper and
 * createInvalidationTracker while setting up; on open, the delegate stores the handle and starts
 * change tracking for both tables. The DAO accessors share two volatile fields guarded by
 * double-checked locking on this instance. No auto-migrations are supplied, and type converters
 * are gathered from the two DAO implementation classes.
 */
package com.bin.calllogs.db;

import android.content.Context;
import app.backup.data.BackupDao;
import app.backup.data.BackupDaoImpl;
import app.backup.data.CallDaoImpl;
import app.backup.data.CallLogDao;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances; volatile so the unlocked null check in the accessors sees a fully
     * published object created by another thread.
     */
    public volatile CallLogDao callLogDao;
    public volatile BackupDao backupDao;

    /**
     * Wraps the schema delegate in a RoomOpenHelper, then builds the platform helper through the
     * configured factory with the configured name and that callback, so create, upgrade and open
     * events reach the delegate.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 1: creates, drops and validates the Calls and Backup tables.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The columns here must match those onValidateSchema expects, including the
                // spelling callLogsUniueId, or validation fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Calls` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `callId` TEXT, `callerName` TEXT, `phNumber` TEXT, `callDayTime` TEXT, `callDateInMilliSeconds` TEXT, `callDurationInMilliSeconds` TEXT, `dir` TEXT, `callDuration` TEXT, `subscriptionId` TEXT, `callLogsUniueId` TEXT, `callLocation` TEXT)");
                // Backup has one auto-increment key plus five nullable text columns, matching the
                // six entries checked in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Backup` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `backData` TEXT, `backDateTime` TEXT, `backupType` TEXT, `backupName` TEXT, `gdriveID` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row with id 42 whose hash equals the first hash
                // passed to RoomOpenHelper below, so a repeated create leaves one row rather than
                // two.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9a513030f66af66a827b58a7bcf7efee')");
            }

            // Drops both tables before telling callbacks about the destructive migration, so a
            // callback sees a database without them.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Calls`");
                _db.execSQL("DROP TABLE IF EXISTS `Backup`");
                // mCallbacks may be null, in which case notification is skipped; onCreate and
                // onOpen do the same.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) AppDatabase_Impl.this.mCallbacks) {
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after the tables exist on a fresh database and only forwards the event to
            // registered callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) AppDatabase_Impl.this.mCallbacks) {
                        callback.onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The handle is stored first, so the invalidation tracker and callbacks see it.
                AppDatabase_Impl.this.mDatabase = _db;
                // Starting the tracker on this connection means later writes to Calls or Backup
                // can invalidate observers before any callback touches the data.
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (RoomDatabase.Callback callback : (List<RoomDatabase.Callback>) AppDatabase_Impl.this.mCallbacks) {
                        callback.onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before migrating; neither table is an FTS
                // table, so there is nothing else to prepare.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the expected description of each table with what SQLite reports, checking
            // Calls first and reading Backup only if Calls matches, so a failure names the first
            // mismatching table with its expected and found forms.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsCalls = new HashMap<>(12);
                // Arguments are name, declared type, not-null flag, position in the primary key (1
                // for id, 0 elsewhere), default value and created-from flag; id is the only
                // not-null column.
                _columnsCalls.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsCalls.put("callId", new TableInfo.Column("callId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callerName", new TableInfo.Column("callerName", "TEXT", false, 0, null, 1));
                _columnsCalls.put("phNumber", new TableInfo.Column("phNumber", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDayTime", new TableInfo.Column("callDayTime", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDateInMilliSeconds", new TableInfo.Column("callDateInMilliSeconds", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDurationInMilliSeconds", new TableInfo.Column("callDurationInMilliSeconds", "TEXT", false, 0, null, 1));
                _columnsCalls.put("dir", new TableInfo.Column("dir", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callDuration", new TableInfo.Column("callDuration", "TEXT", false, 0, null, 1));
                _columnsCalls.put("subscriptionId", new TableInfo.Column("subscriptionId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callLogsUniueId", new TableInfo.Column("callLogsUniueId", "TEXT", false, 0, null, 1));
                _columnsCalls.put("callLocation", new TableInfo.Column("callLocation", "TEXT", false, 0, null, 1));
                // Both sets are empty because Calls declares no foreign keys or indices; an extra
                // index present in SQLite would make the equality check below fail.
                HashSet<TableInfo.ForeignKey> _foreignKeysCalls = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCalls = new HashSet<>(0);
                TableInfo _infoCalls = new TableInfo("Calls", _columnsCalls, _foreignKeysCalls, _indicesCalls);
                TableInfo _existingCalls = TableInfo.read(_db, "Calls");
                // If, say, the stored Calls lacked callLocation, this branch is skipped and the
                // message lists twelve expected columns against eleven found.
                if (_infoCalls.equals(_existingCalls)) {
                    HashMap<String, TableInfo.Column> _columnsBackup = new HashMap<>(6);
                    _columnsBackup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    _columnsBackup.put("backData", new TableInfo.Column("backData", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backDateTime", new TableInfo.Column("backDateTime", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backupType", new TableInfo.Column("backupType", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("backupName", new TableInfo.Column("backupName", "TEXT", false, 0, null, 1));
                    _columnsBackup.put("gdriveID", new TableInfo.Column("gdriveID", "TEXT", false, 0, null, 1));
                    HashSet<TableInfo.ForeignKey> _foreignKeysBackup = new HashSet<>(0);
                    HashSet<TableInfo.Index> _indicesBackup = new HashSet<>(0);
                    TableInfo _infoBackup = new TableInfo("Backup", _columnsBackup, _foreignKeysBackup, _indicesBackup);
                    TableInfo _existingBackup = TableInfo.read(_db, "Backup");
                    if (_infoBackup.equals(_existingBackup)) {
                        // Both tables match, so opening proceeds with no error text.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                    // The message prefix names the table and its entity class before the expected
                    // and found descriptions.
                    String str2 = "Backup(com.bin.calllogs.db.Backup).\n Expected:\n";
                    return new RoomOpenHelper.ValidationResult(false, str2 + _infoBackup + "\n Found:\n" + _existingBackup);
                }
                String str2 = "Calls(com.bin.calllogs.db.Calls).\n Expected:\n";
                return new RoomOpenHelper.ValidationResult(false, str2 + _infoCalls + "\n Found:\n" + _existingCalls);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
        }, "9a513030f66af66a827b58a7bcf7efee", "06be73876795218aa338559e21b53cb8");
        // The platform helper receives the same context and database name Room was configured
        // with.
        Context context = configuration.context;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(context);
        builder.name(configuration.name);
        builder.callback(_openCallback);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    /**
     * The empty maps mean no shadow tables and no views are tracked; only the two named tables
     * trigger invalidation.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These table names must match those created in createAllTables.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "Calls", "Backup");
    }

    /**
     * Deletes every row from each table without dropping it, so the schema and room_master_table
     * stay intact; in SQLite a DELETE does not reset AUTOINCREMENT counters, so new ids continue
     * past the old ones.
     */
    @Override
    public void clearAllTables() {
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Calls`");
        getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `Backup`");
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // A fresh empty list, since schema version 1 has nothing to migrate from automatically.
        return new ArrayList<>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation declares, so Room
        // can check that each required converter was supplied when the database was built.
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(CallLogDao.class, CallDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BackupDao.class, BackupDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BackupDao backupDao() {
        // Fast path returns the cached DAO without taking the lock once it has been created.
        if (this.backupDao != null) {
            return this.backupDao;
        }
        // Locking on this makes only one thread construct the DAO; the re-check inside covers a
        // thread that waited while another created it.
        synchronized (this) {
            if (this.backupDao == null) {
                this.backupDao = new BackupDaoImpl(this);
            }
            // Reading the field into a local returns the instance this call saw, whether it was
            // just made here or by another thread.
            BackupDao backupDao = this.backupDao;
            return backupDao;
        }
    }

    @Override
    public CallLogDao callLogDao() {
        if (this.callLogDao != null) {
            return this.callLogDao;
        }
        // This is the same double-checked creation as backupDao().
        synchronized (this) {
            if (this.callLogDao == null) {
                this.callLogDao = new CallDaoImpl(this);
            }
            CallLogDao callLogDao = this.callLogDao;
            return callLogDao;
        }
    }
}
