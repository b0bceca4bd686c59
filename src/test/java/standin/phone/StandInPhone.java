package standin.phone;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * Puts the phone's call log and contacts stand-ins in place, seeded from data files, with the SIMs that the
 * call log names, as the start command does; and helpers for tests that wait for the app's background work.
 */
public final class StandInPhone {
    public static CallLogProvider callLog;
    public static ContactsProvider contacts;

    public static void install(File calls, File contactsFile) throws Exception {
        callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsProvider.AUTHORITY);
        callLog.seed(calls);
        contacts.seed(contactsFile);
        sims();
    }

    /**
     * Gives the phone an active SIM for each subscription id in its call log (slots in id order; an id that is
     * not a small number is taken as the SIM's ICCID) and a SIM country (-DsimCountry, else "us").
     */
    public static void sims() {
        List<SubscriptionInfo> sims = new ArrayList<>();
        try (Cursor c = callLog.db.rawQuery("SELECT DISTINCT subscription_id FROM calls"
                + " WHERE subscription_id <> '' ORDER BY subscription_id", null)) {
            while (c.moveToNext()) {
                String id = c.getString(0);
                boolean subId = id.matches("\\d{1,9}");
                sims.add(SubscriptionInfoBuilder.newBuilder().setId(subId ? Integer.parseInt(id) : sims.size() + 1)
                        .setIccId(subId ? "" : id).setSimSlotIndex(sims.size()).buildSubscriptionInfo());
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(sims);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimCountryIso(System.getProperty("simCountry", "us"));
    }

    public static void installSample() throws Exception {
        install(new File("stubs/data/call_log.csv"), new File("stubs/data/contacts.csv"));
    }

    /**
     * Puts the phone in a zone where today is not a Monday (UTC-12, else UTC+14) and in US English with weeks
     * that start today, as US weeks do on a Sunday. TimeZone.setDefault(null) undoes the zone.
     */
    public static void weekStartsToday() {
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        }
        String today = new String[]{"sun", "mon", "tue", "wed", "thu", "fri", "sat"}[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        Locale.setDefault(new Locale.Builder().setLocale(Locale.US).setUnicodeLocaleKeyword("fw", today).build());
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
