/*
 * Declares the Backup table operations: insert, lookups that skip or fetch backData, update by
 * name, delete by id, and an existence check.
 */
package app.backup.data;

import java.util.List;

public interface BackupDao {

    void insert(Backup backup_);

    List<Backup> getBackupWithoutData();

    String getBackupDataById(int id);

    List<Backup> getAllWithoutData(String type);

    void updateBackup(String backType, String gdriveId, String name);

    void deleteById(int id);

    boolean existsByDriveId(String backupGdriveId);
}
