/*
 * Holds one stored backup as public fields with matching getters and setters; BackupDaoImpl maps
 * its six columns onto it by position and by name.
 */
package app.backup.data;

import java.io.Serializable;

public class Backup implements Serializable {

    /**
     * Stays 0 on a new instance, and BackupDaoImpl's insert binds 0 as NULL through nullif.
     */
    public int id;

    /**
     * The list queries never select this column, so it stays null there; getBackupDataById reads
     * it per id.
     */
    public String backData;
    public String backDateTime;
    public String backupType;
    public String backupName;
    public String gdriveID;

    // GETTERS
    public String getBackData() {
        return this.backData;
    }
    public String getBackDateTime() {
        return this.backDateTime;
    }
    public String getBackupName() {
        return this.backupName;
    }
    public String getBackupType() {
        return this.backupType;
    }
    public String getGdriveID() {
        return this.gdriveID;
    }
    public int getId() {
        return this.id;
    }


    // SETTERS
    public void setBackData(String str) {
        this.backData = str;
    }
    public void setBackDateTime(String str) {
        this.backDateTime = str;
    }
    public void setBackupName(String str) {
        this.backupName = str;
    }
    public void setBackupType(String str) {
        this.backupType = str;
    }
    public void setGdriveID(String str) {
        this.gdriveID = str;
    }
    public void setId(int i) {
        this.id = i;
    }
}
