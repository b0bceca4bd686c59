/*
 * Drives the analytics screen end to end under Robolectric on a fixed set of ten calls. Setup
 * writes the calls as a CSV dated relative to today's midnight, installs it with a contacts file
 * through StandInPhone, walks the permission screen, waits until contacts and calls have synced
 * into AppApplication, and opens analytics from the dashboard menu. The helpers drain the main
 * looper, find the fragment in content_frame, and lay out its RecyclerViews at a fixed size so
 * view holders exist before texts are read. Tests switch periods, follow tiles into their screens
 * and back, and check the pie animator alone.
 */
package com.bin.calllogs.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.activty.PermissionActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.start.AppProcess;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.calllog.util.CallLogUtils;
import app.quadaren.CallLogReportFragment;
import app.ui.view.base.animation.Easings;
import app.ui.view.base.animation.PhaseAnimator;
import standin.phone.StandInPhone;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Analytics as the user opens it from the dashboard's menu, on a known set of synced calls. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    DashBoardActivity board;
    /**
     * midnight is today at 00:00, monday this week's Monday at 00:00, old 400 days before midnight
     * at 10:00; all three date calls in the CSV.
     */
    Calendar midnight, monday, old;
    /**
     * True when today is Monday, so the Monday call also falls on today and today's expected
     * figures grow by one outgoing call of 50 seconds.
     */
    boolean isMonday;

    /** The phone's calls: one 400 days old, one at this week's Monday 00:00, the rest today. */
    @Before
    public void syncedCalls() throws Exception {
        // Clearing hour, minute, second and millisecond makes midnight the exact start of today,
        // which monday and old are cloned from.
        midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        monday = (Calendar) midnight.clone();
        // Steps back one day at a time; on a Monday the loop never runs and monday stays equal to
        // midnight.
        while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            monday.add(Calendar.DATE, -1);
        }
        isMonday = monday.equals(midnight);
        old = (Calendar) midnight.clone();
        // 400 days back keeps this call out of the today and this-week checks, while the custom
        // range, started on its day, includes it.
        old.add(Calendar.DATE, -400);
        old.add(Calendar.HOUR_OF_DAY, 10);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        // The pattern ends in the literal hour "00:", so the rows below append minutes 01 to 08
        // and all eight calls land just after midnight today.
        String today = new SimpleDateFormat("yyyy-MM-dd 00:", Locale.ENGLISH).format(midnight.getTime());
        // Columns are number, time, seconds, direction and name; the +15557770000 rows have an
        // empty name. Today's eight calls total 155 seconds, 125 of them incoming.
        String csv = "+15550105," + f.format(old.getTime()) + ",3725,incoming,David Evans\n"
                + "+15550999," + f.format(monday.getTime()) + ",50,outgoing,Zoe Young\n"
                + "+15550999," + today + "01,60,incoming,Zoe Young\n"
                + "+15550999," + today + "02,0,missed,Zoe Young\n"
                + "+15550999," + today + "03,30,outgoing,Zoe Young\n"
                + "5550102," + today + "04,0,outgoing,Ben Carter\n"
                + "5550102," + today + "05,0,rejected,Ben Carter\n"
                + "+15557770000," + today + "06,20,incoming,\n"
                + "+15557770000," + today + "07,0,blocked,\n"
                + "+15550101," + today + "08,45,incoming,Anna Berg\n";
        File calls = File.createTempFile("calls", ".csv");
        Files.write(calls.toPath(), csv.getBytes());
        AppProcess.startProviders();
        StandInPhone.install(calls, new File("stubs/data/contacts.csv"));

        // contacts come in when the permissions are granted, then the dashboard syncs the calls
        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Continue asks for the permissions; the shadow records which ones, and they are then
        // granted on the application.
        permissions.findViewById(R.id.tvContinue).performClick();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so the result
        // reports every requested permission as granted.
        int[] granted = new int[asked.length];
        permissions.onRequestPermissionsResult(11, asked, granted);
        // Waits until AppApplication.jsonMap holds six entries before the dashboard is built.
        StandInPhone.await(() -> AppApplication.jsonMap.size() == 6);
        board = Robolectric.buildActivity(DashBoardActivity.class, new Intent()).setup().get();
        // Both conditions must hold, all ten calls in AppApplication.allCalls and the overlay
        // gone, before analytics is opened from relMenu2.
        StandInPhone.await(() -> AppApplication.allCalls.size() == 10
                && board.getBinding().overlayView.getVisibility() == View.GONE);
        board.binding.screen.relMenu2.performClick();
        idle();
    }

    @After
    public void reset() {
        AppProcess.reset();
    }

    /**
     * Runs the main looper's pending tasks, so clicks, spinner changes and fragment transactions
     * have taken effect before anything is read.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first, since a fragment replaced by a click is in content_frame only once its
     * transaction has run.
     */
    Fragment shown() {
        idle();
        return board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    View screen() {
        return shown().requireView();
    }

    /**
     * Positions used here: 1 today, 3 this week, 4 previous week, 8 custom range.
     */
    void period(int position) {
        ((android.widget.Spinner) screen().findViewById(R.id.spDate)).setSelection(position);
        idle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Measuring and laying out at 1000 by 4000 pixels makes the list bind its items;
     * findViewHolderForAdapterPosition returns null for a position that was not laid out, so a
     * tile beyond that height would fail here with a NullPointerException.
     */
    View tile(int grid, int position) {
        RecyclerView list = screen().findViewById(grid);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the given view's text from every adapter item in adapter order, after the same fixed
     * layout as tile, so every row must fit in 4000 pixels.
     */
    List<String> rows(int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = screen().findViewById(R.id.recycleView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return texts;
    }

    /** Pie slices (incoming, outgoing, missed, rejected), then the summary tiles' counts and durations. */
    void expect(String pie, int all, long allSeconds, int in, long inSeconds, int out, long outSeconds,
                int unknown, long unknownSeconds, int missed, int rejected, int notPicked, int blocked) {
        // Each pie entry value is cut to an int and joined with commas, e.g. today's set gives
        // "3,2,1,1".
        PieDataSet slices = ((PieChart) screen().findViewById(R.id.chart1)).getData().getDataSet();
        StringBuilder values = new StringBuilder();
        for (int i = 0; i < slices.getEntryCount(); i++) {
            values.append(i == 0 ? "" : ",").append((int) slices.getEntryForIndex(i).getValue());
        }
        assertEquals(pie, values.toString());
        RecyclerView legend = screen().findViewById(R.id.rvPieChat);
        StringBuilder rows = new StringBuilder();
        // The legend is read from its laid-out children and must show the same counts in the same
        // order as the slices.
        for (int i = 0; i < legend.getChildCount(); i++) {
            rows.append(i == 0 ? "" : ",").append(text(legend.getChildAt(i), R.id.tvCount));
        }
        assertEquals(pie, rows.toString());
        // Tiles 0 to 7 hold the counts in this order; only tiles 0 to 3 also show a duration,
        // formatted by CallLogUtils.formatCallDuration.
        int[] counts = {all, in, out, unknown, missed, rejected, notPicked, blocked};
        long[] seconds = {allSeconds, inSeconds, outSeconds, unknownSeconds};
        for (int i = 0; i < counts.length; i++) {
            assertEquals("tile " + i, "" + counts[i], text(tile(R.id.recycleView3, i), R.id.tvCall));
        }
        for (int i = 0; i < seconds.length; i++) {
            assertEquals("tile " + i, CallLogUtils.formatCallDuration(seconds[i]),
                    text(tile(R.id.recycleView3, i), R.id.tvDuration));
        }
    }

    @Test
    public void periodsShowTheirCallsInPieAndSummaryTiles() throws Exception {
        period(1); // today
        // Off Monday today holds 8 calls and 155 seconds: incoming 60 + 20 + 45 = 125, outgoing 30
        // + 0 = 30. On a Monday the 50-second Monday call joins, giving "3,3,1,1", 9 calls, 205
        // seconds and 3 outgoing with 80.
        int extra = isMonday ? 1 : 0;
        expect("3," + (2 + extra) + ",1,1", 8 + extra, 155 + 50 * extra, 3, 125, 2 + extra, 30 + 50 * extra,
                2, 20, 1, 1, 1, 1);
        period(3); // this week, from Monday 00:00
        // This week always adds the Monday call to today's eight, whatever day it is.
        expect("3,3,1,1", 9, 205, 3, 125, 3, 80, 2, 20, 1, 1, 1, 1);

        // custom range, its start picked from the oldest call's day, its end today
        period(8);
        AlertDialog range = ShadowAlertDialog.getLatestAlertDialog();
        range.findViewById(R.id.tvStartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to old's date, the oldest call's day, then confirmed.
        picker.updateDate(old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(old.getTime()),
                text(range.getWindow().getDecorView(), R.id.tvStartDate));
        range.findViewById(R.id.textView36).performClick();
        // All ten calls: 3725 + 205 = 3930 seconds in all, and incoming 3725 + 125 = 3850 over 4
        // calls.
        expect("4,3,1,1", 10, 3930, 4, 3850, 3, 80, 2, 20, 1, 1, 1, 1);

        // a summary tile opens the call-log report for its type (here: missed)
        tile(R.id.recycleView3, 4).performClick();
        // Tile 4 is the missed count, so its click shows the report with type missed.
        assertEquals(CallLogReportFragment.class, shown().getClass());
        assertEquals("missed", shown().requireArguments().getString("type"));
    }

    @Test
    public void previousWeekIsMondayToSundayBeforeThisWeekWhereWeeksStartToday() {
        try {
            StandInPhone.weekStartsToday();
            board.selectMenu(1);
            period(4); // previous week
            // The expected label runs from the Monday before this week's Monday to six days later,
            // a Sunday, computed on the test's own calendar.
            Calendar day = Calendar.getInstance();
            while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
                day.add(Calendar.DATE, -1);
            }
            day.add(Calendar.DATE, -7);
            SimpleDateFormat f = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String monday = f.format(day.getTime());
            day.add(Calendar.DATE, 6);
            assertEquals(monday + " - " + f.format(day.getTime()), text(screen(), R.id.tvDate));
        } finally {
            // TimeZone.setDefault(null) restores the JVM's startup time zone, so a default changed
            // during the test does not reach later tests.
            TimeZone.setDefault(null);
        }
    }

    @Test
    public void analysisTilesOpenTheirScreens() throws Exception {
        // top caller: a number not among the contacts, shown with the name the call log gave it
        assertEquals("Zoe Young", text(tile(R.id.recycleView2, 0), R.id.tvCall));
        tile(R.id.recycleView2, 0).performClick();
        View top = screen();
        assertEquals("Zoe Young", text(top, R.id.tvName));
        assertEquals("+15550999", text(top, R.id.tvNumber));
        // Zoe Young's four calls are incoming 60, outgoing 50 and 30, and one missed at 0, which
        // make 140 seconds.
        assertEquals("4", text(top, R.id.tvTotalCalls));
        assertEquals("1", text(top, R.id.tvIncomingCount));
        assertEquals("2", text(top, R.id.tvOutgoingCount));
        assertEquals("1", text(top, R.id.tvMissedCount));
        assertEquals(CallLogUtils.formatDuration(140), text(top, R.id.tvTotalDuration));
        top.findViewById(R.id.ivWhats).performClick();
        // The WhatsApp link carries the number without its leading plus sign.
        assertEquals("whatsapp://send?phone=15550999", shadowOf(board).getNextStartedActivity().getDataString());
        board.onBackPressed();

        // Tile 1 shows the longest call, David Evans at 3725 seconds.
        assertEquals(CallLogUtils.formatCallDuration(3725), text(tile(R.id.recycleView2, 1), R.id.tvCall));
        tile(R.id.recycleView2, 1).performClick();
        assertEquals("David Evans", text(screen(), R.id.tvName));
        assertEquals(CallLogUtils.formatDuration(3725), text(screen(), R.id.tvDutation));
        board.onBackPressed();

        tile(R.id.recycleView2, 2).performClick();
        // Tile 2 ranks numbers by call count, 4, 2, 2, 1, 1; the number with no name is listed as
        // Unknown.
        assertEquals(List.of("+15550999", "5550102", "+15557770000", "+15550105", "+15550101"), rows(R.id.tvNumber));
        assertEquals(List.of("4 Calls", "2 Calls", "2 Calls", "1 Calls", "1 Calls"), rows(R.id.tvTotalCalls));
        assertEquals(List.of("Zoe Young", "Ben Carter", "Unknown", "David Evans", "Anna Berg"), rows(R.id.tvName));
        board.onBackPressed();

        tile(R.id.recycleView2, 3).performClick();
        // Tile 3 lists exactly the four numbers that have an incoming call; 5550102 has none.
        assertEquals(List.of("+15550105", "+15550999", "+15557770000", "+15550101"), rows(R.id.tvNumber));
        board.onBackPressed();
        tile(R.id.recycleView2, 4).performClick();
        // Tile 4 lists the two numbers with outgoing calls, each once though +15550999 has two.
        assertEquals(List.of("+15550999", "5550102"), rows(R.id.tvNumber));
        assertEquals(List.of("Zoe Young", "Ben Carter"), rows(R.id.tvName));
        board.onBackPressed();

        tile(R.id.recycleView2, 5).performClick();
        // Tile 5 lists calls, not numbers, by falling duration: 3725, 60, 50, 45, 30 and 20
        // seconds, so +15550999 appears three times.
        assertEquals(List.of("+15550105", "+15550999", "+15550999", "+15550101", "+15550999", "+15557770000"),
                rows(R.id.tvNumber).subList(0, 6));
        ((RecyclerView) screen().findViewById(R.id.recycleView)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.ivCopyNumber).performClick();
        // The copy button on the first row puts that row's number on the clipboard.
        assertEquals("+15550105", board.getSystemService(ClipboardManager.class).getPrimaryClip()
                .getItemAt(0).getText().toString());
        board.findViewById(R.id.relMore).performClick();
        // relMore shows a dialog whose message is the top10 string.
        assertEquals(board.getString(R.string.top10),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        board.onBackPressed();
        tile(R.id.recycleView2, 6).performClick();
        // Tile 6 lists numbers, +15550105 with its 3725-second call first; 5550102, whose calls
        // have 0 seconds, is not listed.
        assertEquals(List.of("+15550105", "+15550999", "+15550101", "+15557770000"), rows(R.id.tvNumber));
        board.onBackPressed();
        tile(R.id.recycleView2, 7).performClick();
        // Tile 7 lists outgoing calls one by one, at 50, 30 and 0 seconds.
        assertEquals(List.of("+15550999", "+15550999", "5550102"), rows(R.id.tvNumber));
        board.onBackPressed();

        tile(R.id.recycleView2, 8).performClick();
        View average = screen();
        // Calls fall on three calendar days, old's day, Monday and today, or on two when today is
        // Monday.
        assertEquals((isMonday ? 2 : 3) + " Days", text(average, R.id.tvTotalDays));
        // Seven of the ten calls count here, so the overall average is 3930 / 7 = 561 seconds
        // after integer division, and the incoming one 3850 / 4 = 962.
        assertEquals("7", text(average, R.id.tvAllCalls));
        assertEquals(CallLogUtils.formatDuration(3930), text(average, R.id.tvAllDuration));
        assertEquals(CallLogUtils.formatDuration(3850 / 4), text(average, R.id.tvAvgIncomingDuration));
        assertEquals(CallLogUtils.formatDuration(3930 / 7), text(average, R.id.tvAvgTotalCallDuration));
    }

    @Test
    public void durationTilesCountHoursPastADay() throws Exception {
        // An extra incoming call of 90000 seconds is inserted now through the call-log provider
        // and synced, giving 11 calls.
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "+15550101");
        call.put(CallLog.Calls.DATE, System.currentTimeMillis());
        call.put(CallLog.Calls.DURATION, 90000);
        call.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        board.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
        board.refreshCallHistoryInBackground(null, "FragCallHistoryForAnalysis");
        StandInPhone.await(() -> AppApplication.allCalls.size() == 11
                && board.getBinding().overlayView.getVisibility() == View.GONE);
        // Analytics is opened again once the refresh has finished.
        board.binding.screen.relMenu2.performClick();
        period(1); // today
        // 90125 seconds is 25 h 2 min 5 s; the hours go past 24 instead of rolling into days.
        assertEquals("25:02:05 hr", text(tile(R.id.recycleView3, 1), R.id.tvDuration)); // incoming 60 + 20 + 45 + 90000 s
    }

    @Test
    public void pieAnimationRunsPhaseFromZeroToOne() {
        // The animator is used on its own, with a listener that does nothing.
        PhaseAnimator animator = new PhaseAnimator(animation -> { });
        animator.animate(1400, Easings.EASE_IN_OUT_QUAD);
        assertEquals(0f, animator.getPhaseY(), 0f);
        // Idling 1500 ms, past the 1400 ms duration, lets the animation end at phase 1.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        assertEquals(1f, animator.getPhaseY(), 0f);
    }
}
