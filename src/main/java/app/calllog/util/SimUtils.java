/*
 * Supplies permission name arrays and splits SIM text of the form name###subscriptionId into its
 * two parts.
 */
package app.calllog.util;

import android.os.Build;

public final class SimUtils {
    public static final String[] getCallLogPermissions() {
        return new String[]{"android.permission.WRITE_CALL_LOG"};
    }

    public static final String[] getStoragePermissions() {
        // From API 33 the media-images permission replaces the external-storage read permission.
        // Write storage is requested in both cases.
        return (Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.WRITE_EXTERNAL_STORAGE"} : new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public static final String getSimSubscriptionId(String simRaw) {
        String subscriptionId = "";
        // "Work###3" gives "3". Text without the ### marker, such as "Work", gives "".
        if (simRaw.contains("###")) {
            subscriptionId = simRaw.split("###")[1];
        }
        return subscriptionId;
    }

    public static final String getSimName(String simRaw) {
        String name = "";
        if (simRaw.contains("###")) {
            name = simRaw.split("###")[0];
        }
        return name;
    }
}
