/*
 * Single-method callback that passes one Google Drive API File model to a listener.
 */
package app.calllog.util;

import com.google.api.services.drive.model.File;

public interface DriveFileCallback {
    void onFileLoaded(File file);
}
