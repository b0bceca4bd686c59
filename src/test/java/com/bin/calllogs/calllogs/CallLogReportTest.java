/*
 * Tests the call-log report and other call-history screens against seven calls put into
 * CallLogProvider. The calls have set types, SIMs and ages, from one second to 50 days before now.
 * phone registers the provider, inserts the calls, sets up SIMs and permissions, builds the
 * dashboard and waits until AppApplication.allCalls holds all seven and the overlay is gone. reset
 * waits for the overlay again before resetting, so a sync started in a test finishes first.
 * Helpers lay out lists on a fixed-size canvas so every row is a child view, and stored compares
 * the phone's log with the app's database, both newest first.
 */
package com.bin.calllogs.calllogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.start.AppProcess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import app.backup.data.CallLog2;
import app.backup.data.DatabaseHolder;
import app.calllog.adapter.FragmentListAdapter;
import app.calllog.fragment.CallHistoryFragment;
import app.calllog.fragment2.CallLogFragment;
import app.calllog.fragment2.CallLogTabsFragment;
import app.calllog.util.CallLogUtils;
import app.calllog.util.PrefsManager;
import app.calls.details.CallDetailsFragment;
import app.quadaren.CallLogReportFragment;
import standin.phone.CallLogProvider;
import standin.phone.StandInPhone;

