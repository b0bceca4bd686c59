package app.ui.gdrive;

import app.calllog.adapter.BackupAdapter2;

/**
 * Holds no state of its own, so the one shared instance serves every caller.
 */
public final class NoopListener implements BackupAdapter2.ItemListener {
    public static final NoopListener instance = new NoopListener();
}
