/*
 * Robolectric tests of the dashboard's contacts list, built on the sample phone data plus one
 * contact whose number has a country code and spaces. That contact's call is logged without a
 * cached name. Each test starts from the same setup. Providers are started and the sample data is
 * installed. The permission screen is passed with every permission granted. The dashboard it
 * starts is opened, the sync is awaited, and the contacts entry is selected. The row, order,
 * sortBy and search helpers read and drive the list through its visible views. reset() clears the
 * shared app state after each test.
 */
package com.bin.calllogs.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.backup.data.CallLog2;
import app.calllog.adapter.CallDurationAdapter;
import app.calllog.adapter.CallHistoryAdapter;
import app.calllog.adapter.CallLogAdapter;
import app.calllog.adapter.CallLogAnalysisAdapter;
import app.calllog.adapter.ContactAdapter;
import app.calllog.adapter.TopCallerAdapter;
import app.calllog.util.CallLogUtils;
import app.calllog.util.ContactImageLoader;
import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.PermissionActivity;
import com.bin.calllogs.activty.SplashActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.start.AppProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.phone.StandInPhone;

/** The contacts screen (third menu entry) over the phone's stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactsTest {
    /**
     * Dashboard under test; it is replaced when a test restarts the app through the splash.
     */
    DashBoardActivity board;
    /**
     * Contacts list; its child 0 is the add-contact entry and the rest are contact rows.
     */
    RecyclerView list;

    @Before
    public void phone() throws Exception {
        AppProcess.startProviders();
        StandInPhone.installSample();
        // a contact with a country code whose call carries no cached name
        StandInPhone.contacts.addContact("Gita Rao", "+91 98765 43210", null);
        // No CACHED_NAME is set, so the name must come from matching the number to a contact.
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+919876543210");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.DURATION, 12);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        // the permission screen imports the contacts, the dashboard syncs the call log
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, new Intent()).setup().get();
        // Continue asks for permissions; they are granted, then the result is delivered by hand
        // with all-zero results, which equals PERMISSION_GRANTED.
        screen.findViewById(R.id.tvContinue).performClick();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        screen.onRequestPermissionsResult(11, asked, new int[asked.length]);
        // The dashboard is built from the intent the permission flow started.
        dashboard(StandInPhone.nextStarted(20000));
    }

    /** Starts the dashboard and opens its contacts once the sync has finished. */
    void dashboard(Intent next) throws Exception {
        board = Robolectric.buildActivity(DashBoardActivity.class, next).setup().get();
        // Opening the menu before the overlay is gone or before all 13 calls are loaded would show
        // an incomplete list.
        StandInPhone.await(() -> AppApplication.allCalls.size() == 13
                && board.getBinding().overlayView.getVisibility() == View.GONE); // the sync has finished
        board.binding.screen.relMenu3.performClick();
        StandInPhone.await(() -> board.findViewById(R.id.recycleView) != null);
        list = board.findViewById(R.id.recycleView);
        // Lets the list lay out its rows so the helpers find children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void reset() {
        AppProcess.reset();
    }

    /**
     * Returns the laid-out contact row showing this number, or null. The cv_graph check skips
     * entries that are not contact rows. Rows that are not laid out are never found.
     */
    View row(String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (number.equals(((TextView) child.findViewById(R.id.tvNumber)).getText().toString())
                    && child.findViewById(R.id.cv_graph).getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsContactsWithCallCountsNamesAndPhotos() throws Exception {
        // The add-contact entry always comes first.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.relAddContact).getVisibility());
        assertEquals("Anna Berg", text(row("+15550101"), R.id.tvName));
        assertEquals("3 Calls", text(row("+15550101"), R.id.tvTotalCalls));
        assertEquals("2 Calls", text(row("5550102"), R.id.tvTotalCalls));
        // a contact without calls shows no count
        assertEquals(View.GONE, row("+1(555)0103").findViewById(R.id.tvTotalCalls).getVisibility());
        // calls without a cached name take the contact's name by number, or show Unknown
        assertEquals("Gita Rao", text(row("+919876543210"), R.id.tvName));
        assertEquals("Unknown", text(row("+15557770000"), R.id.tvName));
        // the stored photo for Anna; the others keep their initial
        StandInPhone.await(() -> row("+15550101").findViewById(R.id.imageView).getVisibility() == View.VISIBLE);
        // A shown photo hides the initial letter.
        assertEquals(View.GONE, row("+15550101").findViewById(R.id.tvNameSymbol).getVisibility());
        assertEquals(View.GONE, row("5550102").findViewById(R.id.imageView).getVisibility());
        assertEquals("B", text(row("5550102"), R.id.tvNameSymbol));
    }

    /**
     * Skips the add-contact entry at child 0, so the array has one fewer item than the list has
     * children.
     */
    String[] order() {
        String[] out = new String[list.getChildCount() - 1];
        for (int i = 1; i < list.getChildCount(); i++) {
            out[i - 1] = text(list.getChildAt(i), R.id.tvNumber);
        }
        return out;
    }

    /**
     * Opens the filter popup, picks an option, then gives the list a frame to relayout.
     */
    void sortBy(int option) {
        board.findViewById(R.id.ivFilter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays the list out
    }

    @Test
    public void sortMenuOrdersAtoZAndByFrequency() {
        sortBy(R.id.rdAtoZ);
        // The empty string is a contact listed without a number.
        assertEquals(Arrays.asList("+15550101", "5550102", "+1(555)0103", "+15550103", "+15550105", "", "5550106",
                "+919876543210", "+15557770000", "+15558880000"), Arrays.asList(order()));
        sortBy(R.id.rdFrequently);
        assertEquals("+15550101", order()[0]);
        assertEquals("+1(555)0103", order()[8]);
    }

    void search(String text) {
        ((EditText) board.findViewById(R.id.editText)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void searchNarrowsByNameOrNumberAndClearRestores() {
        // The lowercase query still matches the name, and a partial number matches in the next
        // search.
        search("berg");
        assertEquals(Arrays.asList("+15550101"), Arrays.asList(order()));
        // While a search is active, the clear button replaces the filter button.
        assertEquals(View.VISIBLE, board.findViewById(R.id.ivcancel).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.ivFilter).getVisibility());
        search("0105");
        assertEquals(Arrays.asList("+15550105"), Arrays.asList(order()));
        board.findViewById(R.id.ivcancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Clearing the search restores all 10 contact rows.
        assertEquals(10, order().length);
        assertEquals(View.GONE, board.findViewById(R.id.ivcancel).getVisibility());
    }

    /** Deletes Anna Berg's row through its confirmation dialog: gone from the phone and the list. */
    void deleteConfirmedLeavesNoAnnaBerg() {
        row("+15550101").findViewById(R.id.ivDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try (Cursor left = board.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
                "display_name = ?", new String[]{"Anna Berg"}, null)) {
            assertEquals(0, left.getCount());
        }
        assertNull(row("+15550101"));
    }

    @Test
    public void deletingAContactAfterConfirmationRemovesItFromThePhoneAndTheList() {
        row("+15550101").findViewById(R.id.ivDelete).performClick();
        // Cancelling first must delete nothing, since the confirmed delete that follows still
        // finds the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        deleteConfirmedLeavesNoAnnaBerg();
        assertEquals(9, order().length);
    }

    @Test
    public void aLaterStartKnowsTheContactsKeptAtTheFirst() throws Exception {
        AppApplication.jsonMap.clear(); // as in a new process, which the splash starts
        // The splash rebuilds the app state, and a new dashboard is built from the intent it
        // starts.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        dashboard(StandInPhone.nextStarted(20000));
        // This contact has no calls, so its name can only come from the contacts kept at the first
        // start.
        assertEquals("Chloe Diaz", text(row("+1(555)0103"), R.id.tvName)); // no calls
        assertEquals("Gita Rao", text(row("+919876543210"), R.id.tvName));
        deleteConfirmedLeavesNoAnnaBerg();
    }

    @Test
    public void rowsOpenDetailsAddAContactAndMessage() {
        row("5550102").findViewById(R.id.ivMessage).performClick();
        assertEquals("smsto:5550102", shadowOf(board).getNextStartedActivity().getDataString());
        // Tapping the add-contact entry opens the system insert-contact screen.
        list.getChildAt(0).performClick();
        Intent add = shadowOf(board).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, add.getData());
        row("5550102").performClick();
        // The idle lets the fragment transaction commit before the details fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("CallDetailsFragment", details.getClass().getSimpleName());
        assertEquals("5550102", details.requireArguments().getString("number"));
        assertEquals("Ben Carter", details.requireArguments().getString("callerName"));
    }

    /**
     * Re-measures and lays out at the current size, so rows are rebound at once after the data
     * changes.
     */
    void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    @Test
    public void aPhotoArrivingLateStaysWithItsOwnContact() throws Exception {
        StandInPhone.await(() -> row("+15550101").findViewById(R.id.imageView).getVisibility() == View.VISIBLE);
        EditText search = board.findViewById(R.id.editText);
        search.setText("Ben");
        // The filter reuses the row view at +15550101 for another contact, which has no photo, and
        // starts a photo lookup for it.
        layout();   // Anna's row now shows Ben; his photo is looked up
        search.setText("");
        layout();   // the same row shows Anna again, with her cached photo
        // Runs the loader thread's queue, then the main looper, so any late photo result is
        // delivered. It must not hide the photo of the contact now shown.
        shadowOf(((ContactAdapter) list.getAdapter()).imageLoader.loaderThread.handler.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row("+15550101").findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aPhotoCanBeAskedForAsSoonAsTheLoaderExists() throws Exception {
        Drawable[] photo = new Drawable[1];
        // The one-element array lets the lambda store the result, because lambdas can only capture
        // effectively final locals.
        new ContactImageLoader(board, null).loadImage("+15550101", (drawable, number) -> photo[0] = drawable);
        StandInPhone.await(() -> photo[0] != null);
    }

    /**
     * Binds the adapter into a standalone 1000x3000 list and returns the name on its first row.
     */
    static String nameIn(RecyclerView.Adapter<?> adapter, Context context) {
        RecyclerView rows = new RecyclerView(context);
        rows.setLayoutManager(new LinearLayoutManager(context));
        rows.setAdapter(adapter);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 3000);
        return text(rows.getChildAt(0), R.id.tvName);
    }

    @Test
    public void everyCallListNamesACallerByTheContactOfItsNumber() throws Exception {
        // Keeps the last call with this number; call stays null if no call matches.
        CallLog2 call = null;
        for (CallLog2 c : AppApplication.allCalls) {
            call = c.getPhNumber().equals("+919876543210") ? c : call;
        }
        ArrayList<CallLog2> calls = new ArrayList<>(Collections.singletonList(call));
        // CallLogAdapter takes calls in their JSON form.
        ArrayList<JSONObject> json = new ArrayList<>(Collections.singletonList(CallLogUtils.callLogsToJson(calls).getJSONObject(0)));
        // The caller cache is keyed by the number without its +91 prefix.
        ArrayList<JSONObject> callers = new ArrayList<>(Collections.singletonList(AppApplication.jsonCache.get("9876543210")));
        // Each call-list adapter must resolve the name from the contact's number, since the call
        // has no cached name.
        assertEquals("Gita Rao", nameIn(new CallLogAdapter(board, "normal", null, json, null), board));
        assertEquals("Gita Rao", nameIn(new TopCallerAdapter(board, callers, null), board));
        assertEquals("Gita Rao", nameIn(new CallDurationAdapter(board, calls, null), board));
        assertEquals("Gita Rao", nameIn(new CallLogAnalysisAdapter(board, "normal", null, calls, null), board));
        assertEquals("Gita Rao", nameIn(new CallHistoryAdapter(board, calls, null), board));
    }
}
