/*
 * Single-method callback that passes a list of Google Drive API File models to a listener.
 */
package app.calllog.util;

import com.google.api.services.drive.model.File;

import java.util.List;

public interface DriveFilesCallback {
    void onFilesLoaded(List<File> files);
}
