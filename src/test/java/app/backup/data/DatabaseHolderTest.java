/*
 * Checks the Room database reached through DatabaseHolder under Robolectric, one DAO at a time.
 * Each test takes the shared AppDatabase from the field, runs inserts, queries and deletes on a
 * worker thread through off, and asserts on the rows that come back. After every test the database
 * is closed and DatabaseHolder.instance is set back to null.
 */
package app.backup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.bin.calllogs.db.AppDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/** The Room layer as the screens reach it: DatabaseHolder, then the DAO names the callers use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHolderTest {

    /**
     * JUnit builds a new test object for each test method, so this initializer calls getInstance
     * once per test, after the previous test's close has nulled the holder.
     */
    private final AppDatabase db = DatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).getDatabase();

    @After
    public void close() {
        // Closed before the holder is cleared, while this field still holds the database the test
        // used.
        db.close();
        DatabaseHolder.instance = null;
    }

    /** Room refuses the main thread, so DAO calls run on a worker as the app runs them. */
    private static <T> T off(Callable<T> job) throws Exception {
        // Each call makes its own single-thread executor and blocks on get, so the job has
        // finished before the next line runs; an exception thrown inside the job comes back
        // wrapped in ExecutionException and fails the test.
        return Executors.newSingleThreadExecutor().submit(job).get();
    }

    /**
     * Builds a row from when: call(1000, ...) gets call id "1000" and unique id "id1000", the id
     * the first test deletes by; the caller name is always Ann.
     */
    static CallLog2 call(long when, String number, String dir, String seconds) {
        CallLog2 c = new CallLog2();
        c.setCallId(String.valueOf(when));
        c.setCallerName("Ann");
        c.setPhNumber(number);
        c.setDir(dir);
        c.setCallDurationSeconds(seconds);
        c.setCallLogsUniqueId("id" + when);
        return c;
    }

    @Test
    public void callsAreStoredAndReadBackUnderTheirColumns() throws Exception {
        CallLogDao dao = db.callLogDao();
        off(() -> { dao.insert(call(1000, "5550001", "Incomming", "12")); dao.insert(call(2000, "5550002", "Outgoing", "0")); return null; });

        List<CallLog2> all = off(dao::getAll);
        assertEquals(2, all.size());
        assertEquals("5550001", all.get(0).getPhNumber());
        assertEquals("Incomming", all.get(0).getDir());
        // getLatest gives the row inserted second, the one with call id 2000.
        assertEquals("2000", off(dao::getLatest).getCallId());
        assertEquals(1, off(() -> dao.findByNumber("5550002")).size());
        // The partial number "555000" matches both stored numbers.
        assertEquals(2, off(() -> dao.findByNumberLike("555000")).size());

        off(() -> { dao.deleteByUniqueId("id1000"); return null; });
        // With id1000 gone, the first row left is the 5550002 call.
        assertEquals("5550002", off(dao::getAll).get(0).getPhNumber());
    }

    @Test
    public void backupsListWithoutTheirPayload() throws Exception {
        BackupDao dao = db.backupDao();
        Backup b = new Backup();
        b.setBackData("[{\"phNumber\":\"5550001\"}]");
        b.setBackupType("Phone Storage");
        b.setGdriveID("drive-1");
        off(() -> { dao.insert(b); return null; });

        Backup listed = off(dao::getBackupWithoutData).get(0);
        // The listing query leaves backData null; the payload is fetched separately by id.
        assertNull(listed.getBackData());
        assertEquals("[{\"phNumber\":\"5550001\"}]", off(() -> dao.getBackupDataById(listed.getId())));
        assertTrue(off(() -> dao.existsByDriveId("drive-1")));
        assertEquals(1, off(() -> dao.getAllWithoutData("Phone Storage")).size());

        off(() -> { dao.deleteById(listed.getId()); return null; });
        assertTrue(off(dao::getBackupWithoutData).isEmpty());
    }

    @Test
    public void rangeDeleteRemovesJustTheRowsInRange() throws Exception {
        CallLogDao dao = db.callLogDao();
        off(() -> {
            dao.insert(call(1700000000000L, "1", "Missed", "0"));
            dao.insert(call(1700000100000L, "2", "Missed", "0"));
            dao.insert(call(1700000100000L, "3", "Outgoing", "5"));
            dao.insert(call(1700000200000L, "4", "Missed", "0"));
            return null;
        });
        // A row goes only if it is Missed and its time lies between the bounds: rows 1 and 4 lie
        // outside, and row 3 shares row 2's time but is Outgoing, so three rows remain and none
        // has number 2.
        off(() -> { dao.deleteByTypeInRange(1700000050000L, 1700000150000L, "Missed"); return null; });

        List<CallLog2> left = off(dao::getAll);
        assertEquals(3, left.size());
        for (CallLog2 c : left) assertTrue(!"2".equals(c.getPhNumber()));
    }
}
