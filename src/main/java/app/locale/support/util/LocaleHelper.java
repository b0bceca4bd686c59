/*
 * Stores the chosen Locale in a static field and makes it the JVM default. It then rewrites the
 * configuration of the application's resources, and of the given context's resources if that
 * context is a different one. On the first call for an Application it registers lifecycle
 * callbacks, so every activity created afterwards gets the locale in onActivityCreated. applyTo
 * reads the static field at call time, so a later setLocale changes what new activities receive
 * without registering again.
 */
package app.locale.support.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

/**
 * Sets the app's language: the default Locale, the application's resources and, from then on, the
 * resources of every activity created.
 */
public final class LocaleHelper {

    /**
     * Read by applyTo and null until setLocale has run.
     */
    public static Locale locale;
    public static Application registeredWith;

    public static void setLocale(Context context, String languageCode) {
        locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Context appContext = context.getApplicationContext();
        applyTo(appContext.getResources());
        if (context != appContext) {
            applyTo(context.getResources());
        }
        // registeredWith keeps the callbacks from being added twice to the same Application. A
        // repeat call with that Application only updates the locale.
        if (appContext instanceof Application && registeredWith != appContext) {
            registeredWith = (Application) appContext;
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    applyTo(activity.getResources());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static void applyTo(Resources resources) {
        // Works on a copy of the current configuration so only the locale changes, then applies
        // the copy to these Resources with their own display metrics.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