/** The call-log report (first menu entry) on calls put into the phone's call log and synced. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfDocument.class)
public class CallLogReportTest {
    /**
     * 24 × 60 × 60 × 1000 = 86 400 000 ms in a day.
     */
    static final long DAY = 86400000L;
    /**
     * One fixed time, so each call's age (for example now - 10 * DAY) and the expected date
     * strings all agree.
     */
    final long now = System.currentTimeMillis();
    DashBoardActivity board;

    @Before
    public void phone() throws Exception {
        AppProcess.startProviders();
        // The inserts below go through the content resolver, so the provider must be registered
        // before them.
        StandInPhone.callLog = Robolectric.setupContentProvider(CallLogProvider.class, CallLogProvider.AUTHORITY);
        // SIM "1" carries +15550101, +15550103, +15550105 and +15557770000; SIM "2" carries the
        // other three; the SIM filter tests rely on this split.
        call("+15550101", "Anna Berg", CallLog.Calls.INCOMING_TYPE, now - 1000, 125, "1");
        call("5550102", "Ben Carter", CallLog.Calls.OUTGOING_TYPE, now - 2000, 60, "2");
        call("+15550103", "Chloe Diaz", CallLog.Calls.MISSED_TYPE, now - 10 * DAY, 0, "1");
        call("+15550104", "David Evans", CallLog.Calls.REJECTED_TYPE, now - 20 * DAY, 0, "2");
        // An outgoing call lasting 0 s; the "Not picked" tab lists it.
        call("+15550105", "Emma Fox", CallLog.Calls.OUTGOING_TYPE, now - 30 * DAY, 0, "1");
        // The only call with no name; it fills the "Unknown" tab and is exported as "Unknown".
        call("+15557770000", null, CallLog.Calls.INCOMING_TYPE, now - 40 * DAY, 30, "1");
        call("+15558880000", "Frank Gray", CallLog.Calls.BLOCKED_TYPE, now - 50 * DAY, 0, "2");
        StandInPhone.sims();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE);
        board = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // 7 is the number of calls inserted above.
        StandInPhone.await(() -> AppApplication.allCalls.size() == 7
                && board.getBinding().overlayView.getVisibility() == View.GONE);
    }

    @After
    public void reset() throws Exception {
        StandInPhone.await(() -> board.getBinding().overlayView.getVisibility() == View.GONE);
        AppProcess.reset();
    }

    void call(String number, String name, int type, long date, int duration, String sim) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        // The same id is later shown in each row's SIM column as SIM1 or SIM2.
        values.put("subscription_id", sim);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    static void idle(long millis) {
        // idle(0) runs only the tasks that are already due; a larger value also moves the looper
        // clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the report as the menu does, or with a bundle as showMainFragment does. */
    CallLogReportFragment report(Bundle bundle) {
        // null follows the menu path; a bundle goes through showMainFragment with position 0.
        if (bundle == null) {
            board.selectMenu(0);
        } else {
            board.showMainFragment(0, bundle);
        }
        idle(0);
        return (CallLogReportFragment) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static CallHistoryFragment page(CallLogReportFragment report) {
        // The page comes from the adapter at the pager's current item, not from the fragment
        // manager.
        return (CallHistoryFragment) report.pagerAdapter.getItem(report.viewPager.getCurrentItem());
    }

    static RecyclerView list(Fragment page) {
        RecyclerView list = page.requireView().findViewById(R.id.recycleView);
        // Exactly 1000 px wide, height unspecified, then laid out 20 000 px tall, so every row
        // becomes a child view; with no scroll, child i is adapter position i.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The numbers a page's list shows, top to bottom. */
    static List<String> shown(Fragment page) {
        RecyclerView list = list(page);
        List<String> numbers = new ArrayList<>();
        // Reads the tvNumber of each child; only rows that are laid out are counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.tvNumber)).getText().toString());
        }
        return numbers;
    }

    /** The numbers in the phone's call log and in the app's database. */
    static List<List<String>> stored() {
        List<String> phone = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, null, null, null, "date DESC")) {
            while (c.moveToNext()) {
                phone.add(c.getString(c.getColumnIndex(CallLog.Calls.NUMBER)));
            }
        }
        List<String> room = new ArrayList<>();
        for (CallLog2 call : calls()) {
            // Inserting at the front reverses getAll's order; the tests expect the two lists to be
            // equal, both newest first.
            room.add(0, call.getPhNumber());
        }
        return Arrays.asList(phone, room);
    }

    static List<CallLog2> calls() {
        try {
            // The same off-thread read as the backup fixture's off, blocking until it returns.
            return Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder
                    .getInstance(RuntimeEnvironment.getApplication()).getDatabase().callLogDao().getAll()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static List<String> list(String... numbers) {
        return Arrays.asList(numbers);
    }

    static Dialog click(View root, int id) {
        root.findViewById(id).performClick();
        // Returns the latest dialog after 100 ms, which can be an older dialog if this click
        // opened none.
        idle(100);
        return ShadowDialog.getLatestDialog();
    }

    static View open(View root, int id) {
        // The dialog's decor view lets the caller find and click views inside it, which is how
        // open(open(...)) reaches a second dialog.
        return click(root, id).getWindow().getDecorView();
    }

    /** Picks a day in the date picker that a tap on the given view opens. */
    static void pickDay(View dateView, long day) {
        dateView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        // Calendar's month is 0-based, as updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button commits the date, and idle(0) lets the screen show it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * Newest first: the first two calls are seconds old, and the rest are 10 to 50 days old.
     */
    static final List<String> ALL = list("+15550101", "5550102", "+15550103", "+15550104", "+15550105",
            "+15557770000", "+15558880000");

    @Test
    public void eachTabListsItsCallsNewestFirstAndOneTypeOpensAlone() throws Exception {
        CallLogReportFragment shownAtStart = (CallLogReportFragment) board.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // The page built before the sync must still show all seven calls afterwards.
        assertEquals(ALL, shown(page(shownAtStart))); // refreshed by the sync
        CallLogReportFragment report = report(null);
        // One entry per tab, in order; for example, tab 2 (Outgoing) lists 5550102 and +15550105,
        // and tab 5 (Not picked) lists only +15550105, the outgoing call lasting 0 s.
        List<?>[] expected = {ALL, list("+15550101", "+15557770000"), list("5550102", "+15550105"),
                list("+15550103"), list("+15550104"), list("+15550105"), list("+15557770000"), list("+15558880000")};
        String[] titles = {"All Calls", "Incoming Calls", "Outgoing Calls", "Missed Calls", "Rejected Calls",
                "Not Picked Outgoing Calls", "Unknown", "Blocked Calls"};
        String[] labels = {"All", "Incoming", "Outgoing", "Missed", "Rejected", "Not picked", "Unknown", "Blocked"};
        for (int tab = 0; tab < 8; tab++) {
            report.tabLayout.getTabAt(tab).select();
            idle(0);
            assertEquals(expected[tab], shown(page(report)));
            assertEquals(titles[tab], report.titleView.getText().toString());
            assertEquals(labels[tab], report.filterLabel);
        }
        Bundle missed = new Bundle();
        missed.putString("type", "missed");
        missed.putString("viewFor", "all_Call_History");
        report = report(missed);
        // A single type gives one page and hides the tab strip.
        assertEquals(1, report.pagerAdapter.getCount());
        assertEquals(View.GONE, report.tabLayout.getVisibility());
        assertEquals("Missed Calls", report.titleView.getText().toString());
        assertEquals(list("+15550103"), shown(page(report)));
    }

    @Test
    public void pagesBuiltBeforeTheSyncOrADeleteListTheCurrentCalls() throws Exception {
        CallLogReportFragment report = (CallLogReportFragment) board.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        report.tabLayout.getTabAt(1).select();
        idle(0);
        assertEquals(list("+15550101", "+15557770000"), shown(page(report)));
        // The delete dialog's default "All" on the Incoming tab removes just +15550101 and
        // +15557770000.
        click(open(report.rootView, R.id.ivDeleteCall), R.id.btDelete); // all incoming calls
        List<String> rest = list("5550102", "+15550103", "+15550104", "+15550105", "+15558880000");
        // Index 1 of stored() is the app database's list.
        StandInPhone.await(() -> stored().get(1).equals(rest));
        report.tabLayout.getTabAt(0).select();
        // The All page was built before the delete, yet it must list only what is left.
        StandInPhone.await(() -> shown(page(report)).equals(rest));
        click(open(report.rootView, R.id.ivDeleteCall), R.id.btDelete); // all calls: every list empties
        StandInPhone.await(() -> stored().get(1).isEmpty() && shown(page(report)).isEmpty());
        // After everything is deleted, the app's static list of outgoing calls must be empty too.
        assertTrue(AppApplication.outgoingCalls.isEmpty());
    }

    @Test
    public void rowsShowDayHeadersSimTimeAndActions() throws Exception {
        // The 24-hour setting makes the time column use HH:mm:ss.
        PrefsManager.getInstance(board).setHas24HoursFormat(true);
        CallHistoryFragment all = page(report(null));
        RecyclerView rows = list(all);
        String weekday = new SimpleDateFormat("EEE", Locale.ENGLISH).format(now);
        // Row 0 is today's call; row 1 is on the same day, so its header is hidden; row 2 is 10
        // days old and shows the full date.
        assertEquals("Today (" + weekday + ")", text(rows.getChildAt(0), R.id.tvDateHeader));
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.relHeader).getVisibility());
        assertEquals(new SimpleDateFormat("dd MMM yyyy (EEE)", Locale.ENGLISH).format(now - 10 * DAY),
                text(rows.getChildAt(2), R.id.tvDateHeader));
        assertEquals(new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now - 1000), text(rows.getChildAt(0), R.id.tvTime));
        assertEquals(list("SIM1", "SIM2"), list(text(rows.getChildAt(0), R.id.tvSIM), text(rows.getChildAt(1), R.id.tvSIM)));

        View anna = rows.getChildAt(0);
        anna.findViewById(R.id.ivCopyNumber).performClick();
        assertEquals("+15550101", ((ClipboardManager) board.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        anna.findViewById(R.id.ivCall).performClick();
        // The call intent encodes the plus sign as %2B, while the SMS intent keeps it as "+".
        assertEquals("tel:%2B15550101", shadowOf(board).getNextStartedActivity().getDataString());
        anna.findViewById(R.id.ivMessage).performClick();
        assertEquals("smsto:+15550101", shadowOf(board).getNextStartedActivity().getDataString());
        anna.findViewById(R.id.ivWhats).performClick();
        assertEquals("com.whatsapp", shadowOf(board).getNextStartedActivity().getPackage());
        // Tapping the row itself opens CallDetailsFragment with the caller's name and number as
        // arguments.
        anna.performClick();
        idle(0);
        Fragment details = board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(details instanceof CallDetailsFragment);
        assertEquals(list("Anna Berg", "+15550101"),
                list(details.requireArguments().getString("callerName"), details.requireArguments().getString("number")));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deleteAsksForCallLogWriteAndOffersSettingsWhenRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        CallHistoryFragment all = page(report(null));
        answer(all, PackageManager.PERMISSION_DENIED);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(board).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALL_LOG);
        answer(all, PackageManager.PERMISSION_GRANTED);
        // Once the permission is granted, the top row (+15550101) is gone from the phone, which
        // leaves ALL from index 1 on.
        StandInPhone.await(() -> stored().get(0).equals(ALL.subList(1, 7)));
    }

    /** Deletes the top row, answering the call-log permission request that it makes. */
    void answer(CallHistoryFragment page, int answer) {
        // Taps delete on the top row and confirms; that makes the screen ask for WRITE_CALL_LOG.
        click(list(page).getChildAt(0), R.id.ivDelete).findViewById(R.id.btnConfirm).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(board).getLastRequestedPermission();
        assertEquals(list(Manifest.permission.WRITE_CALL_LOG), list(asked.requestedPermissions));
        // Cleared so that getNextStartedActivity afterwards sees only what the answer started.
        shadowOf(board).clearNextStartedActivities();
        // Calls the activity's callback directly with the chosen result, instead of going through
        // a system prompt.
        board.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        idle(0);
    }

    @Test
    public void searchAndPeriodAndSimFilters() throws Exception {
        CallHistoryFragment all = page(report(null));
        EditText search = all.requireView().findViewById(R.id.editText);
        // A name match ignores case.
        search.setText("BERG");
        assertEquals(list("+15550101"), shown(all));
        search.setText("5550102");
        assertEquals(list("5550102"), shown(all));
        search.setText("");

        click(open(all.requireView(), R.id.ivCalender), R.id.radio3);
        // Only the two calls a few seconds old fall in this week; the next-oldest is 10 days old.
        assertEquals(list("+15550101", "5550102"), shown(all)); // this week
        click(open(all.requireView(), R.id.ivCalender), R.id.rdSim2);
        // The SIM choice combines with the period already chosen: this week and SIM 2 leave only
        // 5550102.
        assertEquals(list("5550102"), shown(all));
        click(open(all.requireView(), R.id.ivCalender), R.id.rdSim1);
        assertEquals(list("+15550101"), shown(all));

        View filter = open(open(all.requireView(), R.id.ivCalender), R.id.radio7);
        pickDay(filter.findViewById(R.id.tvStartDate), now - 40 * DAY);
        pickDay(filter.findViewById(R.id.tvEndDate), now - 10 * DAY);
        click(filter, R.id.btApply);
        // Worked through: the range is 40 to 10 days ago and SIM 1 still applies, so +15550104
        // (SIM 2, 20 days) drops out and three calls remain.
        assertEquals(list("+15550103", "+15550105", "+15557770000"), shown(all)); // SIM 1, 40 to 10 days ago
        pickDay(filter.findViewById(R.id.tvEndDate), now - 50 * DAY);
        click(filter, R.id.btApply);
        // An end date 50 days ago, before the start, is refused with a toast.
        assertEquals("Invalid end date", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simFilterListsOnlyThatSimsCalls() throws Exception {
        CallHistoryFragment all = page(report(null));
        click(open(all.requireView(), R.id.ivCalender), R.id.rdSim1);
        // Four calls carry SIM "1" in the setup.
        assertEquals(list("+15550101", "+15550103", "+15550105", "+15557770000"), shown(all));
    }

    @Test
    public void thisMonthStartsAtMidnightOnTheFirst() throws Exception {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 5);
        // 00:05 on the first of this month, just after midnight.
        call("+15559990000", "Gus Hill", CallLog.Calls.OUTGOING_TYPE, first.getTimeInMillis(), 10, "1");
        Executors.newSingleThreadExecutor().submit(() -> DatabaseHolder.getInstance(board).getDatabase()
                .callLogDao().deleteAll()).get(); // so that the sync copies the older call too
        board.refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
        // 8 means the fixture's 7 plus this call.
        StandInPhone.await(() -> AppApplication.allCalls.size() == 8);
        CallHistoryFragment all = page(report(null));
        click(open(all.requireView(), R.id.ivCalender), R.id.radio5);
        // radio5 is the period filter that must include the call just after midnight on the first.
        assertTrue(shown(all).contains("+15559990000"));
    }

    @Test
    public void syncSavesNewCallsWhenThePhonesLogWasClearedSince() throws Exception {
        // The phone's log now holds only the new call, while the database keeps the 7 older ones.
        RuntimeEnvironment.getApplication().getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
        call("+15559990000", "Gus Hill", CallLog.Calls.OUTGOING_TYPE, now, 10, "1");
        board.refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
        StandInPhone.await(() -> AppApplication.allCalls.size() == 8);
        // The new call is appended after the 7 that were kept, at index 7.
        assertEquals("+15559990000", AppApplication.allCalls.get(7).getPhNumber());
    }

    @Test
    public void lastWeekEndsBeforeThisWeeksMondayWhicheverDayTheLocaleStartsItsWeek() throws Exception {
        CallHistoryFragment all = page(report(null));
        try {
            StandInPhone.weekStartsToday(); // as on a Sunday in en_US
            click(open(all.requireView(), R.id.ivCalender), R.id.radio4);
        } finally {
            // setDefault(null) resets the default time zone, so later tests do not inherit what
            // the try changed.
            TimeZone.setDefault(null);
        }
        // radio4 must leave out today's call, even when the week starts today.
        assertTrue(!shown(all).contains("+15550101")); // today's call
    }

    @Test
    public void aHistoryPageOpenedWithoutATypeListsAllCalls() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("viewFor", "all_Call_History");
        // A page opened directly, with a viewFor but no type.
        CallHistoryFragment page = new CallHistoryFragment();
        board.showFragment(page, bundle, true);
        idle(0);
        assertEquals(ALL, shown(page));
    }

    @Test
    public void backupContentsViewComesBackWithItsCallsAfterAnotherScreen() throws Exception {
        ((AppApplication) RuntimeEnvironment.getApplication()).pendingText = CallLogUtils.callLogsToJson(calls()).toString();
        Bundle bundle = new Bundle();
        bundle.putString("viewFor", "backupView");
        board.switchToTab(6, bundle);
        idle(0);
        // Tab 20 is another screen; popping back must rebuild the tabs and reload their calls.
        board.switchToTab(20, null);
        idle(0);
        board.getSupportFragmentManager().popBackStack();
        idle(0);
        CallLogTabsFragment tabs = (CallLogTabsFragment) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager pager = tabs.requireView().findViewById(R.id.pager);
        Fragment page = ((FragmentListAdapter) pager.getAdapter()).getItem(0);
        StandInPhone.await(() -> shown(page).equals(ALL));
        board.switchToTab(20, null);
        idle(0);
        for (Fragment left : board.getSupportFragmentManager().getFragments()) {
            // After leaving for tab 20, no CallLogFragment may stay in the activity's fragment
            // manager.
            assertTrue(left + " outlives its screen", !(left instanceof CallLogFragment));
        }
    }

    @Test
    public void deleteOneCallAndToday() throws Exception {
        CallLogReportFragment report = report(null);
        CallHistoryFragment all = page(report);
        // Row 2 is +15550103; it must leave both stores and the list.
        click(list(all).getChildAt(2), R.id.ivDelete).findViewById(R.id.btnConfirm).performClick();
        List<String> left = list("+15550101", "5550102", "+15550104", "+15550105", "+15557770000", "+15558880000");
        StandInPhone.await(() -> stored().equals(Arrays.asList(left, left)) && shown(all).equals(left));

        View dialog = open(report.rootView, R.id.ivDeleteCall);
        ((RadioButton) dialog.findViewById(R.id.radio1)).setChecked(true);
        dialog.findViewById(R.id.btDelete).performClick();
        List<String> older = left.subList(2, 6);
        StandInPhone.await(() -> stored().equals(Arrays.asList(older, older)) && shown(all).equals(older));
    }

    @Test
    public void deleteLastWeekWhereWeeksStartTodayKeepsThisWeeksCalls() throws Exception {
        try {
            StandInPhone.weekStartsToday();
            // Exactly 7 days old; with the week starting today, it falls in last week and must be
            // deleted.
            call("+15559990000", "Gus Hill", CallLog.Calls.OUTGOING_TYPE, now - 7 * DAY, 10, "1");
            View dialog = open(report(null).rootView, R.id.ivDeleteCall);
            ((RadioButton) dialog.findViewById(R.id.radio4)).setChecked(true); // last week
            dialog.findViewById(R.id.btDelete).performClick();
            StandInPhone.await(() -> !stored().get(0).contains("+15559990000"));
            // Today's two calls must survive the delete.
            assertEquals(list("+15550101", "5550102"), stored().get(0).subList(0, 2));
        } finally {
            TimeZone.setDefault(null);
        }
    }

    @Test
    public void deleteDialogKeepsToTheTypeShownAndTheWholeCustomRange() throws Exception {
        CallLogReportFragment all = report(null);
        Bundle missed = new Bundle();
        missed.putString("type", "missed");
        missed.putString("viewFor", "all_Call_History");
        CallLogReportFragment report = report(missed);
        // In the missed-only report, "All" removes only the one missed call, +15550103.
        click(open(report.rootView, R.id.ivDeleteCall), R.id.btDelete); // "All" of the missed calls
        List<String> left = list("+15550101", "5550102", "+15550104", "+15550105", "+15557770000", "+15558880000");
        StandInPhone.await(() -> stored().equals(Arrays.asList(left, left)));

        report.rootView.findViewById(R.id.ivBackImage).performClick();
        idle(0);
        // Back must return to the same All report instance.
        assertTrue(board.getSupportFragmentManager().findFragmentById(R.id.content_frame) == all);
        for (Fragment page : board.getSupportFragmentManager().getFragments()) {
            assertTrue(page + " outlives its report", !(page instanceof CallHistoryFragment)); // pages live in each report
        }

        View dialog = open(all.rootView, R.id.ivDeleteCall);
        // The start and end are the same day, 20 days ago; the delete covers that whole day and
        // removes +15550104.
        pickDay(dialog.findViewById(R.id.tvStartDate), now - 20 * DAY);
        pickDay(dialog.findViewById(R.id.tvEndDate), now - 20 * DAY);
        click(dialog, R.id.btDelete);
        List<String> rest = list("+15550101", "5550102", "+15550105", "+15557770000", "+15558880000");
        StandInPhone.await(() -> stored().equals(Arrays.asList(rest, rest)));
    }

    @Test
    public void csvAndPdfOfTheShownCalls() throws Exception {
        CallLogReportFragment report = report(null);
        report.tabLayout.getTabAt(1).select();
        idle(0);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CallG");
        report.rootView.findViewById(R.id.ivExcelDownload).performClick();
        // Waits for one file in Downloads/CallG and for the dialog shown after the export.
        StandInPhone.await(() -> dir.list() != null && dir.list().length == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        List<String> csv = Files.readAllLines(dir.listFiles()[0].toPath());
        assertEquals("Sr. No,Name,Number,Type,SIM,Date,Time,Duration", csv.get(0));
        // The header plus the two incoming calls.
        assertEquals(3, csv.size());
        String[] anna = csv.get(1).split(",");
        assertEquals(list("1", "Anna Berg", "+15550101", "Incoming", "SIM1"), list(anna).subList(0, 5));
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(now - 1000), anna[5].trim());
        assertEquals(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(now - 1000), anna[6].trim());
        // 125 s is shown as 2 minutes and 5 seconds.
        assertEquals("2m 5s", anna[7].trim());
        // The call with no name is exported as "Unknown".
        assertTrue(csv.get(2).startsWith("2,Unknown,+15557770000,Incoming,SIM1,"));

        report.rootView.findViewById(R.id.ivPdfDownload).performClick();
        StandInPhone.await(() -> dir.list().length == 2);
        File pdfFile = dir.listFiles((d, name) -> name.endsWith(".pdf"))[0];
        StandInPhone.await(() -> pdfFile.length() > 0);
        // ISO-8859-1 maps each byte to one character, so the PDF's text operators can be searched
        // as strings.
        String pdf = new String(Files.readAllBytes(pdfFile.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4") && pdf.endsWith("%%EOF\n"));
        assertTrue(pdf.contains("(Incoming Call logs report) Tj"));
        // "(Type) Tj" occurs exactly once.
        assertTrue(pdf.contains("(Phone number) Tj") && pdf.indexOf("(Type) Tj") == pdf.lastIndexOf("(Type) Tj"));
        assertTrue(pdf.contains("(Anna Berg) Tj") && pdf.contains("(+15557770000) Tj") && pdf.contains("(Incoming) Tj"));
    }

    @Test
    public void backupContentsViewListsABackupsCalls() throws Exception {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        app.pendingText = CallLogUtils.callLogsToJson(calls()).toString();
        Bundle bundle = new Bundle();
        bundle.putString("viewFor", "backupView");
        board.switchToTab(6, bundle);
        idle(0);
        CallLogTabsFragment tabs = (CallLogTabsFragment) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        ViewPager pager = tabs.requireView().findViewById(R.id.pager);
        TabLayout tabLayout = tabs.requireView().findViewById(R.id.tabLayout);
        TextView title = tabs.requireView().findViewById(R.id.tv_toolbar_title);
        // The backup view has four tabs: All, Incoming, Outgoing and Missed.
        List<?>[] expected = {ALL, list("+15550101", "+15557770000"), list("5550102", "+15550105"), list("+15550103")};
        String[] titles = {"All Calls", "Incoming Calls", "Outgoing Calls", "Missed Calls"};
        for (int tab = 0; tab < 4; tab++) {
            tabLayout.getTabAt(tab).select();
            Fragment page = ((FragmentListAdapter) pager.getAdapter()).getItem(tab);
            // The wait uses the pager's current item, so a tab switch that lags shows up as
            // waiting and not as a wrong comparison.
            StandInPhone.await(() -> shown(page).equals(expected[pager.getCurrentItem()]));
            assertEquals(titles[tab], title.getText().toString());
        }
        Fragment missed = ((FragmentListAdapter) pager.getAdapter()).getItem(3);
        ((EditText) missed.requireView().findViewById(R.id.editText)).setText("CHLOE");
        assertEquals(list("+15550103"), shown(missed));
    }
}
