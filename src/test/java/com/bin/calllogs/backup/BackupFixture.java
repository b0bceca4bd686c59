/*
 * Builds the shared Robolectric setup for the backup tests and the helpers that drive it. start
 * writes CALLS to a temp file, installs it with StandInPhone, grants call-log read and write, sets
 * up WorkManager and builds the dashboard, then waits for the first sync to finish. It stores the
 * application and dashboard in the static app and dash fields, which every other helper reads, so
 * start must run first and stop runs after each test. Nearly every helper ends in await, which
 * turns the main looper in 50 ms steps until a check holds, so clicks, dialogs and list rows
 * settle before the next step. off runs database calls on another thread and blocks until they
 * return.
 */
package com.bin.calllogs.backup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.start.AppProcess;
import com.bin.calllogs.utils.service.RestoreService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.backup.data.DatabaseHolder;
import app.backup.data.BackupDao;
import standin.phone.StandInPhone;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** What the backup screens' tests share: a phone with three calls, WorkManager and the dashboard after its first sync. */
final class BackupFixture {
    /**
     * Three calls, one per line; start waits for exactly 3 rows in the database and
     * confirmRestore() expects 3 calls back, so adding a row here means changing both. The middle
     * number has no leading plus sign.
     */
    static final String CALLS = "+15550101,2024-05-01 09:12,125,incoming,Anna Berg\n"
            + "5550102,2024-05-03 08:05,0,missed,Ben Carter\n+15550103,2024-05-04 20:15,610,outgoing,Chloe Diaz\n";
    /**
     * Both stay null until start runs; each test's start replaces them.
     */
    static Application app;
    static DashBoardActivity dash;

    static DashBoardActivity start() throws Exception {
        // Fresh temp files on each start; the contacts file stays empty.
        File calls = File.createTempFile("calls", ".csv"), contacts = File.createTempFile("contacts", ".csv");
        Files.writeString(calls.toPath(), CALLS);
        StandInPhone.install(calls, contacts);
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted, because the sync reads the call log and a restore writes
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG);
        // Robolectric leaves applicationInfo.processName unset, so WorkManager is told the default process
        WorkManager.initialize(app, new Configuration.Builder().setDefaultProcessName(app.getPackageName()).build());
        // setup() runs the activity through create, start and resume, which is where the first
        // sync begins.
        dash = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // Both conditions must hold: the overlay hidden and the database holding the 3 calls from
        // CALLS; the count is read through off because it is a database call.
        await(() -> dash.getBinding().overlayView.getVisibility() == View.GONE && off(() -> db().getAll().size()) == 3);
        return dash;
    }

    static void stop() {
        // Each test's @After calls this, so the next test's start runs against a reset process.
        AppProcess.reset();
    }

    static app.backup.data.CallLogDao db() {
        return DatabaseHolder.getInstance(app).getDatabase().callLogDao();
    }

    static BackupDao backups() {
        return DatabaseHolder.getInstance(app).getDatabase().backupDao();
    }

    /**
     * A new single-thread executor on each call; get() blocks the caller until the job ends.
     */
    static <T> T off(Callable<T> job) {
        try {
            return Executors.newSingleThreadExecutor().submit(job).get();
        } catch (Exception e) {
            // Any failure, including the job's own exception wrapped by the future, becomes an
            // unchecked exception, so inside await it counts as "not yet" and is retried.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Like Callable<Boolean>, but returns a primitive; await treats a thrown exception the same as
     * false.
     */
    interface Check { boolean ok() throws Exception; }

    /** Runs the main looper, its clock 50 ms a turn so that layout passes come too, until the check holds (20 s at most). */
    static void await(Check check) throws InterruptedException {
        // The 20 000 ms deadline is measured in wall-clock time, apart from the looper clock that
        // idleFor moves.
        long end = System.currentTimeMillis() + 20000;
        Exception last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (check.ok()) return;
            } catch (Exception e) {
                last = e; // not yet
            }
            // The deadline is checked only after a failed check, so the check always runs at least
            // once, even after the deadline has passed.
            assertTrue("timed out waiting" + (last == null ? "" : ", last: " + last), System.currentTimeMillis() < end);
            // The real sleep gives background executors and WorkManager threads wall-clock time to
            // progress between looper turns.
            Thread.sleep(20);
        }
    }

    static Fragment shown() throws InterruptedException {
        // A check that is always true makes await run exactly one 50 ms looper turn, enough for a
        // pending fragment transaction to commit.
        await(() -> true);
        return dash.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void click(Fragment f, int id) throws InterruptedException {
        f.requireView().findViewById(id).performClick();
        await(() -> true);
    }

    static RecyclerView list(Fragment f) {
        return f.requireView().findViewById(R.id.recycleView);
    }

    static void clickRow(Fragment f, int row, int id) throws InterruptedException {
        // A row has a view holder only after the RecyclerView has laid it out; before that, the
        // lookup returns null and the click below would throw.
        await(() -> list(f).findViewHolderForAdapterPosition(row) != null);
        list(f).findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
        await(() -> true);
    }

    /** Clicks a view of the latest dialog once a dialog with it is showing. */
    static void clickInDialog(int id) throws InterruptedException {
        // The dialog can appear a few looper turns after the click that opens it, so the wait
        // covers the dialog showing and the view being inside it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        await(() -> true);
    }

    /** Says yes to the dashboard's restore question, then runs the RestoreService it started. */
    static void confirmRestore() throws Exception {
        // 3 is the number of calls in CALLS.
        confirmRestore(3);
    }

    static void confirmRestore(int calls) throws Exception {
        // the question, not a progress dialog (one without buttons) shown meanwhile
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
        // Toasts are cleared before the click, so the showedToast check below sees only toasts
        // from this restore.
        ShadowToast.reset();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array, because a lambda cannot assign to a local variable.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        // The test builds and starts the service itself from the captured intent, with flags 0 and
        // start id 1.
        Robolectric.buildService(RestoreService.class, started[0]).create().startCommand(0, 1);
        // Waits until the phone's call log holds the expected number of calls again.
        await(() -> phoneCalls().size() == calls);
        // the service's reply: "restored", then the sync that rebuilds the shown screen
        await(() -> ShadowToast.showedToast(app.getString(R.string.start_restore_done))
                && dash.getBinding().overlayView.getVisibility() == View.GONE);
    }

    /** The phone's calls as number|name|type|date|duration, oldest first. */
    static List<String> phoneCalls() {
        // The tests compare this list before clearing and after restoring, so a restore must bring
        // back all five fields of every call, and in date order.
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER,
                CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, null, null, CallLog.Calls.DATE)) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getLong(3) + "|" + c.getLong(4));
            }
        }
        return rows;
    }

    static void clearPhone() {
        // A null selection deletes every row in the call log.
        app.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
