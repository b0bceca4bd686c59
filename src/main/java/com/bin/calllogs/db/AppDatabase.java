package com.bin.calllogs.db;

import app.backup.data.BackupDao;
import app.backup.data.CallLogDao;
import d.w.n0;

public abstract class AppDatabase extends n0 {
    /**
     * Note the return types: callDao yields a BackupDao, and backupDao yields a CallLogDao.
     */
    public abstract BackupDao callDao();

    public abstract CallLogDao backupDao();
}
