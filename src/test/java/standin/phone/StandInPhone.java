package standin.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Puts the phone's call log and contacts stand-ins in place, seeded from data files, as the start command
 * does; and helpers for tests that wait for the app's background work.
 */
public final class StandInPhone {
    public static CallLogProvider callLog;
    public static ContactsProvider contacts;

    public static void install(File calls, File contactsFile) throws Exception {
        callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        callLog.seed(calls);
        contacts.seed(contactsFile);
    }

    public static void installSample() throws Exception {
        install(new File("stubs/data/call_log.csv"), new File("stubs/data/contacts.csv"));
    }

    /** Runs the main looper (where background work posts back) until the condition holds or 20 s pass. */
    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        if (!await(condition, 20000)) {
            fail("timed out waiting");
        }
    }

    /** The next of the app's own activities that it asked to start, waiting up to millis; null if none. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        }, millis);
        return next[0];
    }
}
