package com.bin.calllogs.start;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.backup.data.DatabaseHolder;
import app.calllog.util.PrefsManager;
import app.calllog.util.ProgressDialogHelper;

import java.lang.reflect.Field;

/**
 * The host's part around a test, as Android does for the app's process: start the providers that the
 * manifest declares (Robolectric starts none: androidx.startup's, which brings up WorkManager), and
 * forget the app's singletons afterwards, as a new process would.
 */
public final class AppProcess {
    @SuppressWarnings("unchecked")
    public static void startProviders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
    }

    public static void reset() {
        PrefsManager.instance = null;
        ProgressDialogHelper.dialog = null;
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.instance.getDatabase().close();
            DatabaseHolder.instance = null;
        }
        forget(WorkManagerImpl.class, "sDelegatedInstance");
        forget(WorkManagerImpl.class, "sDefaultInstance");
        forget(AppInitializer.class, "sInstance");
    }

    static void forget(Class<?> owner, String staticField) {
        try {
            Field field = owner.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
