/*
 * Tests the local backup screen on the fixture's three calls. open goes from menu position 3
 * through the cvLocal card and asserts each screen on the way, so a wrong navigation fails early.
 * createBackup goes through the confirm and skip-upload dialogs and returns the one stored row.
 * One test follows a backup from the database and the Downloads/CallG file to its list row, the
 * contents view and its deletion. The other test restores a cleared phone, once from the row and
 * once from a file returned by the picker.
 */
package com.bin.calllogs.backup;

import static com.bin.calllogs.backup.BackupFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bin.calllogs.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.backup.data.Backup;
import app.calllog.fragment2.CallLogFragment;
import app.calllog.fragment2.CallLogTabsFragment;
import app.quadaren.BackupFragment;
import app.ui.gdrive.BackupLocalFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Issue 9: the local backup screen (menu entry 4, then "local") with calls on the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class LocalBackupTest {
    /**
     * Set by open; every test starts on this screen.
     */
    Fragment local;

    @Before
    public void open() throws Exception {
        start();
        dash.selectMenu(3);
        assertTrue(shown() instanceof BackupFragment);
        // shown() runs a looper turn before the lookup, so the card belongs to the fragment that
        // is now committed.
        click(shown(), R.id.cvLocal);
        local = shown();
        assertTrue(local instanceof BackupLocalFragment);
    }

    @After
    public void close() {
        stop();
    }

    /** Create (after asking), skip the Drive upload it offers; returns the stored row. */
    Backup createBackup() throws Exception {
        click(local, R.id.btCreateBackup);
        clickInDialog(R.id.btnConfirm);
        clickInDialog(R.id.btnSkip);
        // A count of 1 assumes that this test has created no earlier backup.
        await(() -> list(local).getAdapter().getItemCount() == 1);
        return off(() -> backups().getBackupWithoutData()).get(0);
    }

    @Test
    public void backupIsStoredWrittenListedViewedAndDeleted() throws Exception {
        Backup row = createBackup();
        String json = off(() -> backups().getBackupDataById(row.getId()));
        JSONArray calls = new JSONArray(json);
        assertEquals(3, calls.length());
        // Entries keep the order of CALLS, with the plus sign kept on the first number; index 2 is
        // the third call.
        assertEquals("+15550101", calls.getJSONObject(0).getString("phNumber"));
        assertEquals("Chloe Diaz", calls.getJSONObject(2).getString("callerName"));
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG").listFiles();
        assertEquals(1, files.length);
        // There is exactly one file, and its text matches the stored JSON exactly.
        assertEquals(json, Files.readString(files[0].toPath()));
        assertEquals("Phone Storage", row.getBackupType());

        View item = list(local).findViewHolderForAdapterPosition(0).itemView;
        assertEquals(row.getBackupName(), ((TextView) item.findViewById(R.id.tvTitle)).getText().toString());
        // The date text must be the stored string as it is, with no reformatting.
        assertEquals(row.getBackDateTime(), ((TextView) item.findViewById(R.id.tvBackupDate)).getText().toString());
        assertEquals("Phone Storage", ((TextView) item.findViewById(R.id.tvType)).getText().toString());

        // the backup contents view (tab 6) lists the backup's calls
        clickRow(local, 0, R.id.llView);
        await(() -> shown() instanceof CallLogTabsFragment);
        // The first CallLogFragment child is the page that must list all 3 calls of the backup.
        Fragment all = shown().getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CallLogFragment).findFirst().get();
        await(() -> list(all).getAdapter().getItemCount() == 3);
        dash.getSupportFragmentManager().popBackStack();
        // Popping the back stack must bring back the same fragment instance, not a new one.
        await(() -> shown() == local);

        clickRow(local, 0, R.id.llDelete);
        clickInDialog(R.id.btnConfirm);
        // Both the database and the adapter must be empty before the empty message is checked.
        await(() -> off(() -> backups().getBackupWithoutData()).isEmpty() && list(local).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, local.requireView().findViewById(R.id.tvNoMessage).getVisibility());
    }

    @Test
    public void restoringABackupOrAPickedFilePutsTheCallsBack() throws Exception {
        // Captured before the backup, so both restores are compared with the phone as the fixture
        // left it.
        List<String> before = phoneCalls();
        createBackup();
        clearPhone();
        clickRow(local, 0, R.id.llRestore);
        confirmRestore();
        assertEquals(before, phoneCalls());

        clearPhone();
        click(local, R.id.btRestore);
        // btRestore starts a picker for a result with request code 501.
        ShadowActivity.IntentForResult picker = shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(501, picker.requestCode);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG").listFiles()[0];
        // The picker answers with the backup file written by createBackup, which is still in
        // Downloads/CallG because only the phone was cleared.
        shadowOf(dash).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        confirmRestore();
        assertEquals(before, phoneCalls());
    }
}
