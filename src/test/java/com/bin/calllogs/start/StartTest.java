package com.bin.calllogs.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.view.View;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DailerPermissionActivity;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.PermissionActivity;
import com.bin.calllogs.activty.SplashActivity;
import com.bin.calllogs.application.AppApplication;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowRoleManager;

import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.util.PrefsManager;
import standin.phone.StandInPhone;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Executors;

/** The start as a user meets it: splash, the dialer screen, the permission screen, the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void phone() throws Exception {
        // Providers come first so that androidx.startup, and WorkManager with it, are up before
        // any activity is built.
        AppProcess.startProviders();
        StandInPhone.installSample();
    }

    @After
    public void reset() {
        AppProcess.reset();
    }

    /**
     * setup() drives the activity through create, start and resume. The activity is returned at
     * once, without waiting for any background work it started.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Waits up to 20 s for the next start request aimed at one of the app's own activities;
     * requests for other packages are consumed and skipped. The test fails with "nothing started"
     * if none comes. The intent is returned so the next screen can be built with the extras the
     * app gave it.
     */
    static Intent expectStart(Class<?> cls) throws InterruptedException {
        Intent next = StandInPhone.nextStarted(20000);
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstStartShowsDialerScreenWhoseContinueAndSkipLeadToPermissions() throws Exception {
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Intent dialer = expectStart(DailerPermissionActivity.class);

        DailerPermissionActivity screen = start(DailerPermissionActivity.class, dialer);
        // Skip alone must hand over to the permission screen.
        screen.findViewById(R.id.tvSkip).performClick();
        expectStart(PermissionActivity.class);

        // Continue asks for the dialer role; declined, it hands over to the permission screen
        ((ShadowRoleManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(RoleManager.class)))
                .addAvailableRole(RoleManager.ROLE_DIALER);
        // A new instance is built from the same intent, so Continue is exercised on a screen that
        // has not already handled Skip.
        screen = start(DailerPermissionActivity.class, dialer);
        screen.findViewById(R.id.tvContinue).performClick();
        // The role request the screen sent is answered with RESULT_CANCELED, which reaches the
        // screen's result callback as a declined request.
        Intent role = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(role, Activity.RESULT_CANCELED, null);
        expectStart(PermissionActivity.class);
    }

    static String[] requested(Activity activity) {
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    /**
     * Gives every permission from the screen's last request the same result; for example, two
     * permissions answered DENIED become {-1, -1}. A grant is also recorded in the shadow
     * application, so later permission checks agree with the callback. 11 is the request code
     * passed to the screen's callback.
     */
    static void answer(Activity activity, int result) {
        String[] permissions = requested(activity);
        int[] results = new int[permissions.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        }
        activity.onRequestPermissionsResult(11, permissions, results);
    }

    /**
     * Reads every stored call row on a new single-thread executor and blocks on get(), so the
     * query runs off the test thread. A failure in the query surfaces as an ExecutionException.
     */
    static List<CallLog2> stored() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.getInstance(RuntimeEnvironment.getApplication())
                .getDatabase().callLogDao().getAll()).get();
    }

    @Test
    public void grantingPermissionsImportsContactsThenDashboardSyncsTheCallLog() throws Exception {
        StandInPhone.contacts.db.execSQL("INSERT INTO phones (contact_id, number) VALUES (1, NULL)"); // Anna's second, no number
        PermissionActivity screen = start(PermissionActivity.class, new Intent());
        screen.findViewById(R.id.tvContinue).performClick();
        answer(screen, PackageManager.PERMISSION_GRANTED);
        Intent dashboard = expectStart(DashBoardActivity.class);

        // each contact with its own number, keyed by its last 10 characters; one without a number has ""
        JSONArray stored = new JSONArray(PrefsManager.getInstance(screen).getContactArray());
        // Six entries, including the numberless row added above; index 3 holds that row with
        // phNumber "".
        assertEquals(6, stored.length());
        assertEquals("", stored.getJSONObject(3).getString("phNumber"));
        assertEquals("Dentist Office", AppApplication.jsonMap.get("").getString("callerName"));
        // The key is the last 10 characters of the number: "+1(555)0103" has 11, so dropping the
        // "+" gives "1(555)0103".
        assertEquals("Chloe Diaz", AppApplication.jsonMap.get("1(555)0103").getString("callerName"));
        assertEquals("+1(555)0103", AppApplication.jsonMap.get("1(555)0103").getString("phNumber"));
        // "+15550101" has only 9 characters, so the whole number is the key.
        assertEquals("Anna Berg", AppApplication.jsonMap.get("+15550101").getString("callerName"));
        assertTrue(PrefsManager.getInstance(screen).getHasLoging());

        DashBoardActivity board = start(DashBoardActivity.class, dashboard);
        assertEquals(View.VISIBLE, board.getBottomTabCard().getVisibility());
        assertEquals("More", board.binding.screen.tvMenu5.getText().toString());
        // The dashboard's sync fills the lists in the background; 12 is the sample call log's
        // size.
        StandInPhone.await(() -> AppApplication.allCalls.size() == 12);
        assertEquals(12, stored().size());
        // incoming 0 s counts as rejected; outgoing 0 s also as not picked; no name as unknown
        assertEquals(4, AppApplication.incomingCalls.size());
        assertEquals(4, AppApplication.outgoingCalls.size());
        assertEquals(1, AppApplication.missedCalls.size());
        assertEquals(2, AppApplication.rejectedCalls.size());
        assertEquals(1, AppApplication.blockedCalls.size());
        assertEquals(1, AppApplication.notPickedCalls.size());
        assertEquals(2, AppApplication.unknownCalls.size());
        assertEquals(3, AppApplication.jsonCache.get("+15550101").getInt("totalCalls"));
    }

    @Test
    public void dialerScreenAlreadyDefaultImportsContactsWithANumberlessPhoneRow() throws Exception {
        // With the app already the default dialer and contacts readable, Continue skips the
        // permission screen and goes straight to the dashboard.
        StandInPhone.contacts.db.execSQL("INSERT INTO phones (contact_id, number) VALUES (1, NULL)");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class))
                .setDefaultDialerPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        start(DailerPermissionActivity.class, new Intent()).findViewById(R.id.tvContinue).performClick();
        expectStart(DashBoardActivity.class);
        assertEquals("+15550101", AppApplication.jsonMap.get("+15550101").getString("phNumber"));
    }

    @Test
    public void secondDenialShowsTheGoToSettingsDialog() throws Exception {
        PermissionActivity screen = start(PermissionActivity.class, new Intent());
        screen.findViewById(R.id.tvContinue).performClick();
        answer(screen, PackageManager.PERMISSION_DENIED);
        // The first denial shows no dialog; only the second brings up the settings prompt.
        assertNull(ShadowDialog.getLatestDialog());
        answer(screen, PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btDelete).performClick();
        Intent settings;
        // Other activities the screen started before the settings intent are drained until the
        // app-details settings request is found.
        do {
            settings = shadowOf(screen).getNextStartedActivity();
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertFalse(PrefsManager.getInstance(screen).getHasAllPermission());
    }

    @Test
    public void splashSplitsStoredCallsIntoTheTypeLists() throws Exception {
        // Each row gives direction, duration in seconds and caller name. Expected split: one
        // incoming, two outgoing, and one each of missed, rejected and blocked. Ann's 0 s outgoing
        // call is the one not picked. Names "", "unknown" and null make three unknown calls.
        String[][] calls = {{"Incomming", "60", "Ann"}, {"Outgoing", "0", "Ann"}, {"Outgoing", "20", ""},
                {"Missed", "0", "Bob"}, {"Rejected", "0", "unknown"}, {"Blocked", "0", null}};
        // get() waits for every insert, so the rows exist before the splash screen reads them.
        Executors.newSingleThreadExecutor().submit(() -> {
            for (int i = 0; i < calls.length; i++) {
                CallLog2 call = new CallLog2();
                call.setCallId("" + (1000 + i));
                // The first two rows share "+911234567890", whose last 10 characters "1234567890"
                // key the cache, giving totalCalls 2. The other rows get distinct numbers,
                // "555002" through "555005".
                call.setPhNumber(i < 2 ? "+911234567890" : "55500" + i);
                call.setDir(calls[i][0]);
                call.setCallDurationSeconds(calls[i][1]);
                call.setCallerName(calls[i][2]);
                DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase().callLogDao().insert(call);
            }
        }).get();
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        expectStart(DailerPermissionActivity.class);
        assertEquals(6, AppApplication.allCalls.size());
        assertEquals(1, AppApplication.incomingCalls.size());
        assertEquals(2, AppApplication.outgoingCalls.size());
        assertEquals(1, AppApplication.missedCalls.size());
        assertEquals(1, AppApplication.rejectedCalls.size());
        assertEquals(1, AppApplication.blockedCalls.size());
        assertEquals("Ann", AppApplication.notPickedCalls.get(0).getCallerName());
        assertEquals(3, AppApplication.unknownCalls.size());
        assertEquals(2, AppApplication.jsonCache.get("1234567890").getInt("totalCalls"));

        // all saved calls deleted, a later start empties every list
        Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.getInstance(RuntimeEnvironment.getApplication())
                .getDatabase().callLogDao().deleteAll()).get();
        // A later start after deleteAll must empty the lists rather than keep the earlier calls.
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        expectStart(DailerPermissionActivity.class);
        assertTrue(AppApplication.allCalls.isEmpty() && AppApplication.incomingCalls.isEmpty()
                && AppApplication.outgoingCalls.isEmpty() && AppApplication.unknownCalls.isEmpty());
    }

    @Test
    public void secondStartAfterLoginGoesStraightToDashboardUnpaid() throws Exception {
        PrefsManager prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
        prefs.setHasLoging(true);
        prefs.setHasAllPermission(true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class))
                .setDefaultDialerPackage(RuntimeEnvironment.getApplication().getPackageName());
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        expectStart(DashBoardActivity.class);
        // The splash screen records that the app is the default dialer.
        assertTrue(prefs.getHasDefaultDialer());
        // no store answers: no plan on offer, nothing bought
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        // No billing service answers under Robolectric, so the client never becomes ready and no
        // product is offered or bought.
        assertFalse(app.billingClient.isReady());
        assertTrue(AppApplication.productDetails.isEmpty());
        assertEquals("", prefs.getSubscriptionProductId());
    }

    @Test
    public void dashboardRefreshCopiesNewCallsAndPassesNumbersAndBackupsOn() throws Exception {
        DashBoardActivity board = start(DashBoardActivity.class, new Intent());
        StandInPhone.await(() -> AppApplication.allCalls.size() == 12);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+15550199");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.DURATION, 42);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        board.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        board.refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
        StandInPhone.await(() -> AppApplication.allCalls.size() == 13);
        // The refresh appends the new call as the 13th stored row, index 12.
        assertEquals("+15550199", stored().get(12).getPhNumber());
        StandInPhone.await(() -> board.getBinding().overlayView.getVisibility() == View.GONE);

        // Without CALL_PHONE, calling only opens the dialer with ACTION_DIAL; once the permission
        // is granted, the intent carries a tel: URI with "+" encoded as %2B.
        board.callPhoneNumber("+15550101");
        assertEquals(Intent.ACTION_DIAL, shadowOf(board).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        board.callPhoneNumber("+15550101");
        assertEquals("tel:%2B15550101", shadowOf(board).getNextStartedActivity().getDataString());
        // The chat link drops the plus, spaces and dash: "+1 555-0101" becomes phone=15550101.
        board.contactPhoneNumber("+1 555-0101", false);
        Intent chat = shadowOf(board).getNextStartedActivity();
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("whatsapp://send?phone=15550101", chat.getDataString());

        // a backup file picked for restore (request 501) is confirmed, then handed to RestoreService
        File backup = File.createTempFile("backup", ".txt");
        Files.write(backup.toPath(), "[{\"phNumber\":\"5550102\"}]".getBytes());
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        // Starting for result with request code 501 records the request, so receiveResult can
        // route the picked file back to the dashboard's result handling.
        board.startActivityForResult(pick, 501);
        shadowOf(board).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted after the confirm button is pressed; without
        // it, no service start would be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        Intent restore = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service receives the backup file's full text in "restore" and a messenger to reply
        // through.
        assertEquals("[{\"phNumber\":\"5550102\"}]", restore.getStringExtra("restore"));
        assertNotNull(restore.getParcelableExtra("messenger"));
    }
}
