/*
 * Drives the dashboard under Robolectric through the caller details screen and a day's statistics,
 * and checks every count against the calls the test wrote itself. syncedCallsOfTwoCallers writes
 * seven call lines to a temporary CSV, installs them with StandInPhone and builds
 * DashBoardActivity, then waits until AppApplication.allCalls holds seven. As asha builds each
 * ASHA line it records that call's time, talk flag and day, so the expected counts come from the
 * same data the app syncs. open switches to tab 16 with a number and a name, and tab moves the
 * details pager and waits for the wanted child fragment. rows and slices read back what the views
 * show.
 */
package com.bin.calllogs.details;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bin.calllogs.R;
import com.bin.calllogs.activty.DashBoardActivity;
import com.bin.calllogs.application.AppApplication;
import com.bin.calllogs.start.AppProcess;
import com.bin.calllogs.utils.NDSpinner;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.binding.CallsBindingBase;
import app.binding.MainTabsBinding;
import app.calls.details.CallDetailsFragment;
import app.calls.details.CallLogDetailFragment;
import app.calls.details.CallLogSummaryFragment;
import app.calls.details.DurationGraphFragment;
import app.calls.details.PieChartFragment;
import app.calls.details.StaticsFragment;
import standin.phone.StandInPhone;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/** Caller details (tab 16) and a day's statistics (tab 7) on the synced calls of two callers. */
@RunWith(RobolectricTestRunner.class)
public class CallDetailsTest {
    /**
     * The two callers' numbers in international format; one ASHA line uses the national format
     * instead, and the checks match both forms by their shared trailing digits.
     */
    static final String ASHA = "+919876543210", BALA = "+918888777766";

    /**
     * Set by syncedCallsOfTwoCallers, which every test calls first.
     */
    DashBoardActivity board;
    /** Asha's calls as times: all of them, and those with talk (incoming and outgoing); her days. */
    List<Long> ashaCalls = new ArrayList<>(), ashaTalks = new ArrayList<>();
    /**
     * Dates as yyyy-MM-dd strings; being a set, several calls on one day count once, so its size
     * is the number of day rows expected.
     */
    Set<String> ashaDays = new HashSet<>();

    @After
    public void reset() {
        // Paired with AppProcess.startProviders in syncedCallsOfTwoCallers, so each test starts
        // from a fresh process state.
        AppProcess.reset();
        // A null default makes the JVM fall back to its own zone again.
        TimeZone.setDefault(null);
    }

