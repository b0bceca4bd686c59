/*
 * Declares a Room database exposing one data-access object each for backups and call logs.
 */
package com.bin.calllogs.db;

import app.backup.data.BackupDao;
import app.backup.data.CallLogDao;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract BackupDao backupDao();

    public abstract CallLogDao callLogDao();
}
