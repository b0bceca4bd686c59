package com.bin.calllogs.start;

import androidx.work.impl.WorkManagerImpl;

import app.backup.data.DatabaseHolder;
import app.calllog.util.PrefsManager;
import app.calllog.util.ProgressDialogHelper;

import java.lang.reflect.Field;

/** Forgets the app's singletons after a test, as a new process would. */
public final class StartReset {
    public static void reset() {
        PrefsManager.instance = null;
        ProgressDialogHelper.dialog = null;
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.instance.getDatabase().close();
            DatabaseHolder.instance = null;
        }
        try {
            for (String name : new String[]{"sDelegatedInstance", "sDefaultInstance"}) {
                Field field = WorkManagerImpl.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