    /** A call of the phone's log, "yyyy-MM-dd HH:mm" of the given calendar at hh:mm. */
    static String call(String number, Calendar day, String hhmm, int seconds, String type, String name) {
        // Fields are comma-joined as number, date-time, seconds, type, name; only the date comes
        // from the calendar, and the hh:mm is used as given.
        return number + "," + new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()) + " " + hhmm
                + "," + seconds + "," + type + "," + name;
    }

    /**
     * Builds the line as call does, always with the ASHA caller's name, and records the call in
     * the three expected collections.
     */
    String asha(String number, Calendar day, String hhmm, int seconds, String type, boolean talk) throws Exception {
        String line = call(number, day, hhmm, seconds, type, "Asha Rao");
        // Field 1 is the date-time, parsed in the default time zone to epoch millis, the unit the
        // period checks compare against.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(line.split(",")[1]).getTime();
        ashaCalls.add(time);
        // Only calls with talk go into ashaTalks, the count the duration graph's entries are
        // checked against.
        if (talk) {
            ashaTalks.add(time);
        }
        // The first ten characters of the date-time are yyyy-MM-dd.
        ashaDays.add(line.split(",")[1].substring(0, 10));
        return line;
    }

    /**
     * Moves the given calendar itself to 00:00:00.000 of its day and returns that time, so the
     * caller's calendar is changed; clone it first when the original time is still needed.
     */
    static long midnight(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A negative field leaves the calendar at now; otherwise one field is set and the time of day
     * is kept, e.g. day(Calendar.DAY_OF_MONTH, 1) is the 1st of this month at the current clock
     * time.
     */
    static Calendar day(int field, int value) {
        Calendar c = Calendar.getInstance();
        if (field >= 0) {
            c.set(field, value);
        }
        return c;
    }

    /** Asha: Jan 1, the 1st of this month, three today; Bala: Jan 1 and today. Synced by the dashboard. */
    void syncedCallsOfTwoCallers() throws Exception {
        // Only the dates of these calendars matter, because each line takes its time of day from
        // the hh:mm argument.
        Calendar today = day(-1, 0), first = day(Calendar.DAY_OF_MONTH, 1), jan1 = day(Calendar.DAY_OF_YEAR, 1);
        List<String> lines = new ArrayList<>();
        lines.add(asha(ASHA, jan1, "00:00", 60, "incoming", true));
        lines.add(call(BALA, jan1, "00:05", 45, "outgoing", "Bala"));
        lines.add(asha(ASHA, first, "00:10", 120, "outgoing", true));
        // one of Asha's calls is stored in the national format; an incoming call of 0 s is synced as rejected
        lines.add(asha("09876543210", today, "00:00", 0, "missed", false));
        // An outgoing call of 0 s counts as talk here, and the pie counts it both as outgoing and
        // as not picked.
        lines.add(asha(ASHA, today, "00:01", 0, "outgoing", true));
        lines.add(call(BALA, today, "00:02", 30, "incoming", "Bala"));
        lines.add(asha(ASHA, today, "00:03", 0, "incoming", false));
        // The contacts file stays empty; both files are handed to StandInPhone.install.
        File calls = File.createTempFile("calls", ".csv"), contacts = File.createTempFile("contacts", ".csv");
        Files.write(calls.toPath(), lines);
        AppProcess.startProviders();
        StandInPhone.install(calls, contacts);
        // The await below holds until all seven lines have reached AppApplication.allCalls, so the
        // tests read fully synced data.
        board = Robolectric.buildActivity(DashBoardActivity.class, new Intent()).setup().get();
        StandInPhone.await(() -> AppApplication.allCalls.size() == 7);
    }

    CallDetailsFragment open(String number, String name) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        bundle.putString("callerName", name);
        // Tab 16 opens the caller details, with the bundle's number and callerName keys.
        board.switchToTab(16, bundle);
        // Waits until the details fragment fills content_frame and its pager has created at least
        // one child, so tab has children to search.
        StandInPhone.await(() -> details() != null && details().getChildFragmentManager().getFragments().size() > 0);
        return details();
    }

    CallDetailsFragment details() {
        // Null while some other fragment, or none, fills content_frame.
        Fragment f = board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        return f instanceof CallDetailsFragment ? (CallDetailsFragment) f : null;
    }

    @SuppressWarnings("unchecked")
    <T extends Fragment> T tab(CallDetailsFragment details, int index, Class<T> cls) throws Exception {
        ((MainTabsBinding) DataBindingUtil.getBinding(details.getView())).viewPager.setCurrentItem(index);
        StandInPhone.await(() -> details.getChildFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        return (T) details.getChildFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
    }

    /**
     * One string per child view currently attached to the list, with the texts of the given ids
     * joined by |; e.g. tvCategory, tvTotalCalls and tvHours give "Incoming|1 Calls|1m 0s". Rows
     * not attached are not read.
     */
    static List<String> rows(RecyclerView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? "|" : "").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    static float[] slices(PieChartFragment pie) {
        // Reads the values of the pie's data set entry by entry, in chart order.
        PieDataSet set = pie.pieChart.getData().getDataSet();
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = set.getEntryForIndex(i).getValue();
        }
        return values;
    }

    @Test
    public void detailsOfOneCallerShowOnlyItsCallsInEveryTab() throws Exception {
        syncedCallsOfTwoCallers();
        CallDetailsFragment details = open(ASHA, "Asha Rao");
        MainTabsBinding header = (MainTabsBinding) DataBindingUtil.getBinding(details.getView());
        assertEquals("Asha Rao", header.nameText.getText().toString());
        assertEquals(ASHA, header.numberText.getText().toString());

        // overview: incoming, outgoing, missed, rejected, not-picked outgoing (also counted as outgoing)
        PieChartFragment pie = tab(details, 0, PieChartFragment.class);
        assertArrayEquals(new float[]{1, 2, 1, 1, 1}, slices(pie), 0);
        // The All row counts five calls, one per ASHA line, while the slices sum to six because
        // the 0 s outgoing call is counted twice; the duration is 60 s + 120 s = 3m 0s.
        assertEquals(Arrays.asList("Incoming|1 Calls|1m 0s", "Outgoing|2 Calls|2m 0s", "Missed|1 Calls|-",
                "Rejected|1 Calls|-", "Not Picked Outgoing|1 Calls|-", "All|5 Calls|3m 0s"),
                rows(pie.getView().findViewById(R.id.list_item), R.id.tvCategory, R.id.tvTotalCalls, R.id.tvHours));

        DurationGraphFragment durations = tab(details, 1, DurationGraphFragment.class);
        // Only calls with talk count here: 1 incoming of 60 s and 2 outgoing of 120 s and 0 s make
        // 3 calls and 3m 0s.
        assertEquals(Arrays.asList("Incoming|1 Calls|1m 0s", "Outgoing|2 Calls|2m 0s", "All|3 Calls|3m 0s"),
                rows(durations.getView().findViewById(R.id.list_item), R.id.tvCategory, R.id.tvTotalCalls, R.id.tvHours));

        // one row a day, newest first; today: the missed, the not-picked and the rejected call
        CallLogSummaryFragment daily = tab(details, 2, CallLogSummaryFragment.class);
        List<String> days = rows(daily.getView().findViewById(R.id.recycleView), R.id.tvDate, R.id.tvCals);
        // ashaDays holds three dates on most days, but fewer when the 1st of the month or the
        // first day of the year is today, so the expected count stays right on those days too.
        assertEquals(ashaDays.size(), days.size());
        // Today's row comes first and holds today's three ASHA calls.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()) + "|3 Calls", days.get(0));

        // history: all five, also the one stored as 09876543210
        CallLogDetailFragment history = tab(details, 3, CallLogDetailFragment.class);
        assertEquals(5, history.adapter.getItemCount());
        // The suffix test accepts both the international and the national form of the number.
        assertTrue(history.adapter.entries.stream().allMatch(c -> c.getPhNumber().endsWith("9876543210")));
    }

    @Test
    public void aPeriodKeepsJustItsCalls() throws Exception {
        // the phone's weeks start today (as en_US's do on a Sunday): the weeks still run Monday to Sunday
        StandInPhone.weekStartsToday();
        syncedCallsOfTwoCallers();
        CallDetailsFragment details = open(ASHA, "Asha Rao");
        PieChartFragment pie = tab(details, 0, PieChartFragment.class);
        DurationGraphFragment durations = tab(details, 1, DurationGraphFragment.class);
        // With Monday as first day of the week, setting DAY_OF_WEEK to Monday gives this week's
        // Monday, on or before today.
        Calendar monday = day(-1, 0), lastMonth = day(Calendar.DAY_OF_MONTH, 1);
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Calendar lastMonday = (Calendar) monday.clone();
        lastMonday.add(Calendar.DATE, -7);
        // lastMonth becomes the 1st of the previous month.
        lastMonth.add(Calendar.MONTH, -1);
        // all puts no upper bound on a period; month, the start of this month, is also where Prev.
        // Month ends.
        long month = midnight(day(Calendar.DAY_OF_MONTH, 1)), all = Long.MAX_VALUE;
        // Today, Current Week, Prev. Week, Current Month, Prev. Month, Current Year; Custom Date opens on the 1st of last month to today
        int[] positions = {1, 3, 4, 5, 6, 7, 8};
        // from is built before to, so midnight(monday) has already moved monday to 00:00 when to
        // reads it, and Prev. Week ends at this Monday's midnight.
        long[] from = {midnight(day(-1, 0)), midnight(monday), midnight(lastMonday), month, midnight(lastMonth),
                midnight(day(Calendar.DAY_OF_YEAR, 1)), midnight(lastMonth)}, to = {all, all, monday.getTimeInMillis(), all, month, all, all};
        // Each period is checked on both fragments, with times counted from ashaCalls and
        // ashaTalks, start inclusive and end exclusive; the spinner's label is the message when an
        // assertion fails.
        for (int i = 0; i < positions.length; i++) {
            long start = from[i], end = to[i];
            select(pie.dateSpinner, positions[i]);
            assertEquals(pie.dateSpinner.getSelectedItem().toString(),
                    ashaCalls.stream().filter(t -> t >= start && t < end).count(), pie.filteredCalls.size());
            select(durations.dateSpinner, positions[i]);
            assertEquals(durations.dateSpinner.getSelectedItem().toString(), ashaTalks.stream().filter(t -> t >= start && t < end).count(),
                    durations.incomingEntries.size() + durations.outgoingEntries.size());
        }
    }

    @Test
    public void aCustomRangeWithCallsShowsItsCardAfterAnEmptyOne() throws Exception {
        syncedCallsOfTwoCallers();
        PieChartFragment pie = tab(open(ASHA, "Asha Rao"), 0, PieChartFragment.class);
        // Position 8 opens the custom range dialog, which this test fills in itself instead of
        // going through select.
        pie.dateSpinner.setSelection(8);
        StandInPhone.await(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.tvStartDate)).setText("01 Jan 2000");
        ((TextView) dialog.findViewById(R.id.tvEndDate)).setText("01 Jan 2000");
        // textView36 confirms the dialog, here with a one-day range that holds none of the synced
        // calls.
        dialog.findViewById(R.id.textView36).performClick();
        // For a range with no calls the card is hidden.
        assertEquals(View.GONE, pie.cardView.getVisibility());
        // Confirming the dialog's default range, which holds calls, makes the card visible again.
        select(pie.dateSpinner, 8);
        assertEquals(View.VISIBLE, pie.cardView.getVisibility());
    }

    /** Picks a period; the custom range's dialog is confirmed as it opens. */
    static void select(NDSpinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        StandInPhone.await(() -> true);
        // Only position 8 shows a dialog, and confirming it right away keeps its default range.
        if (position == 8) {
            ShadowDialog.getLatestDialog().findViewById(R.id.textView36).performClick();
            StandInPhone.await(() -> true);
        }
    }

    @Test
    public void aDaysStatisticsShowThatDaysCountsAndCalls() throws Exception {
        syncedCallsOfTwoCallers();
        // Showing another caller's details first and popping them off the back stack means the
        // ASHA screen is opened after a different caller's.
        open(BALA, "Bala");
        board.getSupportFragmentManager().popBackStackImmediate();
        CallDetailsFragment details = open(ASHA, "Asha Rao");
        RecyclerView days = tab(details, 2, CallLogSummaryFragment.class).getView().findViewById(R.id.recycleView);
        // Row 0 is the newest day, today; clicking it replaces content_frame with StaticsFragment.
        days.getChildAt(0).performClick();
        StandInPhone.await(() -> board.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StaticsFragment);
        StaticsFragment day = (StaticsFragment) board.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CallsBindingBase b = day.binding;
        // The expected texts follow the order of the getText calls below, so both sides must
        // change together.
        assertEquals("Asha Rao|" + ASHA + "|3 Calls|-|0 Calls|-|1 Calls|-|1 Calls|1 Calls|1 Calls",
                String.join("|", b.durationText.getText(), b.incomingText.getText(), b.nameText.getText(),
                        b.numberText.getText(), b.dateText.getText(), b.timeText.getText(), b.outgoingText.getText(),
                        b.missedText.getText(), b.typeText.getText(), b.statusText.getText(), b.totalText.getText()));
        // that day's calls of this caller only, not Bala's call of the same day
        assertEquals(3, day.adapter.getItemCount());
        assertTrue(day.adapter.entries.stream().allMatch(c -> c.getPhNumber().endsWith("9876543210")));
    }
}
