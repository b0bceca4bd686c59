/*
 * Shared stateless BackupAdapter.BackupListener that overrides nothing and keeps the interface
 * defaults.
 */
package app.ui.gdrive;

import app.calllog.adapter.BackupAdapter;

public final class DefaultListener implements BackupAdapter.BackupListener {
    public static final DefaultListener instance = new DefaultListener();
}
