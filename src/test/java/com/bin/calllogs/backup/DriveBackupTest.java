/*
 * Runs the Google Drive backup flows end to end against a DriveServer. Each test starts the
 * server, runs the shared start, adds to the application info the services version meta-data that
 * the sign-in client reads, and registers a SignInStandIn monitor built with ME and a display
 * name. The tests then work through the Drive screen, uploads from the local screen, the frequency
 * spinner on the settings screen, and the workers. Results are checked through driveNames and
 * driveContent, which read the files that DriveServer holds for ME. close signs out, stops the
 * server and resets the process.
 */
package com.bin.calllogs.backup;

import static com.bin.calllogs.backup.BackupFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.bin.calllogs.R;
import com.bin.calllogs.utils.service.MyWorkManager;
import com.bin.calllogs.utils.workmanager.BackupWorker;
import com.bin.calllogs.utils.workmanager.ForegroundWorker;
import com.bin.calllogs.utils.service.NotificationWorker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.api.services.drive.model.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.NotificationManager;
import android.os.Environment;
import android.widget.Spinner;

import app.backup.data.Backup;
import app.backup.data.CallLog2;
import app.ui.gdrive.BackupLocalFragment;
import app.ui.gdrive.GDriveBackupFragment;
import app.ui.gdrive.GDriveSettingsFragment;
import app.ui.gdrive.RestoreFragment;
import standin.google.DriveServer;
import standin.google.SignInStandIn;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 10: the Drive side, with the Drive stand-in running and the sign-in stand-in naming one account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DriveBackupTest {
    /**
     * The one account used throughout; the screens' email fields and the server lookups are all
     * compared against it.
     */
    static final String ME = "me@example.com";
    DriveServer drive;

    @Before
    public void open() throws Exception {
        drive = DriveServer.start();
        start();
        // what play-services' own manifest would merge in: the sign-in client reads it (in the app's manifest it
        // would leave Robolectric's application info without a process name, and WorkManager idle)
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new android.os.Bundle();
        // The metaData bundle is replaced by one that holds only this integer, read from the
        // library's own resources.
        info.metaData.putInt("com.google.android.gms.version", app.getResources().getInteger(com.google.android.gms.common.R.integer.google_play_services_version));
        // ActivityMonitors added to the instrumentation see the activities the app starts, which
        // includes the sign-in flow.
        InstrumentationRegistry.getInstrumentation().addMonitor(new SignInStandIn(app, ME, "Me Example"));
    }

    @After
    public void close() {
        // The sign-out runs while the app and the server still exist, before they are torn down.
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();
        drive.stop();
        stop();
    }

    /**
     * Names come in the order that DriveServer.files returns them; the tests index into this list
     * by position (2 and 3), so they depend on that order.
     */
    List<String> driveNames() {
        List<String> names = new ArrayList<>();
        for (File f : drive.files(ME)) names.add(f.getName());
        return names;
    }

    String driveContent(String name) {
        // Returns the content of the first file with this name, or null when there is none.
        for (File f : drive.files(ME)) if (f.getName().equals(name)) return drive.content(f.getId());
        return null;
    }

    void runWorker(Class<? extends androidx.work.ListenableWorker> worker, String type) throws Exception {
        // The worker gets its mode from the "type" key; a null type is put into the Data as a null
        // string.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).setInputData(new Data.Builder().putString("type", type).build()).build();
        WorkManager.getInstance(app).enqueue(request);
        // Waits only for SUCCEEDED, so a worker that fails or is retried makes this wait time out
        // after 20 s.
        await(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED);
    }

    Fragment driveScreen() throws Exception {
        // Tab 8 is expected to open GDriveBackupFragment, and the assertion below checks that.
        dash.switchToTab(8, new android.os.Bundle());
        Fragment screen = shown();
        assertTrue(screen instanceof GDriveBackupFragment);
        return screen;
    }

    @Test
    public void signInUploadListRestoreDeleteAndSignOut() throws Exception {
        Fragment screen = driveScreen();
        // The same check after logout, at the end of this test, shows that cvCard2 is the
        // signed-out card.
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.cvCard2).getVisibility());
        click(screen, R.id.btLogin);
        await(() -> screen.requireView().findViewById(R.id.llBody).getVisibility() == View.VISIBLE);
        assertEquals("Me Example", ((TextView) screen.requireView().findViewById(R.id.tvName)).getText().toString());
        assertEquals(ME, ((TextView) screen.requireView().findViewById(R.id.tvEmail)).getText().toString());

        // a scheduled backup first, so that its file ("callG_backup", no time in its name) is listed before the others
        runWorker(ForegroundWorker.class, "backup");
        await(() -> driveNames().contains("callG_backup"));

        // two backups uploaded from the local screen: from the dialog after creating, and from a row's Upload
        dash.switchToTab(17, new android.os.Bundle());
        Fragment local = shown();
        assertTrue(local instanceof BackupLocalFragment);
        click(local, R.id.btCreateBackup);
        clickInDialog(R.id.btnConfirm);
        clickInDialog(R.id.btnDone);
        // 3 counts the two names the worker test shows on Drive (the folder and callG_backup) plus
        // this upload.
        await(() -> driveNames().size() == 3);
        click(local, R.id.btCreateBackup);
        clickInDialog(R.id.btnConfirm);
        // Skip leaves the second backup only on the phone.
        clickInDialog(R.id.btnSkip);
        await(() -> list(local).getAdapter().getItemCount() == 2);
        CallLog2 later = new CallLog2();
        later.setCallId("1717000000000");
        later.setPhNumber("5550199");
        // This call is added after both backups exist, so an upload must send the stored backup
        // text and not the current calls; the length check of 3 below proves it was left out.
        off(() -> { db().insert(later); return null; });
        // The DAO's index 1 is expected to be the backup shown in list row 0; the content equality
        // after the upload checks this.
        Backup second = off(() -> backups().getBackupWithoutData()).get(1);
        clickRow(local, 0, R.id.llUpload);
        clickInDialog(R.id.btnDone);
        await(() -> driveNames().size() == 4);
        // Index 3 is the newest upload, because the earlier three are listed first.
        String uploaded = driveContent(driveNames().get(3));
        assertEquals(off(() -> backups().getBackupDataById(second.getId())), uploaded);
        assertEquals(3, new JSONArray(uploaded).length());

        // on a phone whose backup list is empty (a new install) the Drive list brings both back
        off(() -> { for (Backup b : backups().getBackupWithoutData()) backups().deleteById(b.getId()); return null; });
        Fragment listed = driveScreen();
        // The two Drive backups come back as rows, while the worker's rolling file does not; both
        // rows are stored with the "Google Drive" type.
        await(() -> list(listed).getAdapter().getItemCount() == 2);
        assertEquals(2, off(() -> backups().getAllWithoutData("Google Drive")).size());

        List<String> before = phoneCalls();
        clearPhone();
        // Restores from the first Drive row onto the cleared phone and expects the same five
        // fields for every call.
        clickRow(listed, 0, R.id.llRestore);
        confirmRestore();
        assertEquals(before, phoneCalls());

        clickRow(listed, 1, R.id.llDelete);
        clickInDialog(R.id.btnConfirm);
        // Deleting row 1 must remove one Drive file (4 to 3) and one list row together.
        await(() -> driveNames().size() == 3 && list(listed).getAdapter().getItemCount() == 1);

        click(listed, R.id.tvLogout);
        clickInDialog(R.id.btnDone);
        assertEquals(View.VISIBLE, listed.requireView().findViewById(R.id.cvCard2).getVisibility());
        assertEquals(View.GONE, listed.requireView().findViewById(R.id.llBody).getVisibility());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void frequencySchedulesThePeriodicBackupAndNeverCancelsIt() throws Exception {
        // Signs in through the helper directly instead of the screen; the saved email shows that
        // it is done.
        dash.driveBackupHelper.execute2("login", "");
        await(() -> ME.equals(dash.prefs.getSignEmail()));
        dash.switchToTab(21, new android.os.Bundle());
        Fragment settings = shown();
        assertTrue(settings instanceof GDriveSettingsFragment);
        assertEquals(ME, ((TextView) settings.requireView().findViewById(R.id.tvEmail)).getText().toString());
        Spinner frequency = settings.requireView().findViewById(R.id.spBackup);
        WorkManager wm = WorkManager.getInstance(app);
        // Indexed by spinner position: 1 means 1 day, 2 means 7 and 3 means 30; position 0 is
        // never selected. For example, position 2 expects 7 × 86 400 000 = 604 800 000 ms.
        long[] days = {0, 1, 7, 30};
        for (int choice = 1; choice <= 3; choice++) {
            frequency.setSelection(choice);
            long interval = TimeUnit.DAYS.toMillis(days[choice]);
            await(() -> {
                // Exactly one ENQUEUED entry under the unique name means that each new choice
                // replaced the previous request instead of adding one.
                List<WorkInfo> work = wm.getWorkInfosForUniqueWork("TAG_WORK_NAME").get();
                // The interval is read from WorkManager's own work database, off the main thread.
                return work.size() == 1 && work.get(0).getState() == WorkInfo.State.ENQUEUED && off(() -> WorkManagerImpl
                        .getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(work.get(0).getId().toString()).intervalDuration) == interval;
            });
        }
        // Position 4 must leave the unique work CANCELLED.
        frequency.setSelection(4);
        await(() -> wm.getWorkInfosForUniqueWork("TAG_WORK_NAME").get().get(0).getState() == WorkInfo.State.CANCELLED);

        click(settings, R.id.tvLogout);
        clickInDialog(R.id.btnDone);
        assertEquals(View.VISIBLE, settings.requireView().findViewById(R.id.cvCard2).getVisibility());
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
    }

    @Test
    public void workersBackUpToDriveAndNotify() throws Exception {
        dash.driveBackupHelper.execute2("login", "");
        await(() -> ME.equals(dash.prefs.getSignEmail()));

        // the scheduled (Drive) run of ForegroundWorker keeps one rolling file with the calls as synced in that run;
        // an account stored without a type still reaches Drive
        dash.prefs.setSignType("");
        runWorker(ForegroundWorker.class, "backup");
        await(() -> driveNames().contains("callG_backup"));
        // A fourth call goes straight into the phone's log; the next run must pick it up, which
        // makes the file's JSON 4 entries long.
        app.getContentResolver().insert(android.provider.CallLog.Calls.CONTENT_URI, call("5550177", 1717171717000L));
        runWorker(ForegroundWorker.class, "backup");
        await(() -> new JSONArray(driveContent("callG_backup")).length() == 4);
        // Exactly these two names, so the second run replaced callG_backup instead of adding a
        // file.
        assertEquals(List.of("CallLogs Backup", "callG_backup"), driveNames());

        // With no type, MyWorkManager writes CallGMasterBackup.txt under Downloads/CallG and
        // uploads it as a third Drive file.
        runWorker(MyWorkManager.class, null);
        java.io.File master = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG/CallGMasterBackup.txt");
        assertEquals(4, new JSONArray(Files.readString(master.toPath())).length());
        await(() -> driveNames().size() == 3);
        await(() -> off(() -> backups().getAllWithoutData("GDrive Master")).size() == 1);
        Backup row = off(() -> backups().getAllWithoutData("GDrive Master")).get(0);
        assertEquals(Files.readString(master.toPath()), driveContent(driveNames().get(2)));
        // The "GDrive Master" row keeps the Drive id of the file that was uploaded.
        assertEquals(drive.files(ME).get(2).getId(), row.getGdriveID());

        // restore from Drive: pick the backup, download it, restore through the dashboard
        dash.showFragment(new RestoreFragment(), null, true);
        Fragment restore = shown();
        Spinner backupsOnDrive = restore.requireView().findViewById(R.id.spinner);
        // The spinner lists the three Drive names in the server's order, so position 2 is the
        // master backup.
        await(() -> backupsOnDrive.getCount() == 3);
        assertEquals(driveNames().get(2), backupsOnDrive.getItemAtPosition(2));
        backupsOnDrive.setSelection(2);
        List<String> before = phoneCalls();
        clearPhone();
        click(restore, R.id.tvSubmit);
        // 4, because the phone held the three fixture calls plus the one added above before it was
        // cleared.
        confirmRestore(4);
        assertEquals(before, phoneCalls());

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        runWorker(BackupWorker.class, null);
        // Exactly one notification on that channel after the BackupWorker run.
        assertEquals(1, org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "appName_channel_cally".equals(n.getChannelId())).count());
        runWorker(NotificationWorker.class, null);
        assertTrue(org.robolectric.Shadows.shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "my_channel_id_01".equals(n.getChannelId())));
        // After NotificationWorker, exactly one piece of work carries this tag.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag("Stock_Market").get().size());
    }

    @Test
    public void masterBackupThatCannotBeWrittenFailsWithoutNotice() throws Exception {
        java.io.File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A plain file named CallG sits where the worker needs its folder, so it cannot write the
        // master backup.
        new java.io.File(downloads, "CallG").createNewFile(); // a file where the backup folder goes
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWorkManager.class).build();
        WorkManager.getInstance(app).enqueue(request);
        // The worker must end FAILED, and the check below expects no notification on channel
        // "101".
        await(() -> WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.FAILED);
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .noneMatch(n -> "101".equals(n.getChannelId())));
    }

    /**
     * Builds an outgoing call (TYPE 2 is the call log's outgoing value) lasting 60 s with a fixed
     * name.
     */
    static android.content.ContentValues call(String number, long date) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put(android.provider.CallLog.Calls.NUMBER, number);
        v.put(android.provider.CallLog.Calls.DATE, date);
        v.put(android.provider.CallLog.Calls.DURATION, 60);
        v.put(android.provider.CallLog.Calls.TYPE, 2);
        v.put(android.provider.CallLog.Calls.CACHED_NAME, "Dan Ivy");
        return v;
    }
}
